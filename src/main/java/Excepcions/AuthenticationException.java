package Excepcions;

import java.util.ResourceBundle;

/**
 * Excepció que es llença quan el nom d'usuari o la contrasenya no són
 * correctes.
 */
public class AuthenticationException extends AplicationException {

    private ResourceBundle bundle = ResourceBundle.getBundle("Literals/Excepcions");

    @Override
    public String getMissatgePredeterminat() {
        return bundle.getString("errorAutenticacio");
    }
}
