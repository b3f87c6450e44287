/*
 * Runs a sample host program around the login dialog. It loads the connection properties from the
 * file named by the first argument, or from connexions.properties, and sets the default locale
 * from them. It then opens a frame and hands ControladorLogin that frame, the session, a fixed
 * data filter, the module name and an e-mail registration panel. When autentificacio returns, it
 * prints what the session holds: the user and organization, the data-role flags for Area=nord and
 * Projecte=p1, three application roles, the colador and one configuration value.
 */
package Exemple;

import GarbeTix.ControladorLogin;
import GarbeTix.Sessio;
import GarbeTix.Usuari;

import QuaviRia.IPanellRegistrar;

import TalroDex.IConstructorFiltre;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Exemple d'aplicació amfitriona: carrega les connexions, obre el diàleg de
 * login i escriu el que conté la sessió. Argument opcional: el fitxer de
 * connexions (per defecte connexions.properties).
 */
public class ExempleLogin {

    public static void main(String[] args) throws Exception {
        Sessio sessio = new Sessio();
        // With no argument, connexions.properties is opened relative to the working directory.
        sessio.carregarConnexions(new FileInputStream(args.length > 0 ? args[0] : "connexions.properties"));
        sessio.setLocaleSegonsIdioma();
        JFrame frame = new JFrame("Exemple");
        frame.setSize(400, 300);
        frame.setVisible(true);
        IConstructorFiltre filtre = () -> new ArrayList(Arrays.asList("Area=nord", "Projecte=p1"));

        new ControladorLogin().autentificacio(frame, sessio, filtre, "Inventari", new PanellCorreu());

        Usuari usuari = sessio.getUsuari();
        // A null user means no login was completed, so nothing else is printed.
        if (usuari == null) {
            System.out.println("Cap usuari connectat");
        } else {
            System.out.println("Usuari: " + usuari.getNomUsuari() + " (id " + usuari.getIdUsuari()
                    + ", tècnic " + usuari.getIdTecnic() + ")");
            System.out.println("Organització: " + usuari.getOrganitzacio().getIdString() + " "
                    + usuari.getOrganitzacio().getNom());
            for (String[] rol : new String[][] {{"Area", "nord"}, {"Projecte", "p1"}}) {
                // Each pair is resolved on its own, so each printed line shows only that pair's
                // flags, read through the Usuari index constants.
                boolean[] permisos = usuari.resoldreRolsDades(new String[][] {rol});
                System.out.println("Rol de dades " + rol[0] + "=" + rol[1] + ": existeix "
                        + permisos[Usuari.EXISTEIX_ROL] + ", editar " + permisos[Usuari.PERMIS_EDITAR]
                        + ", esborrar " + permisos[Usuari.PERMIS_ESBORRAR] + ", inserir "
                        + permisos[Usuari.PERMIS_INSERIR] + ", amagar " + permisos[Usuari.PERMIS_AMAGAR]);
            }
            // A role counts as held when containsRolAplicacio returns non-null.
            for (String funcionalitat : new String[] {"consultar", "editar", "administrar"}) {
                System.out.println("Rol d'aplicació " + funcionalitat + ": "
                        + (usuari.containsRolAplicacio(funcionalitat) != null));
            }
            System.out.println("Colador: " + sessio.getColador());
            System.out.println("SIPAN.Unitats: " + sessio.getConfiguracio("SIPAN.Unitats"));
        }
        // The visible frame keeps the AWT event thread alive, so the program has to end
        // explicitly.
        System.exit(0);
    }

    /**
     * Panell de registre de l'aplicació: demana el correu del nou usuari.
     */
    static class PanellCorreu extends JPanel implements IPanellRegistrar {

        private JTextField jtfCorreu = new JTextField(15);

        PanellCorreu() {
            add(new JLabel("Correu:"));
            add(jtfCorreu);
        }

        /**
         * A blank or empty e-mail makes validar false, which stops PanellRegistrarUsuari before
         * the registration job runs.
         */
        public boolean validar() {
            return !jtfCorreu.getText().trim().isEmpty();
        }

        public void registrar(Usuari u) {
            System.out.println("Registrat: " + u.getNomUsuari() + ", correu " + jtfCorreu.getText().trim());
        }
    }
}
