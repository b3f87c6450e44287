/*
 * Tests how Sessio merges configuration, builds connection strings and picks the locale, using a
 * session built in setUp. The home directory is redirected to a temporary folder so the per-user
 * files land there. The connection properties come from in-memory text whose values carry extra
 * spaces, to show that they are trimmed.
 */
package GarbeTix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.Properties;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SessioTest {

    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    private Sessio sessio = new Sessio();

    @Before
    public void setUp() throws IOException {
        // The per-user directory .sipan/u1 and its files are expected under this temporary home.
        System.setProperty("user.home", home.getRoot().getPath());
        sessio.carregarConnexions(new ByteArrayInputStream(
                "SIPAN.IPServidorOracle=ora \nSIPAN.IPServidorMySQL=my/sipan\nSIPAN.SID=XE\nA= x \nB=c\n".getBytes()));
        Usuari usuari = new Usuari("u1", "p1");
        usuari.setIdUsuari("5");
        sessio.setUsuari(usuari);
        sessio.setNomModul("M1");
    }

    private Properties fitxerUsuari() throws IOException {
        Properties p = new Properties();
        try (FileInputStream fis = new FileInputStream(home.getRoot() + "/.sipan/u1/config.properties")) {
            p.load(fis);
        }
        return p;
    }

    @Test
    public void preferenciesPassenDavantConnexionsIEsRetallen() throws IOException {
        // Precedence shown here: user defaults (B=p) beat connection values (B=c), and connection
        // values are trimmed (A gives x). An unknown key gives null, and loading also creates the
        // module directory M1.
        Properties defecte = new Properties();
        defecte.setProperty("B", "p");
        sessio.carregarConfiguracio(defecte);
        assertEquals("p", sessio.getConfiguracio("B"));
        assertEquals("x", sessio.getConfiguracio("A"));
        assertNull(sessio.getConfiguracio("C"));
        assertTrue(new File(home.getRoot(), ".sipan/u1/M1").isDirectory());

        // Un segon login: el fitxer guanya sobre els valors per defecte i rep les claus noves.
        sessio.setConfiguracio("B", "desat");
        // D is a key the saved file does not have yet, so loading again adds it to the file
        // without replacing the saved B.
        defecte.setProperty("D", "nou");
        sessio.carregarConfiguracio(defecte);
        assertEquals("desat", sessio.getConfiguracio("B"));
        assertEquals("nou", fitxerUsuari().getProperty("D"));
        assertEquals("desat", fitxerUsuari().getProperty("B"));

        // The file is removed from disk, not just cleared.
        sessio.esborrarFitxerConfiguracio();
        assertFalse(new File(home.getRoot(), ".sipan/u1/config.properties").exists());
    }

    @Test
    public void cadenesDeConnexio() {
        // With no Oracle port set, the port appears as -1, and the padded host value ora is
        // trimmed.
        assertEquals("jdbc:oracle:thin:u1/p1@ora:-1:XE", sessio.getCadenaConnexio());
        // Once the port is 1521, the string for the application account uses that account instead
        // of the user's credentials.
        sessio.getPropietatsConnexions().setProperty("SIPAN.portOracle", "1521");
        assertEquals("jdbc:oracle:thin:aplicacio_sipan/PASSWORD_PLACEHOLDER@ora:1521:XE",
                sessio.getCadenaConnexioAplicacio());

        // SIPAN.BaseDades selects the URL form: the MySQL host key becomes a URL that passes user
        // and password as query parameters.
        sessio.getPropietatsConnexions().setProperty("SIPAN.BaseDades", "MySQL");
        assertEquals("jdbc:mysql://my/sipan?user=u1&password=p1", sessio.getCadenaConnexio());
        assertEquals("jdbc:mysql://my/sipan?user=aplicacio_sipan&password=PASSWORD_PLACEHOLDER",
                sessio.getCadenaConnexioAplicacio());

        sessio.getPropietatsConnexions().setProperty("SIPAN.BaseDades", "access");
        // For this type only the file path goes into the URL, with no account.
        sessio.getPropietatsConnexions().setProperty("SIPAN.PATHFITXERACCESS", "c:/d.mdb");
        assertEquals("jdbc:odbc:DRIVER={Microsoft Access Driver (*.mdb)};DBQ=c:/d.mdb",
                sessio.getCadenaConnexioAplicacio());
    }

    /**
     * The remote string parses its port as a number, so a missing remote port throws
     * NumberFormatException instead of giving -1.
     */
    @Test(expected = NumberFormatException.class)
    public void cadenaRemotaSensePort() {
        sessio.getCadenaConnexioAplicacioPujadaDades();
    }

    @Test
    public void cadenaRemota() {
        // The remote string reads only the .remot-suffixed host, port and SID keys.
        sessio.getPropietatsConnexions().setProperty("SIPAN.IPServidorOracle.remot", "remot");
        sessio.getPropietatsConnexions().setProperty("SIPAN.portOracle.remot", "1522");
        sessio.getPropietatsConnexions().setProperty("SIPAN.SID.remot", "R");
        assertEquals("jdbc:oracle:thin:aplicacio_sipan/PASSWORD_PLACEHOLDER@remot:1522:R",
                sessio.getCadenaConnexioAplicacioPujadaDades());
    }

    @Test
    public void localeSegonsIdioma() {
        Locale abans = Locale.getDefault();
        try {
            // A padded language name maps to en_GB, while a language_country code is split into
            // its two parts.
            sessio.getPropietatsConnexions().setProperty("SIPAN.Idioma", " English ");
            sessio.setLocaleSegonsIdioma();
            assertEquals(new Locale("en", "GB"), Locale.getDefault());
            sessio.getPropietatsConnexions().setProperty("SIPAN.Idioma", "pt_BR");
            sessio.setLocaleSegonsIdioma();
            assertEquals(new Locale("pt", "BR"), Locale.getDefault());
        } finally {
            // The default locale is global to the JVM, so it is restored for the other tests.
            Locale.setDefault(abans);
        }
    }
}
