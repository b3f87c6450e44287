package Excepcions;

/**
 * Excepció d'aplicació: cada subclasse dona el seu missatge predeterminat
 * per mostrar a l'usuari.
 */
public abstract class AplicationException extends Exception {

    public AplicationException() {
        super();
    }

    public AplicationException(Throwable causa) {
        super(causa);
    }

    /**
     * @return missatge per mostrar a l'usuari
     */
    public abstract String getMissatgePredeterminat();
}
