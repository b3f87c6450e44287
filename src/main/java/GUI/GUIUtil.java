package GUI;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;

/**
 * Utilitats de la interfície gràfica.
 */
public class GUIUtil {

    /**
     * Centra el component a la pantalla.
     */
    public static void centrarComponent(Component component) {
        Dimension pantalla = Toolkit.getDefaultToolkit().getScreenSize();
        component.setLocation((pantalla.width - component.getWidth()) / 2,
                (pantalla.height - component.getHeight()) / 2);
    }
}
