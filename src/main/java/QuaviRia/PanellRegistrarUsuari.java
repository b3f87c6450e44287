/*
 * Builds the registration form on a GridBagLayout: a message line, user name and password fields,
 * an optional application panel, and accept and cancel buttons. Accept checks the fields and lets
 * the application panel validate. It then runs ExecutarRegistreUsuari as a long job under a modal
 * wait window. On failure the message of the first recorded exception is shown; on success the
 * application panel registers the new user and the dialog is closed. Cancel only disposes the
 * dialog.
 */
package QuaviRia;

import Excepcions.AplicationException;

import BelvaDex.ExecutarRegistreUsuari;

import GarbeTix.Sessio;
import GarbeTix.Usuari;

import Threads.ExecutarFeinaLlarga;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Panell per registrar un usuari nou. Si l'aplicació en dona un, hi afegeix
 * el seu panell de registre ({@link IPanellRegistrar}).
 */
public class PanellRegistrarUsuari extends JPanel {

    private JDialog dialeg;
    private Sessio sessio;
    private IPanellRegistrar pRegistrarPerAplicacio;
    /**
     * A single space gives the label a height while there is no message, so the rows do not shift
     * when an error appears.
     */
    private JLabel jlMissatge = new JLabel(" ");
    private JTextField jtfUsuari = new JTextField();
    private JPasswordField jpwd = new JPasswordField();

    public PanellRegistrarUsuari(JDialog dialeg, Sessio sessio) {
        this.dialeg = dialeg;
        this.sessio = sessio;
        ResourceBundle bundle = ResourceBundle.getBundle("Literals/MSeguretat");
        setLayout(new GridBagLayout());

        jlMissatge.setForeground(new Color(255, 51, 51));
        add(jlMissatge, posicio(0, 0, 2));
        add(new JLabel(bundle.getString("PanellRegistrarUsuari.jlUsuari.text")), posicio(0, 1, 1));
        add(jtfUsuari, posicio(1, 1, 1));
        add(new JLabel(bundle.getString("PanellRegistrarUsuari.jlContrassenya.text")), posicio(0, 2, 1));
        add(jpwd, posicio(1, 2, 1));

        JPanel jpBotons = new JPanel();
        JButton jbAcceptar = new JButton(bundle.getString("PanellRegistrarUsuari.jbAcceptar.text"),
                new ImageIcon(getClass().getResource("/Icones/accept.png")));
        jbAcceptar.addActionListener(evt -> jbAcceptarActionPerformed());
        jpBotons.add(jbAcceptar);
        JButton jbCancelar = new JButton(bundle.getString("PanellRegistrarUsuari.jbCancelar.text"),
                new ImageIcon(getClass().getResource("/Icones/cancel.png")));
        jbCancelar.addActionListener(evt -> dialeg.dispose());
        jpBotons.add(jbCancelar);
        add(jpBotons, posicio(0, 4, 2));
    }

    /**
     * Every cell fills horizontally, and weightx is the column index. Column 0, the labels and
     * full-width rows, gets no extra width, while column 1, the fields, takes it all; for example,
     * posicio(1, 1, 1) gives weightx 1.
     */
    private GridBagConstraints posicio(int x, int y, int amplada) {
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = x;
        gridBagConstraints.gridy = y;
        gridBagConstraints.gridwidth = amplada;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = x;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        return gridBagConstraints;
    }

    private void jbAcceptarActionPerformed() {
        // Both values are lower-cased and trimmed, so a field holding only spaces counts as empty
        // below.
        String nomUsuari = jtfUsuari.getText().toLowerCase().trim();
        String pwd = new String(jpwd.getPassword()).toLowerCase().trim();
        if ("".equals(nomUsuari) || "".equals(pwd)) {
            jlMissatge.setText(ResourceBundle.getBundle("Literals/Errors").getString("omplirUsuariPassword"));
            return;
        }
        // A failed application check returns without a message here; any feedback is left to that
        // panel.
        if (pRegistrarPerAplicacio != null && !pRegistrarPerAplicacio.validar()) {
            return;
        }
        Usuari usuari = new Usuari(nomUsuari, pwd);
        ExecutarRegistreUsuari registre = new ExecutarRegistreUsuari(usuari, sessio);
        // The call blocks until the job ends. The dialog's owner's owner must be a JFrame, or the
        // cast throws ClassCastException.
        ExecutarFeinaLlarga.executar(registre, (JFrame) dialeg.getOwner().getOwner());
        if (registre.hihaExcepcions()) {
            // Only the first recorded exception is shown, and it must be an AplicationException or
            // the cast fails.
            jlMissatge.setText(((AplicationException) registre.getExcepcions().getExcepcio(0))
                    .getMissatgePredeterminat());
        } else {
            // The application panel registers only after the shared registration has succeeded,
            // and it receives the same Usuari object.
            if (pRegistrarPerAplicacio != null) {
                pRegistrarPerAplicacio.registrar(usuari);
            }
            dialeg.dispose();
        }
    }

    /**
     * Afegeix el panell de registre específic de l'aplicació.
     */
    public void setPanellRegistrarPerAplicacio(IPanellRegistrar pRegistrarPerAplicacio) {
        this.pRegistrarPerAplicacio = pRegistrarPerAplicacio;
        // Row 3 lies between the password row and the button row. The argument must also be a
        // Component, or the cast throws.
        add((Component) pRegistrarPerAplicacio, posicio(0, 3, 2));
    }
}
