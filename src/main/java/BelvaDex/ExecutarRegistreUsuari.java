/*
 * Registers a new user as a background job: feina shows a progress message, then asks the
 * RegistreUsuari to connect and register the user. Any duplicate-user, system or authentication
 * failure is recorded against that user through the inherited exception list instead of being
 * thrown. The final message is shown only when nothing was recorded.
 */
package BelvaDex;

import Excepcions.AuthenticationException;
import Excepcions.SystemException;

import AldaVio.UsuariExistentException;

import GarbeTix.Sessio;
import GarbeTix.Usuari;

import Threads.FeinaLlarga;

import java.util.ResourceBundle;


public class ExecutarRegistreUsuari extends FeinaLlarga {


    private ResourceBundle bundleSeguretat = ResourceBundle.getBundle(
        "Literals/MSeguretat");


    private Usuari usuari;


    private Sessio sessio;


    /**
     * Created in the constructor from the same session; setRegistrador replaces it, and
     * registrarUsuari then uses the replacement.
     */
    private RegistreUsuari registrador;


    public ExecutarRegistreUsuari(Usuari usuari, Sessio sessio) {
        super(false);
        this.usuari = usuari;
        this.sessio = sessio;
        registrador = new RegistreUsuari(this.sessio);
    }


    protected Object feina() {
        String textInter=bundleSeguretat.getString("registrantUsuari");
        setMissatge(textInter);

        registrarUsuari();
        if(hihaExcepcions()){
            return null;
        }

        textInter=bundleSeguretat.getString("procesFinalitzat");
        setMissatge(textInter);

        return null;
    }


    private void registrarUsuari(){
        try {
            registrador.estableixConnexio();
            registrador.registrarUsuari(usuari);
        } catch (UsuariExistentException ex) {
            addExcepcio(usuari,ex);
        } catch (SystemException ex) {
            addExcepcio(usuari,ex);
        } catch (AuthenticationException ex) {
            addExcepcio(usuari,ex);
        }
    }

    protected void finalitzaFeina() {
    }


    public RegistreUsuari getRegistrador(){
        return registrador;
    }

    public void setRegistrador(RegistreUsuari registrador){
        this.registrador=registrador;
    }

}
