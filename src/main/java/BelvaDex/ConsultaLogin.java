/*
 * Loads a logged-in user's data and organisation settings from the database, using SQL procedure
 * texts read from a properties resource. Each query builds its statement key from a database
 * family name derived from the connection string. It sends parameters as lists of value, type and
 * direction, and reads the returned ResultSet through the shared Consulta. Callers open a
 * connection with a connect method before calling omplirUsuari or carregarClausBD and close it
 * afterwards, as ExecutarLogin does.
 */
package BelvaDex;

import BasesDades.Consulta;

import Excepcions.AuthenticationException;
import Excepcions.SystemException;

import MSIPANBasicLog.GestorLog;

import MSIPANBasicObj.PersonaJuridica;

import AldaVio.FaltenPermisosException;

import GarbeTix.Rol;
import GarbeTix.RolAplicacio;
import GarbeTix.Sessio;
import GarbeTix.Usuari;

import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Properties;
import java.util.logging.Level;


public class ConsultaLogin {


    /**
     * Database helper through which every query in this class runs; its connection string is set
     * in the constructor and set again on each connect call.
     */
    protected Consulta consultaBD;


    /**
     * Named SQL procedure texts loaded from the properties resource, looked up with keys of the
     * form SIPAN.MSeguretat.Consulta.<family>.<operation>.
     */
    protected Properties sentenciesSeguretat;


    protected Sessio sessio;


    /**
     * Points the Consulta at the session's application connection string and loads the statements.
     * A load failure is logged and swallowed, including a missing resource, where
     * getResourceAsStream gives null and load throws. That leaves sentenciesSeguretat empty, so
     * later getProperty calls return null.
     */
    public ConsultaLogin(Sessio sessio) {
        this.sessio = sessio;
        consultaBD = new Consulta(false);
        consultaBD.setCadenaConnexio(this.sessio.getCadenaConnexioAplicacio());
        sentenciesSeguretat = new Properties();

        try (InputStream fis = getClass().getResourceAsStream("/Properties/MSeguretatSentenciesSQL.properties")) {
            sentenciesSeguretat.load(fis);
        } catch (Exception ex) {
            GestorLog.getInstance().getLogger().log(Level.SEVERE,
                "Error carregant fitxer de sentencies SQL de seguretat " +
                "/Properties/MSeguretatSentenciesSQL.properties", ex);
            ex.printStackTrace();
        }
    }


    /**
     * Connects with the session's application connection string, setting it again in case the
     * session changed it since construction. An SQLException with error code 1017 becomes
     * AuthenticationException, logged as a warning; any other SQL error or a missing driver class
     * becomes SystemException.
     */
    public void estableixConnexio() throws
        SystemException, AuthenticationException{
        consultaBD.setCadenaConnexio(sessio.getCadenaConnexioAplicacio());

        try {
            consultaBD.estableixConnexio();
        } catch (SQLException ex) {
            if(ex.getErrorCode()==1017){
                GestorLog.getInstance().getLogger().log(Level.WARNING,"Error establint connexio amb BD", ex);
                throw new AuthenticationException();
            }else{
                GestorLog.getInstance().getLogger().log(Level.SEVERE,"Error de sistema establint connexio amb BD", ex);
                throw new SystemException(ex);
            }
        } catch (ClassNotFoundException ex) {
            GestorLog.getInstance().getLogger().log(Level.SEVERE,
                "Falta o hi ha problemes amb el driver odbc", ex);
            throw new SystemException(ex);
        }
    }


    /**
     * Same steps and error mapping as estableixConnexio, but connects with the session's own
     * connection string from getCadenaConnexio instead of the application one.
     */
    public void estableixConnexioUsuari() throws
        SystemException, AuthenticationException{
        consultaBD.setCadenaConnexio(sessio.getCadenaConnexio());
        try {
            consultaBD.estableixConnexio();
        } catch (SQLException ex) {
            if(ex.getErrorCode()==1017){
                GestorLog.getInstance().getLogger().log(Level.WARNING,"Error establint connexio amb BD", ex);
                throw new AuthenticationException();
            }else{
                GestorLog.getInstance().getLogger().log(Level.SEVERE,"Error de sistema establint connexio amb BD", ex);
                throw new SystemException(ex);
            }
        } catch (ClassNotFoundException ex) {
            GestorLog.getInstance().getLogger().log(Level.SEVERE,
                "Falta o hi ha problemes amb el driver odbc", ex);
            throw new SystemException(ex);
        }
    }


    /**
     * Replaces the Consulta used by every query; the connect methods still overwrite its
     * connection string with the session's.
     */
    public void setConsultaBD(Consulta consulta) {
        this.consultaBD = consulta;
    }


    /**
     * Builds the procedure arguments in positional order: user name, password, module name, each
     * as a list of value, type Caracter and direction in. Both queries in omplirUsuari share this
     * one list.
     */
    private ArrayList getParametresOmplirUsuariOracle(Usuari usuari, String nomModulSIPAN) {
        ArrayList par = new ArrayList();
        ArrayList p = new ArrayList();
        p.add(usuari.getNomUsuari());
        p.add("Caracter");
        p.add("in");
        par.add(p);
        p = new ArrayList();
        p.add(usuari.getPwd());
        p.add("Caracter");
        p.add("in");
        par.add(p);
        p = new ArrayList();
        p.add(nomModulSIPAN);
        p.add("Caracter");
        p.add("in");
        par.add(p);

        return par;
    }

