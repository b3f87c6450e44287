/*
 * Tests user registration from the login dialog. ProvesGUI opens the login dialog with the stub
 * panel below, the Registrar button opens the registration dialog, and each test types, presses
 * Acceptar and checks three things: whether the dialog closed, the names the stub recorded and the
 * row counts read from the database. Each test starts from a new session whose user.home is a
 * temporary folder.
 */
package QuaviRia;

import static QuaviRia.ProvesGUI.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import BelvaDex.RegistreUsuari;

import GarbeTix.Sessio;
import GarbeTix.Usuari;

import MSIPANBasicObj.PersonaFisica;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PanellRegistrarUsuariTest {

    /**
     * The one parameter is the user name, which compta binds before reading the count.
     */
    private static final String USUARIS = "SELECT COUNT(*) FROM usuari WHERE NomUsuari = ?";

    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    private Sessio sessio;

    private PanellAplicacio panell = new PanellAplicacio();

    /** The application's register panel: it validates when told to and records what it gets. */
    static class PanellAplicacio extends JPanel implements IPanellRegistrar {
        /**
         * Returned by validar; errorsDeRegistre sets it to false so that registration is refused.
         */
        boolean valid = true;
        /**
         * The names passed to registrar, in call order.
         */
        List<String> registrats = new ArrayList<String>();

        public boolean validar() {
            return valid;
        }

        public void registrar(Usuari u) {
            registrats.add(u.getNomUsuari());
        }
    }

    @Before
    public void setUp() throws Exception {
        sessio = sessio(home);
    }

    private JDialog obreRegistre(JDialog login) throws Exception {
        // The click is queued without waiting, so this thread can go on to poll for the new dialog
        // through dialegAmb.
        SwingUtilities.invokeLater(boto(login, "Registrar")::doClick);
        return dialegAmb(PanellRegistrarUsuari.class);
    }

    @Test
    public void registrarIEntrar() throws Exception {
        JDialog login = obreLogin(sessio, panell);
        JDialog registre = obreRegistre(login);
        // The spaces and capitals are there on purpose: the test expects the name stored as
        // "registrat1", and the login below succeeds with "clau1".
        escriu(registre, " Registrat1 ", "Clau1");
        prem(registre, "Acceptar");

        assertFalse(registre.isDisplayable());
        assertEquals(List.of("registrat1"), panell.registrats);
        assertEquals(1, compta(sessio, USUARIS, "registrat1"));

        escriu(login, "registrat1", "clau1");
        prem(login, "Acceptar");
        assertFalse(login.isDisplayable());
        assertEquals("registrat1", sessio.getUsuari().getNomUsuari());
    }

    @Test
    public void errorsDeRegistre() throws Exception {
        JDialog login = obreLogin(sessio, panell);
        JDialog registre = obreRegistre(login);
        // An empty password should show the omplirUsuariPassword message.
        escriu(registre, "registrat2", "");
        prem(registre, "Acceptar");
        assertTrue(mostra(registre, ResourceBundle.getBundle("Literals/Errors").getString("omplirUsuariPassword")));

        // While validation fails, no row is inserted and the dialog stays open.
        panell.valid = false;
        escriu(registre, "registrat2", "clau2");
        prem(registre, "Acceptar");
        assertEquals(0, compta(sessio, USUARIS, "registrat2"));
        assertTrue(registre.isShowing());

        panell.valid = true;
        // The fields still hold "registrat2"/"clau2", so this press registers that user.
        // Registering the same name again must then show errorSistema and add no row.
        prem(registre, "Acceptar");
        registre = obreRegistre(login);
        escriu(registre, "registrat2", "altra");
        prem(registre, "Acceptar");
        assertTrue(mostra(registre, ResourceBundle.getBundle("Literals/Excepcions").getString("errorSistema")));
        assertEquals(1, compta(sessio, USUARIS, "registrat2"));
        assertEquals(List.of("registrat2"), panell.registrats);
        tanca(registre);
        tanca(login);
    }

    @Test
    public void inserirPersona() throws Exception {
        // "40" is the IdPersona that the counts below look for.
        PersonaFisica persona = new PersonaFisica("40");
        persona.setDNI("12345678Z");
        persona.setNom("Anna");
        persona.setLocalitat("Girona");
        RegistreUsuari registre = new RegistreUsuari(sessio);
        registre.estableixConnexio();
        registre.inserirPersona(persona);
        registre.tancaConnexioOracle(true);

        assertEquals(1, compta(sessio, "SELECT COUNT(*) FROM persona WHERE IdPersona = ?", "40"));
        // Cognom1 is never set, so the row should have it NULL.
        assertEquals(1, compta(sessio,
                "SELECT COUNT(*) FROM persona_fisica WHERE IdPersona = ? AND DNI = '12345678Z' AND Nom = 'Anna' "
                        + "AND Localitat = 'Girona' AND Cognom1 IS NULL", "40"));
    }
}
