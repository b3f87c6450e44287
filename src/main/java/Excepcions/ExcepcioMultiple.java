package Excepcions;

import java.util.ArrayList;

/**
 * Recull les excepcions que es produeixen durant una feina.
 */
public class ExcepcioMultiple {

    private ArrayList<Exception> excepcions = new ArrayList<Exception>();

    /**
     * @param objecte objecte amb el qual treballava la feina
     * @param ex      excepció que s'ha produït
     */
    public void addExcepcio(Object objecte, Exception ex) {
        excepcions.add(ex);
    }

    public boolean hihaExcepcions() {
        return !excepcions.isEmpty();
    }

    /**
     * @return cert si hi ha alguna excepció de la mateixa classe que ex
     */
    public boolean conteExcepcio(Exception ex) {
        for (Exception e : excepcions) {
            if (e.getClass().equals(ex.getClass())) {
                return true;
            }
        }
        return false;
    }

    public Exception getExcepcio(int index) {
        return excepcions.get(index);
    }
}
