package Excepcions;

import java.util.ResourceBundle;

/**
 * Excepció de sistema (base de dades, driver...) que embolcalla la causa.
 */
public class SystemException extends AplicationException {

    private ResourceBundle bundle = ResourceBundle.getBundle("Literals/Excepcions");

    public SystemException(Throwable causa) {
        super(causa);
    }

    @Override
    public String getMissatgePredeterminat() {
        return bundle.getString("errorSistema");
    }
}
