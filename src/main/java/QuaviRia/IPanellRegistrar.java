/*
 * Contract for an application-specific registration panel: it validates its input and registers a
 * Usuari.
 */
package QuaviRia;

import GarbeTix.Usuari;

import java.awt.MenuContainer;

public interface IPanellRegistrar extends MenuContainer {
    boolean validar();
    void registrar(Usuari u);
}
