/*
 * Immutable pair of an authority id and an organization id; Usuari.teAuthorityPerOrganitzacio
 * matches both to decide whether a user holds that authority in that organization.
 */
package cat.creaf.sipan.administracio.model;

/**
 * Permís (authority) d'un usuari sobre una organització.
 */
public class PermisUsuariOrganitzacioAuthority {

    private String idAuthority;

    private String idOrganitzacio;

    public PermisUsuariOrganitzacioAuthority(String idAuthority, String idOrganitzacio) {
        this.idAuthority = idAuthority;
        this.idOrganitzacio = idOrganitzacio;
    }

    public String getIdAuthority() {
        return idAuthority;
    }

    public String getIdOrganitzacio() {
        return idOrganitzacio;
    }
}
