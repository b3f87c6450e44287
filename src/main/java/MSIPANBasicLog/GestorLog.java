/*
 * Eagerly built singleton that hands every caller the same java.util.logging logger named SIPAN,
 * which Consulta and ExecutarFeinaLlarga write to.
 */
package MSIPANBasicLog;

import java.util.logging.Logger;

/**
 * Dona el logger únic de l'aplicació.
 */
public class GestorLog {

    private static final GestorLog instancia = new GestorLog();

    private Logger logger = Logger.getLogger("SIPAN");

    public static GestorLog getInstance() {
        return instancia;
    }

    public Logger getLogger() {
        return logger;
    }
}
