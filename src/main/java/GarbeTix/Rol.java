/*
 * Holds a user role: a name, a value, a description and four row permission flags (edit, delete,
 * insert and hide). Two roles are equal when their names match exactly and their values match
 * ignoring case, and a null value on this side matches any value.
 */
package GarbeTix;

import java.io.Serializable;

/**
 * Categoria d'usuaris disponible dins el sistema.
 */
public class Rol implements Serializable {
    protected String id; // Identificador per poder indexar-lo

    protected String rol; // Nom del rol

    protected boolean editar; // At. d'editar files del rol

    protected boolean esborrar; // At. d'esborrar files del rol

    protected boolean inserir; // At. d'inserir files del rol

    protected boolean amagar; // At. d'amagar files del rol

    protected String valor;

    protected String descripcio;

    /**
     * Only the id is given. The name, value and description start as empty strings, and all four
     * permissions start false.
     */
    public Rol(String id) {
        this.id = id;
        this.rol = "";
        this.valor = "";
        this.descripcio = "";
        this.editar = false;
        this.esborrar = false;
        this.inserir = false;
        this.amagar = false;
    }

    public Rol(String id, String rol, String valor, String descripcio, boolean editar, boolean esborrar,
            boolean inserir, boolean amagar) {
        this.id = id;
        this.rol = rol;
        this.valor = valor;
        this.descripcio = descripcio;
        this.editar = editar;
        this.esborrar = esborrar;
        this.inserir = inserir;
        this.amagar = amagar;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRol() {
        return rol;
    }

    public void setRol(String rol) {
        this.rol = rol;
    }

    public String getValor() {
        return valor;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }

    public String getDescripcio() {
        return descripcio;
    }

    public void setDescripcio(String descripcio) {
        this.descripcio = descripcio;
    }

    public boolean isEditar() {
        return editar;
    }

    public void setEditar(boolean editar) {
        this.editar = editar;
    }

    public boolean isEsborrar() {
        return esborrar;
    }

    public void setEsborrar(boolean esborrar) {
        this.esborrar = esborrar;
    }

    public boolean isInserir() {
        return inserir;
    }

    public void setInserir(boolean inserir) {
        this.inserir = inserir;
    }

    public boolean isAmagar() {
        return amagar;
    }

    public void setAmagar(boolean amagar) {
        this.amagar = amagar;
    }

    @Override
    public boolean equals(Object o) {
        // The cast runs before the null check. A null argument returns false, and an argument that
        // is not a Rol throws ClassCastException.
        Rol rolAux = (Rol) o;
        if (rolAux == null)
            return false;
        // The id and the flags are ignored. For example, a role named "admin" with a null valor
        // equals any role named "admin", and one with valor "X" also equals a role with "admin"
        // and "x".
        return this.rol.equals(rolAux.getRol())
                && (this.valor == null || this.valor.equalsIgnoreCase(rolAux.getValor()));
    }

    @Override
    public int hashCode() {
        // Only rol, as a null valor matches any valor in equals.
        return rol == null ? 0 : rol.hashCode();
    }
}
