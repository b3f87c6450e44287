package AldaVio;

import Excepcions.AplicationException;

import java.util.ResourceBundle;

/**
 * Excepció que es llença quan es vol registrar un nou usuari i aquest ja
 * existeix.
 */
public class UsuariExistentException extends AplicationException {

    private ResourceBundle bundle = ResourceBundle.getBundle("Literals/Excepcions");
    
    @Override
    public String getMissatgePredeterminat() {
        return bundle.getString("usuariExistent");
    }
}
