/*
 * Organization object: an inherited id plus a name that stays null until setNom is called;
 * ExempleLogin prints both as the user's organization.
 */
package MSIPANBasicObj;

/**
 * Persona jurídica (organització).
 */
public class PersonaJuridica extends ObjecteSIPAN {

    private String nom;

    public PersonaJuridica(String id) {
        super(id);
    }

    public String getNom() {
        return nom;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }
}
