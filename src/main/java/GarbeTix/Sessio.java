package GarbeTix;

import MSIPANBasicLog.GestorLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.logging.Level;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Dada membre que guarda la informador de la sessio en curs. Caldria fer-l'hi
 * una Factoria ?
 */
public class Sessio {
    /**
     * These fixed credentials are used by the application-level connection strings, not those of
     * the logged-in user.
     */
    private static final String usuariAplicacio = "aplicacio_sipan";

    private static final String passwordAplicacio = "PASSWORD_PLACEHOLDER";

    /**
     * The path from SIPAN.PATHFITXERACCESS is appended directly after this prefix.
     */
    private static final String principiCadenaConexioAccess = "jdbc:odbc:DRIVER={Microsoft Access Driver (*.mdb)};DBQ=";

    // Objecte que guarda les propietats de configuracio
    protected Properties preferencies;

    // Objecte que guarda les propietats de connexio des del
    // fitxer de connexions
    protected Properties connexions;

    // usuari que esta accedint al sistema
    protected Usuari usuari = null;

    // nom del modul des del que s'accedeix
    protected String nomModul = null;

    // Objecte que guarda el colador actual
    private ArrayList colador = new ArrayList();

    /**
     * Oracle is the default, and reset restores it.
     */
    private String tipusBaseDades = "Oracle";

    /**
     * Clears the login state. Preferences and connection properties are kept.
     */
    public void reset() {
        usuari = null;
        nomModul = null;
        colador = new ArrayList();
        tipusBaseDades = "Oracle";
    }

    /**
     * Retorna les propietats de connexio
     * 
     * @return Properties
     */
    public Properties getPropietatsConnexions() {
        return connexions;
    }

    /**
     * Retorna les propietats de preferencies
     * 
     * @return Properties
     */
    public Properties getPropietatsPreferencies() {
        return preferencies;
    }

    /**
     * Carrega la configuracio de la sessio des d'un fitxer.
     * 
     * @param fis InputStream amb el fitxer de propietats
     * 
     * @throws IOException Errors amb el fitxer d'entrada
     */
    public void carregarConnexions(InputStream fis) throws IOException {
        // Caldria fer-b'hi una classe filla

        connexions = new Properties();
        // The stream is closed here on both success and failure, so callers must not reuse it. A
        // read error is logged and rethrown.
        try {
            connexions.load(fis);
        } catch (IOException ex) {
            // Logger info
            GestorLog.getInstance().getLogger().log(Level.WARNING, "Error llegint fitxer de connexions", ex);
            // Fi logger info
            if (fis != null) {
                fis.close();
            }
            throw (ex);
        }
        if (fis != null) {
            fis.close();
        }
    }

    public void esborrarFitxerConfiguracio() {
        // The file name depends on the current user, so only that user's preferences are removed.
        String nomFitxerConfiguracio = getPathFitxerPreferencies();
        File fitxerConfiguracio = new File(nomFitxerConfiguracio);
        fitxerConfiguracio.delete();
    }