    /**
     * Maps the connection string to the family used in statement keys: a string containing oracle
     * or mysql gives Oracle, anything else gives Access, and the match is case-sensitive. For
     * example, a string containing mysql selects SIPAN.MSeguretat.Consulta.Oracle.getDadesUsuari.
     */
    private String getNomBD(){
        String nomBD= "Oracle";
        if(consultaBD.getCadenaConnexio().contains("oracle") ||
         consultaBD.getCadenaConnexio().contains("mysql")){
            nomBD="Oracle";
        }else{
            nomBD="Access";
        }
        return nomBD;
    }


    /**
     * Fills the given user in place from two queries. The first row of the first query sets the
     * user id, technician id and organisation, and every row, the first included, may add a data
     * role. The second query runs only when the first returned rows, and adds one application role
     * per row. No rows means AuthenticationException; SQL errors become SystemException.
     */
    public void omplirUsuari(Usuari usuari, String nomModulSIPAN)
        throws AuthenticationException,
        FaltenPermisosException, SystemException {
        ArrayList par = getParametresOmplirUsuariOracle(usuari,nomModulSIPAN);

        try {
            String nomBD=getNomBD();
            String select = sentenciesSeguretat.getProperty(
                "SIPAN.MSeguretat.Consulta."+nomBD+".getDadesUsuari");
            GestorLog.getInstance().getLogger().info(
                "Sentència SIPAN.MSeguretat.Consulta.Oracle.getDadesUsuari:"+select);

            ResultSet rs = executaProcedureResultSet(select, par);
            // Starts with id -1; the id and name from the first row then overwrite it before it is
            // attached to the user.
            PersonaJuridica organitzacio =  new PersonaJuridica("-1");
            // This call consumes the first row, so the do-while below handles that row before
            // advancing; a plain while loop would skip its role.
            if (rs.next()) {
                usuari.setIdString(rs.getString("IdUsuari"));
                usuari.setIdTecnic(rs.getString("IdTecnic"));
                organitzacio.setIdString(rs.getString("IdOrganitzacio"));
                organitzacio.setNom(rs.getString("Organitzacio"));
                usuari.setOrganitzacio(organitzacio);
                do{
                    String idRol = rs.getString("IdRolDadesUsuari");
                    String nomRol = rs.getString("Rol");
                    String valor = rs.getString("ValorRol");
                    String descripcio = rs.getString("Descripcio");
                    // A flag column counts as true only for the exact string S; null or any other
                    // value gives false. The Veure column feeds the amagar argument.
                    boolean editar = "S".equals(rs.getString("Editar"));
                    boolean esborrar ="S".equals( rs.getString("Esborrar"));
                    boolean inserir = "S".equals(rs.getString("Inserir"));
                    boolean amagar = "S".equals(rs.getString("Veure"));
                    // A row with a null role id adds no role, while the id and organisation
                    // already set from the first row are kept.
                    if(idRol!=null){
                        Rol rol = new Rol(idRol,nomRol,valor,descripcio,
                            editar,esborrar,inserir,amagar);
                        usuari.addRolDades(rol);
                    }
                }while (rs.next());


                select = sentenciesSeguretat.getProperty(
                    "SIPAN.MSeguretat.Consulta."+nomBD+".getDadesAplicacioUsuari");

                // Reuses the same parameter list, so this statement receives the same user name,
                // password and module name.
                rs = executaProcedureResultSet(select, par);
                while(rs.next()){
                    String id = rs.getString("idfuncionalitat");
                    String funcionalitat = rs.getString("funcionalitat");
                    RolAplicacio rap = new RolAplicacio(id,funcionalitat);
                    usuari.addRolAplicacio(rap);
                }
            }else{
                GestorLog.getInstance().getLogger().severe(
                    "La consulta per omplir les dades de l'usuari "+usuari.getNomUsuari()+
                    " no ha tornat files. Comprova que l'usuari tingui permisos");
                throw new AuthenticationException();
            }

        } catch (SQLException ex) {
            GestorLog.getInstance().getLogger().log(Level.SEVERE,
                "Error recuperant dades d'usuari de la BD",ex);
            throw new SystemException(ex);
        }
    }


    /**
     * Reads the organisation's configuration rows, selected by organisation id, into a new
     * Properties as Clau to Valor. No rows gives an empty Properties. A row with a null Clau or
     * Valor makes Properties.put throw NullPointerException, which is not caught here.
     */
    public Properties carregarClausBD(PersonaJuridica organitzacio) throws SystemException{
        Properties preferencies = new Properties();
        ArrayList par = new ArrayList();
        ArrayList p = new ArrayList();
        p.add(organitzacio.getIdString());
        p.add("Caracter");
        p.add("in");
        par.add(p);

        try{
            String tipusBaseDades=getNomBD();
            String select = sentenciesSeguretat.getProperty(
                "SIPAN.MSeguretat.Consulta."+tipusBaseDades+".getConfiguracioOrganitzacio");
            ResultSet rs = executaProcedureResultSet(select, par);
            while (rs.next()) {
                String clau = rs.getString("Clau");
                String valor = rs.getString("Valor");
                preferencies.put(clau,valor);
            }

        }catch (SQLException ex) {
            throw new SystemException(ex);
        }

        return preferencies;
    }


    /**
     * Single point through which both queries run, passing the statement text and parameter list
     * to the Consulta's ResultSet call; being protected, a subclass can override how statements
     * are run.
     */
    protected ResultSet executaProcedureResultSet(String procedure, ArrayList parametres)
        throws SQLException {
        return consultaBD.getResultatsResultsetOracle(procedure, parametres);
    }

}
