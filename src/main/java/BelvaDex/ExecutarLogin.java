/*
 * Runs the login as a background job in three steps. The first checks the application database
 * connection and stores or removes the saved password. The second fills the session's user and
 * organisation settings, and the third builds the session's filter. Each step records failures in
 * its own ExcepcioMultiple instead of throwing, and feina stops after the first step that recorded
 * any. Every database step opens and closes its own ConsultaLogin.
 */
package BelvaDex;

import Excepcions.AuthenticationException;
import Excepcions.ExcepcioMultiple;
import Excepcions.SystemException;

import MSIPANBasicLog.GestorLog;

import AldaVio.FaltenPermisosException;

import TalroDex.IConstructorFiltre;

import GarbeTix.Sessio;

import Threads.FeinaLlarga;

import Utilitats.Serialitzador;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.logging.Level;


public class ExecutarLogin extends FeinaLlarga {


    private String nomUsuari;



    private String pwd;


    /**
     * Supplies the filter list stored in the session by the last step.
     */
    private IConstructorFiltre constructor;


    private Sessio sessio;


    /**
     * Collects failures from every step; feina checks it after each step and getExcepcions returns
     * it.
     */
    private ExcepcioMultiple excepcioMultiple;


    private boolean recordarPwd;


    /**
     * Source of the progress texts passed to setMissatge before each step.
     */
    private ResourceBundle bundleSeguretat =
    ResourceBundle.getBundle("Literals/MSeguretat");


    public ExecutarLogin(String nomUsuari, String pwd, boolean recordarPwd,
                         IConstructorFiltre constructor, Sessio sessio) {

        super(false);
        this.nomUsuari = nomUsuari;
        this.pwd = pwd;
        this.constructor = constructor;
        this.sessio = sessio;
        this.recordarPwd = recordarPwd;
        excepcioMultiple = new ExcepcioMultiple();
    }


    /**
     * Always returns null; the outcome is the state left in the session plus any recorded
     * exceptions, read through getExcepcions.
     */
    protected Object feina() {
        String textInter=bundleSeguretat.getString("connectantBD");
        setMissatge(textInter);

        connectarAmbOracle(nomUsuari, pwd, recordarPwd);
        if(excepcioMultiple.hihaExcepcions()){
            return null;
        }

        textInter=bundleSeguretat.getString("omplintInfoUsuari");
        setMissatge(textInter + " " + nomUsuari + ".");

        completarUsuari();
        if(excepcioMultiple.hihaExcepcions()){
            return null;
        }

        textInter=bundleSeguretat.getString("omplintInfoFiltres");
        setMissatge(textInter);
        obtenirFiltre();
        if(excepcioMultiple.hihaExcepcions()){
            return null;
        }

        textInter=bundleSeguretat.getString("procesFinalitzat");
        setMissatge(textInter);

        return null;
    }



    /**
     * Only opens and closes the application connection, built from the session's connection
     * string; the name and password passed in are used just for the saved-password file. Either
     * failure clears the session user, and the finally block closes the connection on every path.
     */
    private void connectarAmbOracle(String nomUsuari, String pwd, boolean recordarPwd){
        ConsultaLogin ecl=new ConsultaLogin(sessio);
        try{
            ecl.estableixConnexio();

            // Reached only after a successful connection, so a failed login leaves any saved
            // password file as it was.
            if(recordarPwd){
                desarPwdEnDisc(nomUsuari,pwd);
            }else{
                esborrarPwdDeDisc(nomUsuari);
            }
        }catch(AuthenticationException ex){
            this.excepcioMultiple.addExcepcio(null, ex);
            sessio.setUsuari(null);
        }catch(SystemException ex){
            this.excepcioMultiple.addExcepcio(null, ex);
            sessio.setUsuari(null);
        }finally{
            tancaConnexio(ecl);
        }
    }