    /**
     * Carrega la configuracio de l'aplicacio
     * 
     * @param defaultPreferences Conjunt de valors per defecte de propietats
     */
    public void carregarConfiguracio(Properties defaultPreferences) {
        // Preferences are per user, so the user must be set before this call.
        String nomFitxerConfiguracio = this.getPathFitxerPreferencies();

        File fitxerConfiguracio = new File(nomFitxerConfiguracio);
        FileInputStream fis = null;
        FileOutputStream fos = null;

        preferencies = new Properties();
        try {
            // Obtenció del fitxer de configuració
            fis = new FileInputStream(fitxerConfiguracio);
            preferencies.load(fis);

            // Keys missing from the user's file are filled from the defaults, and values already
            // in the file win. With A=1 in the file and defaults A=0, B=2, the result is A=1, B=2.
            Enumeration clausDefault = defaultPreferences.keys();
            while (clausDefault.hasMoreElements()) {
                String clau = (String) clausDefault.nextElement();
                String valor = preferencies.getProperty(clau);
                if (valor == null)
                    preferencies.put(clau, defaultPreferences.getProperty(clau));
            }

            // The merged set is written back, so the file gains any new default keys.
            fos = new FileOutputStream(nomFitxerConfiguracio);
            preferencies.store(fos, "");

        } catch (Exception ex) {
            GestorLog.getInstance().getLogger().log(Level.WARNING, "Excepcio carregant configuració", ex);
            // Intent de generar el fitxer de configuracio al directori de l'usuari actual
            if (!fitxerConfiguracio.exists()) {
                GestorLog.getInstance().getLogger().info("El fitxer de configuració no existia");
                try {
                    // This is called to create the user and module directories that createNewFile
                    // needs.
                    this.getPathAplicacioUsuariModul();
                    fitxerConfiguracio.createNewFile();
                    fos = new FileOutputStream(nomFitxerConfiguracio);
                    GestorLog.getInstance().getLogger().log(Level.INFO, "Usant preferències per defecte", ex);
                    if (defaultPreferences.isEmpty()) {
                        GestorLog.getInstance().getLogger().log(Level.SEVERE,
                                "Fitxer de preferències per defecte buit!", ex);
                    }
                    // The defaults object itself becomes the preferences, so later setConfiguracio
                    // calls also change the caller's defaults.
                    preferencies = defaultPreferences;
                    preferencies.store(fos, "");
                } catch (Exception exInutil) {
                    GestorLog.getInstance().getLogger().log(Level.WARNING, "Excepcio creant fitxer de configuració",
                            exInutil);
                    ResourceBundle bundleSeguretat = ResourceBundle.getBundle("Literals/MSeguretat");
                    String textInter = bundleSeguretat.getString("errorFitxerConfiguracio");
                    String textInter2 = bundleSeguretat.getString("comprovarPermisos");
                    String textInter3 = bundleSeguretat.getString("error");

                    JOptionPane.showMessageDialog(new JFrame(), textInter + "\n" + textInter2, textInter3,
                            JOptionPane.ERROR_MESSAGE);
                    // Without a writable configuration file the application stops.
                    System.exit(-1);
                }
            }
        } finally {
            // Each stream is closed separately, so a failure closing one does not stop the others
            // from closing.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }

            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Asigna un valor a una propietat en tiemp d'execucio. Si estam com usuari.
     * 
     * @param clau  String
     * @param valor String
     */
    public void setConfiguracio(String clau, String valor) {
        // Agafam el path del fitxer de preferencies per poder obrir-lo
        String nomFitxerConfiguracio = this.getPathFitxerPreferencies();

        // Si el fitxer no te valor, no es processa.
        if (nomFitxerConfiguracio.length() == 0)
            return;

        // Preferences must already be loaded by carregarConfiguracio.
        File fitxerConfiguracio = new File(nomFitxerConfiguracio);
        // The value is set in memory first. If the write fails, it stays in memory and the error
        // is only printed.
        preferencies.setProperty(clau, valor);

        // The whole property set is rewritten, not just this key.
        try (FileOutputStream fos = new FileOutputStream(fitxerConfiguracio)) {
            preferencies.store(fos, "");
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Comprova si l'aplicacio esta en mode de test o no Aixo serveix per decidir si
     * s'han de registrar els errors o no
     * 
     * @return boolean indicant si l'aplicacio esta en mode de test
     */
    public boolean aplicacioEnModeTest() {
        // A missing key means not in test mode, and any value other than "true" (ignoring case)
        // also gives false.
        String valModeTest = this.getConfiguracio("SIPAN.ModeTest");
        if (valModeTest != null)
            return Boolean.parseBoolean(valModeTest);
        else
            return false;
    }

    /**
     * Retorna el valor de la propietat amb clau=clau, encapsulant els dos objectes
     * de preferencies i de connexio.
     * 
     * @param clau String
     * @return String
     */
    public String getConfiguracio(String clau) {

        String propietat = null;

        // User preferences take priority over connection properties. Either set may still be
        // unloaded.
        if (preferencies != null) {
            propietat = preferencies.getProperty(clau);
        }

        // en la configuracio general no hi es
        // bucar a la de connexions
        if (propietat == null && connexions != null) {
            propietat = connexions.getProperty(clau);
        }

        if (propietat != null) {
            // Values are trimmed, so "host " is read as "host".
            propietat = propietat.trim();

        }
        return propietat;
    }

    /**
     * Funcio que retorna el nom del fitxer de configuracio segons l'usuari que
     * esta accedint
     * 
     * @return String path i nom del fitxer de configuracio de l'usuari actual.
     */
    private String getPathFitxerPreferencies() {

        String nomFitxerConfiguracio = "";

        // There is no file for a missing user or for id "-1". The empty result makes
        // setConfiguracio skip the write. For user u1 the path is
        // <user.home>/.sipan/u1/config.properties.
        if (usuari != null && !"-1".equals(usuari.getIdUsuari())) {
            nomFitxerConfiguracio = System.getProperty("user.home") + "/.sipan/" + usuari.getNomUsuari()
                    + "/config.properties";
        }

        return nomFitxerConfiguracio.trim();
    }

    /**
     * @return valor de l'objecte Usuari
     */
    public Usuari getUsuari() {
        return usuari;
    }

    /**
     * Asigna un valor a l'objecte Usuari
     * 
     * @param usuari Objecte Usuari a assignar a la sessio
     */
    public void setUsuari(Usuari usuari) {
        this.usuari = usuari;
    }

    /**
     * Funcio que ens diu on podem posar el nostre path al S.O. on estem per
     * guardar-hi els fitxers (dins el directori de l'usuari del sistema)
     * 
     * @return String amb el path on es pot guardar fitxers
     */
    public String getPathAplicacio() {
        // The directory is created if it does not exist.
        String path = System.getProperty("user.home");
        path = path + "/.sipan/";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }
        return path;
    }

    /**
     * Funcio que ens retorna el path amb un dir guardat sota el nom de l'usuari
     * actiu a l'aplicacio (i es crea si no existia)
     * 
     * @return String amb el path de l'usuari
     */
    public String getPathAplicacioUsuari() {
        String path = getPathAplicacio();
        // Needs a user. The directory is named after the user name, for example ~/.sipan/u1/.
        path = path + usuari.getNomUsuari() + "/";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }
        return path;
    }

    /**
     * Funcio que ens retorna el path on guardar fitxers especifics de l'usuari per
     * cada modul, es guarda en un dir amb el nom del modul dins de l'user
     * 
     * @return String amb el path de l'usuari i modul específics
     */
    public String getPathAplicacioUsuariModul() {
        String path = getPathAplicacioUsuari();
        // The module directory sits under the user directory, for example ~/.sipan/u1/M1/.
        path = path + this.getNomModul() + "/";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }
        return path;
    }

    /**
     * @return valor del modul de l'aplicacio on s'esta treballant
     */
    public String getNomModul() {
        return nomModul;
    }

    /**
     * @param nomModul nom del modul en el qual s'accedeix
     */
    public void setNomModul(String nomModul) {
        this.nomModul = nomModul;
    }

    public String getCadenaConnexio() {
        // The port stays -1 when SIPAN.portOracle is absent, and the Oracle URL then carries -1. A
        // non-numeric value makes parseInt throw.
        int port = -1;
        String nomServidor = getConfiguracio("SIPAN.IPServidorOracle");
        String nomServidorMySQL = getConfiguracio("SIPAN.IPServidorMySQL");
        if (getConfiguracio("SIPAN.portOracle") != null)
            port = Integer.parseInt(getConfiguracio("SIPAN.portOracle"));
        String nomServei = getConfiguracio("SIPAN.SID");

        // The credentials come from the logged-in user, so a user must be set.
        String nomUsuari = usuari.getNomUsuari();
        String password = usuari.getPwd();

        String url = null;       
        // SIPAN.BaseDades chooses the format: "access" or "mysql" (ignoring case). Any other
        // value, including a missing one, gives Oracle thin, for example
        // jdbc:oracle:thin:u/p@host:1521:SID.
        if ("access".equalsIgnoreCase(getConfiguracio("SIPAN.BaseDades"))) {
            url = getCadenaConnexioAccess();

        } else if ("mysql".equalsIgnoreCase(getConfiguracio("SIPAN.BaseDades"))){
        	url = "jdbc:mysql://" + nomServidorMySQL + "?user="+ nomUsuari + "&password=" + password;
        }else{
        	
        	url = "jdbc:oracle:thin:" + nomUsuari + "/" + password + "@" + nomServidor + ":" + port + ":" + nomServei;
        }

        return url;
    }

    public String getCadenaConnexioAplicacioPujadaDades() {
        String nomServidor = getConfiguracio("SIPAN.IPServidorOracle.remot");
        // All the remote keys are required. A missing port makes parseInt throw
        // NumberFormatException.
        int port = Integer.parseInt(getConfiguracio("SIPAN.portOracle.remot"));
        String nomServei = getConfiguracio("SIPAN.SID.remot");

        String nomUsuari = Sessio.usuariAplicacio;
        String password = Sessio.passwordAplicacio;

        return "jdbc:oracle:thin:" + nomUsuari + "/" + password + "@" + nomServidor + ":" + port + ":" + nomServei;
    }

    public String getCadenaConnexioAccess() {
        String pathFitxer = getConfiguracio("SIPAN.PATHFITXERACCESS");
        return Sessio.principiCadenaConexioAccess + pathFitxer;
    }

    public String getPathMediaAccess() {
        return getConfiguracio("SIPAN.PATHFITXERSMEDIA");
    }

    public String getCadenaConnexioAplicacio() {
        String nomServidor = getConfiguracio("SIPAN.IPServidorOracle");
        String nomServidorMySQL = getConfiguracio("SIPAN.IPServidorMySQL");
        // The port is parsed before the database type is checked, so SIPAN.portOracle must be
        // numeric even for Access or MySQL.
        int port = Integer.parseInt(getConfiguracio("SIPAN.portOracle"));
        String nomServei = getConfiguracio("SIPAN.SID");
        String nomUsuari = Sessio.usuariAplicacio;
        String password = Sessio.passwordAplicacio;

        String url = null;
        if ("access".equalsIgnoreCase(getConfiguracio("SIPAN.BaseDades"))) {
            url = getCadenaConnexioAccess();

        } else if ("mysql".equalsIgnoreCase(getConfiguracio("SIPAN.BaseDades"))){
        	url = "jdbc:mysql://" + nomServidorMySQL + "?user="+ nomUsuari + "&password=" + password;
        }else{
            url = "jdbc:oracle:thin:" + nomUsuari + "/" + password + "@" + nomServidor + ":" + port + ":" + nomServei;

        }
        return url;
    }

    /**
     * @return cert si l'usuari esta definit (!=null) i el seu ID no es buit
     */
    public boolean isUsuariConnectat() {
        // The user id must not be null. An id of only spaces counts as not connected.
        if (this.usuari != null && !"".equals(usuari.getIdUsuari().trim())) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Return el colador
     * 
     * @return valor del colador
     */
    public ArrayList getColador() {
        // Returns the live list, so changes made by the caller change the session filter.
        return this.colador;
    }

    /**
     * Asigna un valor al filtre del colador
     * 
     * @param filtre colador
     */
    public void setColador(ArrayList filtre) {
        this.colador = filtre;
    }

    /**
     * Funcio que retorna el tipus de bases de dades que es farà servir. FIXME
     * Possibilitat de canviar-l'hi el nom i passar a ser un IF extern a la FACTORIA
     * de sessions ?
     * 
     * @return String
     */
    public String getTipusBaseDades() {
        return tipusBaseDades;
    }

    /**
     * Asignat el tipus de base de dades a utilitzar. Caldria fer-l'hi un
     * tractament d'excepcions
     * 
     * @param tipusBaseDades
     */
    public void setTipusBaseDades(String tipusBaseDades) {
        this.tipusBaseDades = tipusBaseDades;
    }

    /**
     * Classe intera per gestionar parelles de clau-valor
     */
    private class ParellClauValor {
        private String clau;

        private String valor;

        public ParellClauValor(String clau, String valor) {
            this.clau = clau;
            this.valor = valor;
        }

        public String getClau() {
            return clau;
        }

        public String getValor() {
            return valor;
        }

    }

    /**
     * SIPAN.Idioma must be set. The three names match ignoring case and surrounding spaces: catala
     * gives ca_ES, español gives es_ES, english gives en_GB. This changes the JVM-wide default
     * locale that later ResourceBundle lookups use.
     */
    public void setLocaleSegonsIdioma() {
        String idioma = this.getConfiguracio("SIPAN.Idioma");
        String lang;
        String pais;
        if ("catala".equals(idioma.trim().toLowerCase())) {
            lang = "ca";
            pais = "ES";
            Locale locale = new Locale(lang, pais);
            Locale.setDefault(locale);
        } else if ("español".equals(idioma.trim().toLowerCase())) {
            lang = "es";
            pais = "ES";
            Locale locale = new Locale(lang, pais);
            Locale.setDefault(locale);
        } else if ("english".equals(idioma.trim().toLowerCase())) {
            lang = "en";
            pais = "GB";
            Locale locale = new Locale(lang, pais);
            Locale.setDefault(locale);
        } else if (idioma.contains("_")) {
            int index = idioma.indexOf("_");
            lang = idioma.substring(0, index);
            // Everything after the first underscore becomes the country, so ca_ES_x gives language
            // ca and country ES_x.
            pais = idioma.substring(index + 1, idioma.length());
            Locale locale = new Locale(lang, pais);
            Locale.setDefault(locale);
        }
    }
}
