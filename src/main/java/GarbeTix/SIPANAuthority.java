/*
 * Wraps a permission string as an Acegi GrantedAuthority, and getAuthority returns that string.
 * The no-argument constructor starts it empty.
 */
package GarbeTix;

import MSIPANBasicObj.ObjecteSIPAN;

import org.acegisecurity.GrantedAuthority;

public class SIPANAuthority extends ObjecteSIPAN implements GrantedAuthority {
    private String permis;

    public SIPANAuthority() {
        this("");
    }

    public SIPANAuthority(String permis) {
        this.permis = permis;
    }

    public String getAuthority() {
        return permis;
    }

    public void setAuthority(String permis) {
        this.permis = permis;
    }

}