    /**
     * Opens a fresh application connection, fills the session's user for the session's module,
     * then loads that user's organisation settings into the session. Each failure is logged and
     * recorded rather than thrown, and the connection is closed in finally on every path.
     */
    private void completarUsuari() {
        ConsultaLogin ecl=new ConsultaLogin(sessio);

        try {
            ecl.estableixConnexio();
            ecl.omplirUsuari(sessio.getUsuari(),sessio.getNomModul());
            sessio.setUsuari(sessio.getUsuari());
            Properties defaultPreferences = ecl.carregarClausBD(sessio
                .getUsuari().getOrganitzacio());
            sessio.carregarConfiguracio(defaultPreferences);
        } catch(AuthenticationException ex) {
            GestorLog.getInstance().getLogger().log(Level.SEVERE,
                "Error d'autenticació a completarUsuari", ex);
            this.excepcioMultiple.addExcepcio(null, ex);
        } catch(FaltenPermisosException ex) {
            GestorLog.getInstance().getLogger().log(Level.SEVERE,
                "Error falten permisos a completarUsuari", ex);
            this.excepcioMultiple.addExcepcio(null, ex);
        }catch(SystemException ex) {
            GestorLog.getInstance().getLogger().log(Level.SEVERE,
                "Error de sistema a completarUsuari", ex);
            this.excepcioMultiple.addExcepcio(null, ex);
        }finally{
            tancaConnexio(ecl);
        }
    }


    /**
     * Closes only when a connection exists, since a failed connect can leave none. A close error
     * is logged as a warning and not recorded, so it does not add to the step's exceptions.
     */
    private void tancaConnexio(ConsultaLogin ecl){
        try{
            if(ecl.consultaBD.getConnexio()!=null){
                ecl.consultaBD.tancaConexio();
            }
        }catch(SQLException ex){
            GestorLog.getInstance().getLogger().log(Level.WARNING,
                "Error tancant la connexio amb BD", ex);
        }
    }


    private void obtenirFiltre() {
        ArrayList filtre = constructor.construeixFiltre();
        sessio.setColador(filtre);
    }


    @Override
    public ExcepcioMultiple getExcepcions() {
        return excepcioMultiple;
    }


    /**
     * Creates the folder and file first. It then clears read and write for everyone and grants
     * them back to the owner only, before serializing the password into login.bin. Any error,
     * including a rejected user name, is printed and swallowed, so login goes on without a saved
     * password.
     */
    private void desarPwdEnDisc(String usuari, String pwd){
        try {
            crearCarpetesFitxers(usuari);
            String path= carpetaUsuari(usuari);
            File fitxer = new File(path+"login.bin");
            fitxer.setReadable(false, false);
            fitxer.setWritable(false, false);
            fitxer.setReadable(true, true);
            fitxer.setWritable(true, true);
            Serialitzador.desa(pwd,path+"login.bin");
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }


    /**
     * Returns the user's folder as application path plus name plus slash, after checking that its
     * canonical form lies strictly inside the canonical application folder. With application path
     * /app/, the name u1 gives /app/u1, which starts with /app/ and passes, while .. resolves to /
     * and throws IOException.
     */
    private String carpetaUsuari(String usuari) throws IOException {
        String path = sessio.getPathAplicacio()+usuari+"/";
        File arrel = new File(sessio.getPathAplicacio()+".").getCanonicalFile();
        File carpeta = new File(path).getCanonicalFile();
        if(!carpeta.getPath().startsWith(arrel.getPath()+File.separator)){
            throw new IOException("Nom d'usuari no vàlid per a la carpeta: "+usuari);
        }
        return path;
    }


    /**
     * Creates missing folders and an empty login.bin, so the permission calls in desarPwdEnDisc
     * act on a file that exists.
     */
    private void crearCarpetesFitxers(String usuari) throws IOException {
        String path=carpetaUsuari(usuari);
        File file = new File(path);
        if(!file.exists()){
            file.mkdirs();
        }
        file = new File(path+"login.bin");
        if(!file.exists()){
            file.createNewFile();
        }
    }


    /**
     * A name rejected by carpetaUsuari only prints the error and returns. Otherwise login.bin is
     * deleted when both the folder and the file exist, and the result of delete is ignored.
     */
    private void esborrarPwdDeDisc(String usuari){
        String path;
        try {
            path= carpetaUsuari(usuari);
        } catch (IOException ex){
            ex.printStackTrace();
            return;
        }
        File file = new File(path);
        if(file.exists()){
            file = new File(path+"login.bin");
            if(file.exists()){
                file.delete();
            }
        }
    }

    protected void finalitzaFeina() {
    }

}
