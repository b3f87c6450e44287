/*
 * Checks that ExcepcioMultiple starts empty and matches by exact class only. A SystemException
 * with a different cause matches, while AuthenticationException, a sibling subclass, does not.
 */
package Excepcions;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ExcepcioMultipleTest {

    @Test
    public void conteExcepcioPerClasse() {
        ExcepcioMultiple excepcions = new ExcepcioMultiple();
        assertFalse(excepcions.hihaExcepcions());
        excepcions.addExcepcio(null, new SystemException(new Exception("bd")));
        assertTrue(excepcions.conteExcepcio(new SystemException(null)));
        assertFalse(excepcions.conteExcepcio(new AuthenticationException()));
    }
}
