/*
 * Data-access contract adding lookups of a user by name and of an authority by name.
 */
package BelvaDex;

import MSIPANBD.SIPANDAO;

import GarbeTix.SIPANAuthority;
import GarbeTix.Usuari;


public interface SeguretatDAO extends SIPANDAO {


    public Usuari getUsuariPerNom(String nomUsuari);


    public SIPANAuthority getAuthority(String nom);
}
