/*
 * Swing login panel hosted in a dialog: it reads a user name and password, runs ExecutarLogin
 * through ExecutarFeinaLlarga, then either disposes the dialog with the user left in Sessio or
 * shows an error in a red label and clears the session user. In test mode the credential fields
 * and the Accept and Cancel buttons are hidden, and a test button logs in with fixed credentials
 * instead. Leaving the user field tries to fill the password from a per-user login.bin file under
 * the application path. The Register button is hidden until showBotoRegistre(true), and it opens a
 * modal registration dialog that receives the optional application-specific panel.
 */
package QuaviRia;

import Excepcions.AuthenticationException;

import GUI.GUIUtil;

import BelvaDex.ExecutarLogin;

import AldaVio.FaltenPermisosException;

import TalroDex.IConstructorFiltre;

import GarbeTix.Sessio;
import GarbeTix.Usuari;

import Threads.ExecutarFeinaLlarga;

import Utilitats.Serialitzador;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Interfície gràfica que apareix quan l'usuari arranca l'aplicació. Té una
 * propietat opcional que és un panell de registre d'usuaris si l'aplicació ho
 * necessita.
 */
public class Login extends JPanel {

    /**
     * Dialog that hosts this panel; it is disposed on a successful login or on Cancel, and its
     * owner is cast to JFrame to parent the long-running login task.
     */
    JDialog finestra;
    /**
     * Shared with ExecutarLogin and the registration panel; holds the current user, the test-mode
     * flag and the application path used for saved passwords.
     */
    private Sessio sessio;
    /**
     * Not used here except to be passed unchanged to each ExecutarLogin.
     */
    private IConstructorFiltre constructor;
    private ResourceBundle bundleErrors;
    private ResourceBundle bundleSeguretat;
    /**
     * Null by default; forwarded to the registration panel only when set through
     * setPanellRegistrePerAplicacio.
     */
    private IPanellRegistrar pRegistrarPerAplicacio;
    private ButtonGroup bgIdiomes;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JButton jbAcceptar;
    private JButton jbCancelar;
    private JButton jbRegistrar;
    private JButton jbTest;
    /**
     * Selected by default, so in test mode, where it is hidden, ExecutarLogin receives true unless
     * it was changed before.
     */
    private JCheckBox jcbRecordar;
    private JLabel jlContrassenya;
    /**
     * Red label in grid row 0; Accept and Test write their error text here.
     */
    private JLabel jlMissatge;
    private JLabel jlUsuari;
    private JPasswordField jpwd;
    private JTextField jtfUsuari;

    /**
     * initComponents must run first because jbRegistrar and the other controls touched below are
     * created there; configuraControlsModeFuncionament reads sessio, so it has to come after the
     * field is assigned.
     */
    public Login(JDialog finestra, Sessio sessio, IConstructorFiltre constructor) {
        initComponents();
        //Inicialització dels "bundles"
        bundleErrors = ResourceBundle.getBundle("Literals/Errors");

        bundleSeguretat = ResourceBundle.getBundle("Literals/MSeguretat");

        this.finestra = finestra;
        this.sessio = sessio;
        this.constructor = constructor;
        //Per defecte NO es vol que sigui visible el botó registrar
        jbRegistrar.setVisible(false);
        configuraControlsModeFuncionament();
    }

    /**
     * Test mode hides the user and password fields, the remember checkbox and jPanel2, which holds
     * both Accept and Cancel, so the test button is the only remaining action; in normal mode only
     * the test button is hidden.
     */
    private void configuraControlsModeFuncionament() {
        if (sessio.aplicacioEnModeTest()) {
            jtfUsuari.setVisible(false);
            jlUsuari.setVisible(false);
            jlContrassenya.setVisible(false);
            jpwd.setVisible(false);
            jcbRecordar.setVisible(false);
            jPanel2.setVisible(false);
        } else {
            jbTest.setVisible(false);
        }
    }

