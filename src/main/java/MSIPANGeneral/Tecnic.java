package MSIPANGeneral;

import MSIPANBasicObj.ObjecteSIPAN;

/**
 * Tècnic associat a un usuari.
 */
public class Tecnic extends ObjecteSIPAN {

    public Tecnic(String id) {
        super(id);
    }
}
