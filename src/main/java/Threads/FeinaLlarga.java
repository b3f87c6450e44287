package Threads;

import Excepcions.ExcepcioMultiple;

import javax.swing.SwingWorker;

/**
 * Feina que s'executa en un fil a part (vegeu {@link ExecutarFeinaLlarga}).
 * Mentre treballa, informa del que fa amb setMissatge i desa les excepcions
 * que es produeixen.
 */
public abstract class FeinaLlarga extends SwingWorker<Object, Void> {

    private boolean cancelable;

    private ExcepcioMultiple excepcions = new ExcepcioMultiple();

    /**
     * @param cancelable si l'usuari pot cancel·lar la feina
     */
    public FeinaLlarga(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /**
     * La feina que es fa fora del fil de la interfície.
     */
    protected abstract Object feina();

    /**
     * Es crida al fil de la interfície quan la feina s'ha acabat.
     */
    protected void finalitzaFeina() {
    }

    @Override
    protected final Object doInBackground() {
        return feina();
    }

    @Override
    protected final void done() {
        finalitzaFeina();
    }

    /**
     * Canvia el missatge que mostra la finestra d'espera.
     */
    public void setMissatge(String missatge) {
        firePropertyChange("missatge", null, missatge);
    }

    public void addExcepcio(Object objecte, Exception ex) {
        excepcions.addExcepcio(objecte, ex);
    }

    public boolean hihaExcepcions() {
        return getExcepcions().hihaExcepcions();
    }

    public ExcepcioMultiple getExcepcions() {
        return excepcions;
    }
}
