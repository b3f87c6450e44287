/*
 * Serializable base object that holds only a string id, which subclasses pass up through the id
 * constructor.
 */
package MSIPANBasicObj;

import java.io.Serializable;

/**
 * Objecte bàsic identificat per un id.
 */
public class ObjecteSIPAN implements Serializable {

    private String idString;

    public ObjecteSIPAN() {
    }

    public ObjecteSIPAN(String id) {
        this.idString = id;
    }

    /**
     * Copies just the id; a null argument throws NullPointerException.
     */
    public ObjecteSIPAN(ObjecteSIPAN objecte) {
        this.idString = objecte.getIdString();
    }

    public String getIdString() {
        return idString;
    }

    public void setIdString(String id) {
        this.idString = id;
    }
}
