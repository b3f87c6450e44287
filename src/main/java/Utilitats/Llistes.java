package Utilitats;

import java.util.ArrayList;

/**
 * Utilitats de llistes.
 */
public class Llistes {

    /**
     * @return una llista nova amb els mateixos elements (no es copien els elements)
     */
    public static ArrayList copiaContenidorArrayList(ArrayList llista) {
        return new ArrayList(llista);
    }
}
