/*
 * Writes a new user to the database inside one transaction, using SQL procedure texts read from a
 * properties resource. A connect method opens the connection with auto-commit off. registrarUsuari
 * then runs the inserts and ends the transaction with tancaConnexioOracle, committing on success
 * or rolling back after a SystemException, and closing the connection either way. Parameters go to
 * the Consulta as lists of value, type and direction, in the positional order each procedure
 * expects.
 */
package BelvaDex;

import BasesDades.Consulta;

import Excepcions.AuthenticationException;
import Excepcions.SystemException;

import MSIPANBasicObj.PersonaFisica;

import AldaVio.UsuariExistentException;

import GarbeTix.Sessio;
import GarbeTix.Usuari;

import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Properties;

public class RegistreUsuari{


    protected Consulta consultaBD;


    protected Properties sentenciesSeguretat;


    protected Sessio sessio;


    /**
     * Starts with the session's application connection string. A failure loading the statements is
     * only printed, leaving sentenciesSeguretat empty, so later lookups give null.
     */
    public RegistreUsuari(Sessio sessio){
    this.sessio=sessio;

        consultaBD = new Consulta(false);
        this.consultaBD.setCadenaConnexio(this.sessio.getCadenaConnexioAplicacio());

        sentenciesSeguretat = new Properties();

        try(InputStream fis = getClass().getResourceAsStream("/Properties/MSeguretatSentenciesSQL.properties")){
            sentenciesSeguretat.load(fis);
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }



    /**
     * Opens the application connection and turns auto-commit off, so the inserts in
     * registrarUsuari commit or roll back together. Error code 1017 becomes
     * AuthenticationException; other SQL errors and a missing driver class become SystemException,
     * with nothing logged here.
     */
    public void estableixConnexio() throws
        SystemException, AuthenticationException{
        consultaBD.setCadenaConnexio(sessio.getCadenaConnexioAplicacio());

        try {
            consultaBD.estableixConnexio();
            consultaBD.getConnexio().setAutoCommit(false);
        } catch (SQLException ex) {
            if(ex.getErrorCode()==1017){
                throw new AuthenticationException();
            }else{
                throw new SystemException(ex);
            }
        } catch (ClassNotFoundException ex) {
            throw new SystemException(ex);
        }
    }


    /**
     * Same as estableixConnexio, including auto-commit off, but uses the session's own connection
     * string.
     */
    public void estableixConnexioUsuari() throws
        SystemException, AuthenticationException{
        consultaBD.setCadenaConnexio(sessio.getCadenaConnexio());
        try {
            consultaBD.estableixConnexio();
            consultaBD.getConnexio().setAutoCommit(false);
        } catch (SQLException ex) {
            if(ex.getErrorCode()==1017){
                throw new AuthenticationException();
            }else{
                throw new SystemException(ex);
            }
        } catch (ClassNotFoundException ex) {
            throw new SystemException(ex);
        }
    }


    

    public void setConsultaBD(Consulta consulta) {
        this.consultaBD = consulta;
    }


    /**
     * Must follow a connect call, since commit and rollback use the Consulta's current connection.
     * A SystemException from the commit step itself also lands in the catch, which then attempts a
     * rollback before rethrowing.
     */
    public void registrarUsuari(Usuari usuari)
        throws SystemException, UsuariExistentException{
        try{
            inserirDBUsuari(usuari);
            registrarUsuariPerAplicacio(usuari);

            tancaConnexioOracle(true);
        }catch(SystemException ex){
            tancaConnexioOracle(false);
            throw ex;
        }
}


    /**
     * Ends the transaction opened by a connect method and closes the connection; an SQLException
     * from commit, rollback or close becomes SystemException.
     */
    public void tancaConnexioOracle(boolean fesCommit) throws SystemException{
        try{
            if(fesCommit){
                consultaBD.getConnexio().commit();
            }else{
                consultaBD.getConnexio().rollback();
            }

            consultaBD.tancaConexio();
        }catch(SQLException ex){
            throw new SystemException(ex);
        }
    }


    public void registrarUsuariPerAplicacio(Usuari usuari) throws SystemException{

    }



    /**
     * Inserts a person with two calls on the Consulta's connection: inserirPersona with the id
     * alone, then inserirPersonaFisica with eleven arguments. Their order is id, DNI, name, two
     * surnames, email, phone, mobile, address, postal code and locality. An SQLException with
     * error code 1 becomes UsuariExistentException; any other becomes SystemException.
     */
    public void inserirPersona(PersonaFisica persona) throws SystemException,
        UsuariExistentException{
        ArrayList p, par = new ArrayList();
        
        p = new ArrayList();
        p.add(persona.getIdString());
        p.add("Caracter");
        p.add("in");
        par.add(p);

        p = new ArrayList();
        p.add(persona.getDNI());
        p.add("Caracter");
        p.add("in");
        par.add(p);

        p = new ArrayList();
        p.add(persona.getNom());
        p.add("Caracter");
        p.add("in");
        par.add(p);

        p = new ArrayList();
        p.add(persona.get1rCognom());
        p.add("Caracter");
        p.add("in");
        par.add(p);

        p = new ArrayList();
        p.add(persona.get2nCognom());
        p.add("Caracter");
        p.add("in");
        par.add(p);

        p = new ArrayList();
        p.add(persona.getEmail());
        p.add("Caracter");
        p.add("in");
        par.add(p);

        p = new ArrayList();
        p.add(persona.getTelefon());
        p.add("Caracter");
        p.add("in");
        par.add(p);

        p = new ArrayList();
        p.add(persona.getTelefonMobil());
        p.add("Caracter");
        p.add("in");
        par.add(p);

        p = new ArrayList();
        p.add(persona.getAdreca());
        p.add("Caracter");
        p.add("in");
        par.add(p);

        p = new ArrayList();
        p.add(persona.getCodiPostal());
        p.add("Caracter");
        p.add("in");
        par.add(p);

        p = new ArrayList();
        p.add(persona.getLocalitat());
        p.add("Caracter");
        p.add("in");
        par.add(p);

        try {
            ArrayList par2 = new ArrayList();
            p = new ArrayList();
            p.add(persona.getIdString());
            p.add("Caracter");
            p.add("in");
            par2.add(p);

            String select = sentenciesSeguretat.getProperty(
                "SIPAN.MSeguretat.Edicio.Oracle.inserirPersona");
            executaProcedureResultSet(select,par2);

            select = sentenciesSeguretat.getProperty(
                "SIPAN.MSeguretat.Edicio.Oracle.inserirPersonaFisica");
            executaProcedureResultSet(select, par);
        } catch (SQLException ex) {
            if(ex.getErrorCode() == 1){
                throw new UsuariExistentException();
            }else{
                throw new SystemException(ex);
            }
        }
    }
    

    /**
     * Inserts the user with four positional arguments: id, user name, password, and the id again.
     * Any SQLException becomes SystemException.
     */
    public void inserirDBUsuari(Usuari usuari) throws SystemException{
           ArrayList p, par = new ArrayList();

        p = new ArrayList();
        p.add(usuari.getIdString());
        p.add("Caracter");
        p.add("in");
        par.add(p);

        p = new ArrayList();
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
        p.add(usuari.getIdString());
        p.add("Caracter");
        p.add("in");
        par.add(p);

        try {
            String select = sentenciesSeguretat.getProperty(
                "SIPAN.MSeguretat.Edicio.Oracle.inserirUsuari");
            executaProcedureResultSet(select, par);
        } catch (SQLException ex) {
            throw new SystemException(ex);
        }
    }


    /**
     * Runs the statement as an edit through the Consulta and returns nothing, so the insert
     * methods read no result rows.
     */
    protected void executaProcedureResultSet(String procedure, ArrayList parametres)
        throws SQLException {
        consultaBD.editaRegistreOracle(procedure, parametres);
    }

}
