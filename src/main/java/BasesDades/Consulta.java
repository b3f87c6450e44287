package BasesDades;

import MSIPANBasicLog.GestorLog;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Connexió JDBC i execució de sentències amb paràmetres. Cada paràmetre és
 * una llista [valor, "Caracter", "in"] i es posa com a text, en ordre.
 */
public class Consulta {

    private boolean mostrarSentencies;

    private String cadenaConnexio;

    private Connection connexio;

    /**
     * @param mostrarSentencies si s'escriuen al log les sentències executades
     */
    public Consulta(boolean mostrarSentencies) {
        this.mostrarSentencies = mostrarSentencies;
    }

    public String getCadenaConnexio() {
        return cadenaConnexio;
    }

    public void setCadenaConnexio(String cadenaConnexio) {
        this.cadenaConnexio = cadenaConnexio;
    }

    public Connection getConnexio() {
        return connexio;
    }

    public void estableixConnexio() throws SQLException, ClassNotFoundException {
        connexio = DriverManager.getConnection(cadenaConnexio);
    }

    public void tancaConexio() throws SQLException {
        connexio.close();
    }

    /**
     * @return el resultat obert de la consulta
     */
    public ResultSet getResultatsResultsetOracle(String sql, ArrayList parametres) throws SQLException {
        return prepara(sql, parametres).executeQuery();
    }

    /**
     * @return nombre de files modificades
     */
    public int editaRegistreOracle(String sql, ArrayList parametres) throws SQLException {
        try (PreparedStatement ps = prepara(sql, parametres)) {
            return ps.executeUpdate();
        }
    }

    private PreparedStatement prepara(String sql, ArrayList parametres) throws SQLException {
        if (mostrarSentencies) {
            GestorLog.getInstance().getLogger().info(sql);
        }
        PreparedStatement ps = connexio.prepareStatement(sql);
        for (int i = 0; i < parametres.size(); i++) {
            ps.setString(i + 1, (String) ((ArrayList) parametres.get(i)).get(0));
        }
        return ps;
    }
}
