/*
 * A Rol whose value field holds the given functionality name.
 */
package GarbeTix;

public class RolAplicacio extends Rol {

    public RolAplicacio(String id) {
        super(id);
    }

    public RolAplicacio(String id, String funcionalitat) {
        super(id);
        this.valor = funcionalitat;
    }

}
