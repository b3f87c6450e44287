/*
 * Holds a natural person's id, inherited from ObjecteSIPAN, plus ten string fields of personal and
 * contact data. Each field has its own getter and setter pair. Nothing is checked or formatted,
 * and each field stays null until it is set.
 */
package MSIPANBasicObj;

/**
 * Persona física, amb les dades que es desen en registrar-la.
 */
public class PersonaFisica extends ObjecteSIPAN {

    private String dni;

    private String nom;

    private String cognom1;

    private String cognom2;

    private String email;

    private String telefon;

    private String telefonMobil;

    private String adreca;

    private String codiPostal;

    private String localitat;

    /**
     * Only the id is set here; everything else is filled in later through the setters.
     */
    public PersonaFisica(String id) {
        super(id);
    }

    /**
     * The accessors for dni are spelt getDNI and setDNI, so bean introspection sees this property
     * as DNI.
     */
    public String getDNI() {
        return dni;
    }

    public void setDNI(String dni) {
        this.dni = dni;
    }

    public String getNom() {
        return nom;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }

    /**
     * cognom1 and cognom2 are read and written through get1rCognom/set1rCognom and
     * get2nCognom/set2nCognom.
     */
    public String get1rCognom() {
        return cognom1;
    }

    public void set1rCognom(String cognom1) {
        this.cognom1 = cognom1;
    }

    public String get2nCognom() {
        return cognom2;
    }

    public void set2nCognom(String cognom2) {
        this.cognom2 = cognom2;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTelefon() {
        return telefon;
    }

    public void setTelefon(String telefon) {
        this.telefon = telefon;
    }

    public String getTelefonMobil() {
        return telefonMobil;
    }

    public void setTelefonMobil(String telefonMobil) {
        this.telefonMobil = telefonMobil;
    }

    public String getAdreca() {
        return adreca;
    }

    public void setAdreca(String adreca) {
        this.adreca = adreca;
    }

    public String getCodiPostal() {
        return codiPostal;
    }

    public void setCodiPostal(String codiPostal) {
        this.codiPostal = codiPostal;
    }

    public String getLocalitat() {
        return localitat;
    }

    public void setLocalitat(String localitat) {
        this.localitat = localitat;
    }
}
