/*
 * Drives the real login dialog against a live database through the ProvesGUI helpers, then checks
 * what the session holds. Each test gets a new session bound to a temporary home folder, so the
 * per-user files under .sipan are created there and checked by path.
 */
package QuaviRia;

import static QuaviRia.ProvesGUI.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import BelvaDex.ConsultaLogin;

import GarbeTix.Sessio;
import GarbeTix.Usuari;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.security.Permission;
import java.util.Arrays;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JPasswordField;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LoginTest {

    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    private Sessio sessio;

    private ResourceBundle errors = ResourceBundle.getBundle("Literals/Errors");

    @Before
    public void setUp() throws Exception {
        sessio = sessio(home);
    }

    @Test
    public void loginOmpleLaSessio() throws Exception {
        // Counting the application account's open sessions before and after shows that a login
        // leaves none of that account's connections open.
        String connexions = "SELECT COUNT(*) FROM information_schema.PROCESSLIST WHERE USER = ?";
        int abans = compta(sessio, connexions, "aplicacio_sipan");
        JDialog dialeg = obreLogin(sessio, null);
        // The name has spaces and capitals, yet the config path below uses tecnic1, so the name is
        // trimmed and lower-cased.
        escriu(dialeg, " Tecnic1 ", "secret1");
        prem(dialeg, "Acceptar");

        // A successful login disposes the dialog.
        assertFalse(dialeg.isDisplayable());
        Usuari usuari = sessio.getUsuari();
        assertEquals("1", usuari.getIdUsuari());
        assertEquals("7", usuari.getIdTecnic());
        assertEquals("Organització de prova", usuari.getOrganitzacio().getNom());
        boolean[] permisos = usuari.resoldreRolsDades(new String[][] {{"Area", "nord"}, {"Projecte", "p1"}});
        // This user's roles set all five flags for these two pairs.
        assertTrue(Arrays.equals(new boolean[] {true, true, true, true, true}, permisos));
        assertNotNull(usuari.containsRolAplicacio("editar"));
        assertNull(usuari.containsRolAplicacio("administrar"));
        // The colador keeps only Area=nord.
        assertEquals(Arrays.asList("Area=nord"), sessio.getColador());
        assertEquals("metres", sessio.getConfiguracio("SIPAN.Unitats"));
        Properties fitxer = new Properties();
        fitxer.load(new FileInputStream(home.getRoot() + "/.sipan/tecnic1/config.properties"));
        // The per-user file receives configuration values such as the date format.
        assertEquals("dd/MM/yyyy", fitxer.getProperty("SIPAN.FormatData"));
        assertEquals(abans, compta(sessio, connexions, "aplicacio_sipan"));

        // The user's own MariaDB account.
        new ConsultaLogin(sessio).estableixConnexioUsuari();
    }

    @Test
    public void errorsDeLogin() throws Exception {
        JDialog dialeg = obreLogin(sessio, null);
        // Pressing Accept with both fields empty shows the fill-in message.
        prem(dialeg, "Acceptar");
        assertTrue(mostra(dialeg, errors.getString("omplirUsuariPassword")));

        // A wrong password shows the authentication message and leaves no user in the session.
        escriu(dialeg, "tecnic1", "dolenta");
        prem(dialeg, "Acceptar");
        assertTrue(mostra(dialeg, ResourceBundle.getBundle("Literals/Excepcions").getString("errorAutenticacio")));
        assertNull(sessio.getUsuari());

        // Pointing the server at port 1 makes the connection fail, which shows the general login
        // error and keeps the dialog open.
        sessio.getPropietatsConnexions().setProperty("SIPAN.IPServidorMySQL", "localhost:1/sipan");
        escriu(dialeg, "tecnic1", "secret1");
        prem(dialeg, "Acceptar");
        assertTrue(mostra(dialeg, errors.getString("errorLogin")));
        assertNull(sessio.getUsuari());
        assertTrue(dialeg.isShowing());
        // The dialog is still open after these errors, so it is closed here.
        tanca(dialeg);
    }

    @Test
    public void recordarContrasenya() throws Exception {
        File loginBin = new File(home.getRoot(), ".sipan/tecnic1/login.bin");
        JDialog dialeg = obreLogin(sessio, null);
        escriu(dialeg, "tecnic1", "secret1");
        prem(dialeg, "Acceptar");
        // A successful login with the remember option on writes login.bin, readable and writable
        // by its owner only; this permission check needs a POSIX file system.
        assertTrue(loginBin.exists());
        assertEquals(PosixFilePermissions.fromString("rw-------"), Files.getPosixFilePermissions(loginBin.toPath()));

        dialeg = obreLogin(sessio, null);
        // The name is typed in upper case, yet leaving the field still restores the saved
        // password, so the lookup ignores case.
        escriu(dialeg, "TECNIC1", "");
        surtDelCampUsuari(dialeg);
        assertEquals("secret1", new String(components(dialeg, JPasswordField.class).get(0).getPassword()));
        // Clearing the remember option and logging in again deletes the saved file.
        boto(dialeg, "Recordar la contrasenya").setSelected(false);
        prem(dialeg, "Acceptar");
        assertFalse(loginBin.exists());
    }

    @Test
    public void modeTest() throws Exception {
        // Test mode hides Acceptar and logs in through Prova as usuariprova, with id 2.
        sessio.getPropietatsConnexions().setProperty("SIPAN.ModeTest", "true");
        JDialog dialeg = obreLogin(sessio, null);
        assertFalse(boto(dialeg, "Acceptar").isShowing());
        prem(dialeg, "Prova");
        assertFalse(dialeg.isDisplayable());
        assertEquals("usuariprova", sessio.getUsuari().getNomUsuari());
        assertEquals("2", sessio.getUsuari().getIdUsuari());
    }

    @Test
    public void cancelarTancaElPrograma() throws Exception {
        int[] codi = {-1};
        // The manager allows every permission except System.exit, which it refuses after recording
        // the status, so the test can read the exit code without the JVM stopping.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                codi[0] = status;
                throw new SecurityException("exit");
            }
        });
        try {
            JDialog dialeg = obreLogin(sessio, null);
            try {
                // The refused exit surfaces as an exception, which is ignored here.
                prem(dialeg, "Cancel·lar");
            } catch (Exception ex) {
                // System.exit refused by the security manager.
            }
            // Cancel exits with status 0 and has already disposed the dialog.
            assertEquals(0, codi[0]);
            assertFalse(dialeg.isDisplayable());
        } finally {
            // Removing the manager lets later code exit normally.
            System.setSecurityManager(null);
        }
    }
}
