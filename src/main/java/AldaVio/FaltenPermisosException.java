package AldaVio;

import Excepcions.AplicationException;

import java.util.ResourceBundle;

/**
 * Excepció que es llença quan l'usuari no té els permisos necessaris.
 */
public class FaltenPermisosException extends AplicationException {

    private ResourceBundle bundle = ResourceBundle.getBundle("Literals/Excepcions");

    @Override
    public String getMissatgePredeterminat() {
        return bundle.getString("faltenPermisos");
    }

}