    /**
     * Grid of the panel: row 0 message, row 1 user, row 2 password, row 3 remember checkbox, and
     * jPanel1 in row 5 of column 1; jPanel1 stacks Register (row 0), Test (row 1) and jPanel2 with
     * Accept and Cancel (row 2).
     */
    private void initComponents() {
        bgIdiomes = new ButtonGroup();
        jlUsuari = new JLabel();
        jtfUsuari = new JTextField();
        jlContrassenya = new JLabel();
        jpwd = new JPasswordField();
        jlMissatge = new JLabel();
        jPanel1 = new JPanel();
        jbRegistrar = new JButton();
        jPanel2 = new JPanel();
        jbAcceptar = new JButton();
        jbCancelar = new JButton();
        jbTest = new JButton();
        jcbRecordar = new JCheckBox();

        setLayout(new GridBagLayout());

        // Same bundle as bundleSeguretat, loaded locally because this method runs before the
        // constructor assigns that field.
        ResourceBundle bundle = ResourceBundle.getBundle("Literals/MSeguretat");

        jlUsuari.setText(bundle.getString("Login.jlUsuari.text"));//NOI18N
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        add(jlUsuari, gridBagConstraints);

        // Leaving the user field triggers the saved-password lookup, so the password is filled
        // before the user reaches Accept.
        jtfUsuari.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                jtfUsuariFocusLost(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 120;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        add(jtfUsuari, gridBagConstraints);

        jlContrassenya.setText(bundle.getString("Login.jlContrassenya.text"));//NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        add(jlContrassenya, gridBagConstraints);

        // Makes Tab move from the password field directly to Accept.
        jpwd.setNextFocusableComponent(jbAcceptar);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        add(jpwd, gridBagConstraints);

        // The fixed 30x10 size is widened by the horizontal fill, the two-column span and ipadx
        // 80, so long messages use the full width of the panel.
        jlMissatge.setForeground(new Color(255, 51, 51));
        jlMissatge.setMaximumSize(new Dimension(30, 10));
        jlMissatge.setMinimumSize(new Dimension(30, 10));
        jlMissatge.setPreferredSize(new Dimension(30, 10));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 80;
        gridBagConstraints.ipady = 10;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        add(jlMissatge, gridBagConstraints);

        jPanel1.setLayout(new GridBagLayout());

        jbRegistrar.setIcon(new ImageIcon(getClass().getResource("/Icones/book_open.png")));//NOI18N
        jbRegistrar.setText(bundle.getString("Login.jbRegistrar.text"));//NOI18N
        jbRegistrar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbRegistrarActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(2, 5, 2, 5);
        jPanel1.add(jbRegistrar, gridBagConstraints);

        jbAcceptar.setIcon(new ImageIcon(getClass().getResource("/Icones/accept.png")));//NOI18N
        jbAcceptar.setMnemonic('A');
        jbAcceptar.setText(bundle.getString("Login.jbAcceptar.text"));//NOI18N
        jbAcceptar.setMaximumSize(new Dimension(103, 23));
        jbAcceptar.setMinimumSize(new Dimension(103, 23));
        jbAcceptar.setPreferredSize(new Dimension(103, 23));
        jbAcceptar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbAcceptarActionPerformed(evt);
            }
        });
        jPanel2.add(jbAcceptar);

        jbCancelar.setIcon(new ImageIcon(getClass().getResource("/Icones/cancel.png")));//NOI18N
        jbCancelar.setMnemonic('C');
        jbCancelar.setText(bundle.getString("Login.jbCancelar.text"));//NOI18N
        jbCancelar.setMaximumSize(new Dimension(103, 23));
        jbCancelar.setMinimumSize(new Dimension(103, 23));
        jbCancelar.setPreferredSize(new Dimension(103, 23));
        jbCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbCancelarActionPerformed(evt);
            }
        });
        jPanel2.add(jbCancelar);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        jPanel1.add(jPanel2, gridBagConstraints);

        jbTest.setIcon(new ImageIcon(getClass().getResource("/Icones/cog.png")));//NOI18N
        jbTest.setText(bundle.getString("Login.jbTest.text"));//NOI18N
        jbTest.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbTestActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(2, 5, 2, 5);
        jPanel1.add(jbTest, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        add(jPanel1, gridBagConstraints);

        // Starts checked, so the remember flag is on unless the user clears it.
        jcbRecordar.setSelected(true);
        jcbRecordar.setText(bundle.getString("Login.jcbRecordar.text"));//NOI18N
        jcbRecordar.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jcbRecordar.setMargin(new Insets(0, 0, 0, 0));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        add(jcbRecordar, gridBagConstraints);

    }
    
    /**
     * Lowercases the name to match the lowercased name Accept submits; a null result leaves
     * whatever is already typed in the password field.
     */
    private void jtfUsuariFocusLost(FocusEvent evt) {//GEN-FIRST:event_jtfUsuariFocusLost
        String usuari = jtfUsuari.getText().toLowerCase();
        String pwd = obtenirPwdDeDisc(usuari);
        if (pwd != null) {
            jpwd.setText(pwd);
        }
    }//GEN-LAST:event_jtfUsuariFocusLost
    /**
     * System.exit ends the whole application, not only the dialog, so cancelling the login never
     * leads back into the program.
     */
    private void jbCancelarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbCancelarActionPerformed
        finestra.dispose();
        System.exit(0);
    }//GEN-LAST:event_jbCancelarActionPerformed
    /**
     * Both fields are lowercased and trimmed; if either ends up empty no login runs and only the
     * fill-in message is shown.
     */
    private void jbAcceptarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbAcceptarActionPerformed
        String nomUsuari = jtfUsuari.getText().toLowerCase().trim();
        String pwd = new String(jpwd.getPassword()).toLowerCase().trim();
        if (!"".equals(nomUsuari.trim()) && !"".equals(pwd.trim())) {
            Usuari usuari = new Usuari(nomUsuari, pwd);
            //Guardem l'usuari a la sessió, pot ser que algún altre objecte el vulgui en el procés de login
            sessio.setUsuari(usuari);

            // The checks that follow read this object's collected exceptions right after executar,
            // so they rely on executar returning only once the login work has finished.
            ExecutarLogin executarLogin
                    = new ExecutarLogin(nomUsuari, pwd, jcbRecordar.isSelected(), constructor, sessio);
            //Executem el login en un thread a part mostrant un modal i bloquegem el principal
            ExecutarFeinaLlarga.executar(executarLogin, (JFrame) finestra.getOwner());

            // The message defaults to the generic errorLogin text; when the collection reports an
            // AuthenticationException or, failing that, a FaltenPermisosException, the text is
            // taken from getMissatgePredeterminat of the exception at index 0.
            if (executarLogin.getExcepcions().hihaExcepcions()) {
                String textInter = bundleErrors.getString("errorLogin");
                if (executarLogin.getExcepcions().conteExcepcio(new AuthenticationException())) {
                    textInter = ((AuthenticationException) executarLogin.getExcepcions().getExcepcio(0)).getMissatgePredeterminat();
                } else if (executarLogin.getExcepcions().conteExcepcio(new FaltenPermisosException())) {
                    textInter = ((FaltenPermisosException) executarLogin.getExcepcions().getExcepcio(0)).getMissatgePredeterminat();
                }
                jlMissatge.setText(textInter);
                // Clearing the user here keeps a failed attempt from leaving the tentatively
                // stored user in the session.
                sessio.setUsuari(null);
            } else {
                //Guardem l'usuari a la sessió i tanquem la finestra de login
                sessio.setUsuari(usuari);
                // Disposing the dialog is what lets the code that showed it continue with a
                // logged-in session.
                finestra.dispose();
            }
        } else {
            //Falta subministrar nom d'usuari i contrasenya
            String textInter = bundleErrors.getString("omplirUsuariPassword");
            jlMissatge.setText(textInter);
        }


    }//GEN-LAST:event_jbAcceptarActionPerformed
    
    /**
     * A new modal dialog is built on each click; setVisible(true) blocks until the registration
     * dialog is closed, and the login panel stays as it was.
     */
    private void jbRegistrarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbRegistrarActionPerformed

        JDialog dialegRegistre = new JDialog(finestra, true);

        // PanellRegistrarUsuari shares the session, so a registration can act on the same session
        // state used by the login.
        PanellRegistrarUsuari pRegistrarUsuari = new PanellRegistrarUsuari(dialegRegistre, sessio);
        if (pRegistrarPerAplicacio != null) {
            pRegistrarUsuari.setPanellRegistrarPerAplicacio(pRegistrarPerAplicacio);
        }
        dialegRegistre.add(pRegistrarUsuari);
        // Fixed 450x370 size, then centred before it is shown.
        dialegRegistre.setSize(450, 370);
        GUIUtil.centrarComponent(dialegRegistre);
        dialegRegistre.setVisible(true);

    }//GEN-LAST:event_jbRegistrarActionPerformed

    /**
     * Same flow as Accept but with fixed credentials that are neither lowercased nor trimmed; its
     * errors use the same message rules and the same clearing of the session user.
     */
    private void jbTestActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbTestActionPerformed
        String nomUsuari = "usuariprova";
        String pwd = "CONTRASENYA_PROVA";
        if (!"".equals(nomUsuari.trim()) && !"".equals(pwd.trim())) {
            Usuari usuari = new Usuari(nomUsuari, pwd);
            //Guardem l'usuari a la sessió, pot ser que algún altre objecte el vulgui en el procés de login
            sessio.setUsuari(usuari);

            ExecutarLogin executarLogin
                    = new ExecutarLogin(nomUsuari, pwd, jcbRecordar.isSelected(), constructor, sessio);
            //Executem el login en un thread a part mostrant un modal i bloquegem el principal
            ExecutarFeinaLlarga.executar(executarLogin, (JFrame) finestra.getOwner());

            if (executarLogin.getExcepcions().hihaExcepcions()) {
                String textInter = bundleErrors.getString("errorLogin");
                if (executarLogin.getExcepcions().conteExcepcio(new AuthenticationException())) {
                    textInter = ((AuthenticationException) executarLogin.getExcepcions().getExcepcio(0)).getMissatgePredeterminat();
                } else if (executarLogin.getExcepcions().conteExcepcio(new FaltenPermisosException())) {
                    textInter = ((FaltenPermisosException) executarLogin.getExcepcions().getExcepcio(0)).getMissatgePredeterminat();
                }
                jlMissatge.setText(textInter);
                sessio.setUsuari(null);
            } else {
                //Guardem l'usuari a la sessió i tanquem la finestra de login
                sessio.setUsuari(usuari);
                finestra.dispose();
            }
        } else {
            //Falta subministrar nom d'usuari i contrasenya
            String textInter = bundleErrors.getString("omplirUsuariPassword");
            jlMissatge.setText(textInter);
        }
    }//GEN-LAST:event_jbTestActionPerformed

    /**
     * The path is built as base + usuari + "/", so base is expected to end with a separator; any
     * exception while loading or casting, or a rejected folder, leaves the result null.
     */
    private String obtenirPwdDeDisc(String usuari) {
        String base = sessio.getPathAplicacio();
        String path = base + usuari + "/";
        String pwd = null;
        try {
            if (esCarpetaDeLaBase(base, path)) {
                // Only a String stored in login.bin is accepted; another stored type fails the
                // cast, is caught, and yields null.
                pwd = (String) Serialitzador.carrega(path + "login.bin");
            }
        } catch (Exception ex) {
        }
        return pwd;
    }

    /**
     * Appending "_" makes getParent() return the folder that base names when base ends with a
     * separator. With base "/app/data/": carpetaBase is "/app/data"; "/app/data/joan/" normalizes
     * to "/app/data/joan" whose parent matches, so true; "/app/data/../x/" becomes "/app/x"
     * (parent "/app") and "/app/data//" becomes "/app/data" (parent "/app"), both false;
     * "/app/data/a/b/" has parent "/app/data/a", false.
     */
    private static boolean esCarpetaDeLaBase(String base, String path) {
        Path carpetaBase = Paths.get(base + "_").toAbsolutePath().normalize().getParent();
        Path carpetaUsuari = Paths.get(path).toAbsolutePath().normalize();
        return carpetaBase != null && carpetaBase.equals(carpetaUsuari.getParent());
    }

    /**
     * Controla si el botó registrar és o no visible.
     */
    public void showBotoRegistre(boolean b) {
        // Called after construction, since the constructor always hides the button.
        jbRegistrar.setVisible(b);
    }

    /**
     * Obtenim el panell de registrar específic de l'aplicació.
     *
     * @return Panell de registrar específic de l'aplicació. És el panell que
     *         implementa la interfície {@link  IPanellRegistrar}.
     */
    public IPanellRegistrar getPanellRegistrePerAplicacio() {
        // Null unless a panel was assigned.
        return pRegistrarPerAplicacio;
    }

    /**
     * Assignem el panell de registrar específic de l'aplicació.
     *
     * @param pRegistrarPerAplicacio Panell de registrar específic de
     *                               l'aplicació. És el panell que implementa
     *                               la interfície {@link  IPanellRegistrar}.
     */
    public void setPanellRegistrePerAplicacio(IPanellRegistrar pRegistrarPerAplicacio) {
        // Takes effect on the next Register click, because each click builds a new registration
        // panel.
        this.pRegistrarPerAplicacio = pRegistrarPerAplicacio;
    }
}
