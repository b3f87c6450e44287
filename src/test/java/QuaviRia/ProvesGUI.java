package QuaviRia;

import GarbeTix.ControladorLogin;
import GarbeTix.Sessio;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.rules.TemporaryFolder;

/**
 * Drives the real dialogs as a user would: opens them through ControladorLogin, types and presses
 * buttons on the event thread.
 */
class ProvesGUI {

    static final String MODUL = "Inventari";

    /** A session loaded from the example's connections file, with user.home in the given folder. */
    static Sessio sessio(TemporaryFolder home) throws IOException {
        System.setProperty("user.home", home.getRoot().getPath());
        Sessio sessio = new Sessio();
        sessio.carregarConnexions(new FileInputStream("connexions.properties"));
        return sessio;
    }

    /** Opens the login dialog as the host does and returns it once it shows. */
    static JDialog obreLogin(Sessio sessio, IPanellRegistrar panell) throws Exception {
        JFrame frame = new JFrame();
        SwingUtilities.invokeLater(() -> {
            if (panell == null) {
                new ControladorLogin().autentificacio(frame, sessio, () -> new ArrayList(Arrays.asList("Area=nord")), MODUL);
            } else {
                new ControladorLogin().autentificacio(frame, sessio, () -> new ArrayList(), MODUL, panell);
            }
        });
        return dialegAmb(Login.class);
    }

    /** The showing dialog that holds a component of the given class. */
    static JDialog dialegAmb(Class<? extends Component> tipus) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && !components(w, tipus).isEmpty()) {
                    return (JDialog) w;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("No s'obre cap diàleg amb " + tipus.getSimpleName());
    }

    static <T> List<T> components(Container c, Class<T> tipus) {
        List<T> trobats = new ArrayList<T>();
        for (Component fill : c.getComponents()) {
            if (tipus.isInstance(fill)) {
                trobats.add(tipus.cast(fill));
            }
            if (fill instanceof Container) {
                trobats.addAll(components((Container) fill, tipus));
            }
        }
        return trobats;
    }

    static AbstractButton boto(Container c, String text) {
        for (AbstractButton b : components(c, AbstractButton.class)) {
            if (text.equals(b.getText())) {
                return b;
            }
        }
        throw new AssertionError("No hi ha el botó " + text);
    }

    /** Types the name and the password into the first text and password fields. */
    static void escriu(Container c, String nom, String pwd) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            components(c, JTextField.class).stream().filter(f -> !(f instanceof JPasswordField))
                    .findFirst().get().setText(nom);
            components(c, JPasswordField.class).get(0).setText(pwd);
        });
    }

    /** Presses the button and returns when its action, the job included, has ended. */
    static void prem(Container c, String text) throws Exception {
        AbstractButton b = boto(c, text);
        SwingUtilities.invokeAndWait(b::doClick);
    }

    static void surtDelCampUsuari(Container c) throws Exception {
        JTextField camp = components(c, JTextField.class).get(0);
        SwingUtilities.invokeAndWait(() -> {
            for (FocusListener l : camp.getFocusListeners()) {
                l.focusLost(new FocusEvent(camp, FocusEvent.FOCUS_LOST));
            }
        });
    }

    static boolean mostra(Container c, String text) {
        return components(c, JLabel.class).stream().anyMatch(l -> text.equals(l.getText()));
    }

    static void tanca(JDialog dialeg) throws Exception {
        SwingUtilities.invokeAndWait(dialeg::dispose);
    }

    /** The count that the query gives for the value, read with the application's account. */
    static int compta(Sessio sessio, String sql, String valor) throws Exception {
        try (Connection con = DriverManager.getConnection(sessio.getCadenaConnexioAplicacio());
                PreparedStatement ps = con.prepareStatement(sql)) {
            ps.setString(1, valor);
            ResultSet rs = ps.executeQuery();
            rs.next();
            return rs.getInt(1);
        }
    }
}
