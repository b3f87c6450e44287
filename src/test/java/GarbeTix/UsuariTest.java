/*
 * Tests Usuari's data-role and application-role lookups, its authority-per-organization checks,
 * the S/N alta flag and the copy constructor, each on a fresh user u1.
 */
package GarbeTix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import MSIPANBasicObj.PersonaJuridica;

import cat.creaf.sipan.administracio.model.PermisUsuariOrganitzacioAuthority;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.acegisecurity.GrantedAuthority;
import org.junit.Test;

public class UsuariTest {

    private Usuari usuari = new Usuari("u1", "p1");

    @Test
    public void rolsDeDadesSumenPermisos() {
        // The three roles carry different flag sets, so the combined result below shows the flags
        // being merged.
        usuari.addRolDades(new Rol("1", "Area", "nord", "", true, false, false, false));
        usuari.addRolDades(new Rol("2", "Area", "sud", "", false, false, true, false));
        usuari.addRolDades(new Rol("3", "Projecte", "p1", "", false, true, false, false));

        // The type matches case-sensitively while the value ignores case: SUD finds role 2, but
        // area misses.
        assertEquals("2", usuari.containsRolDades("Area", "SUD").getId());
        assertNull(usuari.containsRolDades("area", "sud"));
        // A Rol with another id, no flags and the value SUD is found in the set, so Rol equality
        // and hash code ignore the id, the flags and the value's case.
        assertTrue(new HashSet<Rol>(Arrays.asList(new Rol("9", "Area", "SUD", "", false, false, false, false)))
                .contains(usuari.containsRolDades("Area", "sud")));
        // The flags of the matching nord and sud roles are merged into one five-slot array; the
        // unknown pair X=y adds nothing and does not block the others.
        boolean[] res = usuari.resoldreRolsDades(new String[][] {{"Area", "nord"}, {"Area", "sud"}, {"X", "y"}});
        assertArrayEquals(new boolean[] {true, false, true, false, true}, res);
        // On its own, an unknown pair leaves EXISTEIX_ROL false.
        assertFalse(usuari.resoldreRolsDades(new String[][] {{"X", "y"}})[Usuari.EXISTEIX_ROL]);

        // Removal takes only the exact type and value pair, so the sud role stays.
        usuari.eliminaRolDades("Area", "nord");
        assertNull(usuari.containsRolDades("Area", "nord"));
        assertNotNull(usuari.containsRolDades("Area", "sud"));
    }

    @Test
    public void rolsAplicacio() {
        usuari.addRolAplicacio(new RolAplicacio("1", "consultar"));
        // Application role names are matched ignoring case.
        assertEquals("1", usuari.containsRolAplicacio("Consultar").getId());
        assertNull(usuari.containsRolAplicacio("editar"));
    }

    @Test
    public void authorityPerOrganitzacio() {
        assertFalse(usuari.teAuthorityPerOrganitzacio("EDITAR", "1"));
        // The returned list is the user's own, so adding to it changes what
        // teAuthorityPerOrganitzacio sees.
        usuari.getOrganitzacionsPerAuthority().addAll(Arrays.asList(
                new PermisUsuariOrganitzacioAuthority("EDITAR", "1"),
                new PermisUsuariOrganitzacioAuthority("VEURE", "2")));
        assertTrue(usuari.teAuthorityPerOrganitzacio("EDITAR", "1"));
        // Authority and organization must match within the same entry, and a null authority gives
        // false rather than an exception.
        assertFalse(usuari.teAuthorityPerOrganitzacio("EDITAR", "2"));
        assertFalse(usuari.teAuthorityPerOrganitzacio(null, "1"));
        assertEquals(1, usuari.getOrganitzacionsPerAuthority("VEURE").size());
    }

    @Test
    public void altaComSN() {
        // Only an upper-case S sets alta; s reads back as N.
        usuari.setAltaString("s");
        assertEquals("N", usuari.getAltaString());
        usuari.setAltaString("S");
        assertTrue(usuari.getAlta());
        assertEquals("S", usuari.getAltaString());
    }

    @Test
    public void copiaTeLlistesPropies() {
        usuari.setIdUsuari("3");
        usuari.addRolAplicacio(new RolAplicacio("1", "consultar"));
        usuari.setAuthorities(new ArrayList<SIPANAuthority>(Arrays.asList(new SIPANAuthority("ROLE_A"))));
        usuari.getOrganitzacionsPerAuthority().add(new PermisUsuariOrganitzacioAuthority("EDITAR", "1"));
        usuari.setIdTecnic("7");
        usuari.setOrganitzacio(new PersonaJuridica("2"));
        usuari.setAlta(true);
        // The copy keeps the ids, authorities, organization and alta but has its own role list: a
        // role added to the copy does not appear in the original.
        Usuari copia = new Usuari(usuari);
        copia.addRolAplicacio(new RolAplicacio("2", "editar"));
        assertEquals("3", copia.getIdUsuari());
        assertNotNull(copia.containsRolAplicacio("consultar"));
        assertNull(usuari.containsRolAplicacio("editar"));
        assertTrue(copia.teAuthorityPerOrganitzacio("EDITAR", "1"));
        assertEquals("7", copia.getIdTecnic());
        assertEquals("2", copia.getOrganitzacio().getIdString());
        assertEquals("S", copia.getAltaString());
        GrantedAuthority authority = copia.getAuthorities().get(0);
        assertEquals("ROLE_A", authority.getAuthority());
        // A SIPANAuthority built without a name reports an empty string.
        assertEquals("", new SIPANAuthority().getAuthority());
    }
}
