/*
 * Models an application user: login name and password, a technician and organisation, two role
 * lists, authority grants scoped per organisation, report-area permissions and an active flag.
 * Data-role lookups and removal all go through containsRolDades, which finds a stored Rol by
 * building a probe Rol and relying on Rol's equality through ArrayList.indexOf. resoldreRolsDades
 * combines the matched data roles into one permission array indexed by the PERMIS_ and
 * EXISTEIX_ROL constants. Organisation checks filter the per-authority grant list by authority id,
 * then by organisation id.
 */
package GarbeTix;

import MInfReq.Informes.Obj.PermisUsuariAreaInforme;

import MSIPANBasicObj.ObjecteSIPAN;
import MSIPANBasicObj.PersonaJuridica;

import MSIPANGeneral.Tecnic;

import Utilitats.Llistes;

import cat.creaf.sipan.administracio.model.PermisUsuariOrganitzacioAuthority;

import java.util.ArrayList;
import java.util.List;

public class Usuari extends ObjecteSIPAN {

  private String nomUsuari;
  private String idTecnic;
  private Tecnic tecnic;
  private String pwd;
  private PersonaJuridica organitzacio;
  private ArrayList rolsDades;
  private ArrayList rolsAplicacio;
  private List<SIPANAuthority> authorities;
  private List<PermisUsuariOrganitzacioAuthority> organitzacionsPerAuthority;
  private List<PermisUsuariAreaInforme> areesAmbPermisInforme;
  private boolean alta;
  
  /**
   * Indexes into the five-element array returned by resoldreRolsDades, not bit flags.
   */
  public static final int PERMIS_EDITAR = 0;
  public static final int PERMIS_ESBORRAR = 1;
  public static final int PERMIS_INSERIR = 2;
  public static final int PERMIS_AMAGAR = 3;
  public static final int EXISTEIX_ROL = 4;

  public Usuari() {
    super("-1");
    tecnic = new Tecnic("-1");
    nomUsuari = "";
    pwd = "";
    rolsDades = new ArrayList();
    rolsAplicacio = new ArrayList();
    authorities = new ArrayList();
    organitzacionsPerAuthority = new ArrayList();
    areesAmbPermisInforme= new ArrayList(); 
  }

  /**
   * Unlike the no-argument constructor, this one leaves tecnic, idTecnic and organitzacio null.
   */
  public Usuari(String nom, String pwd) {
    super("-1");
    nomUsuari = nom;
    this.pwd = pwd;
    this.rolsDades = new ArrayList();
    rolsAplicacio = new ArrayList();
    authorities = new ArrayList();
    organitzacionsPerAuthority = new ArrayList();
    areesAmbPermisInforme = new ArrayList();
  }

  /**
   * Tecnic and organisation objects are shared with the source user, not duplicated; the two
   * permission lists become new ArrayLists holding the same elements.
   */
  public Usuari(Usuari usuari) {
    super(usuari);

    nomUsuari = usuari.getNomUsuari();
    idTecnic = usuari.getIdTecnic();
    tecnic = usuari.getTecnic();
    pwd = usuari.getPwd();
    organitzacio = usuari.getOrganitzacio();
    alta = usuari.getAlta();
    this.rolsDades = Llistes.copiaContenidorArrayList(usuari.rolsDades);
    rolsAplicacio = Llistes.copiaContenidorArrayList(usuari.rolsAplicacio);
    // The cast requires the source's authorities to be an ArrayList; a different List set through
    // setAuthorities makes it throw ClassCastException.
    authorities = Llistes.copiaContenidorArrayList((ArrayList) usuari.getAuthorities());
    organitzacionsPerAuthority = new ArrayList(usuari.getOrganitzacionsPerAuthority());
    areesAmbPermisInforme = new ArrayList(usuari.getAreesAmbPermisInforme());
  }
  
  public String getIdUsuari() {
    return getIdString();
  }

  public void setIdUsuari(String id) {
    setIdString(id);
  }
  
  public String getNomUsuari() {
    return nomUsuari;
  }

  public void setNomUsuari(String nom) {
    nomUsuari = nom;
  }

  public String getPwd() {
    return pwd;
  }

  public void setPwd(String pwd) {
    this.pwd = pwd;
  }

  public void addRolAplicacio(Rol rol) {
    rolsAplicacio.add(rol);
  }

  public void addRolDades(Rol rol) {
    rolsDades.add(rol);
  }

  public Rol containsRolAplicacio(String valor) {
    // The probe carries an empty role name and the searched valor, so a match depends entirely on
    // how Rol.equals compares these fields; returns the stored instance, or null when none
    // matches.
    Rol rolAux = new Rol("-1");
    rolAux.setRol("");
    rolAux.setValor(valor);
    int index = rolsAplicacio.indexOf(rolAux);

    if (index == -1) {
      return null;
    }

    return (Rol) rolsAplicacio.get(index);
  }

  public Rol containsRolDades(String nomRol, String valor) {
    Rol rolAux = new Rol("-1");
    rolAux.setRol(nomRol);
    rolAux.setValor(valor);
    // indexOf calls equals on the probe, so the first stored Rol that Rol.equals accepts is
    // returned.
    int index = rolsDades.indexOf(rolAux);

    if (index == -1) {
      return null;
    }

    return (Rol) rolsDades.get(index);
  }

  public void eliminaRolDades(String nomRol, String valor) {
    Rol r = null;

    // Removes only the first matching role; a duplicate stored under the same name and value would
    // remain.
    if ((r = containsRolDades(nomRol, valor)) != null) {
      rolsDades.remove(r);
    }
  }

  // Each query row is {nomRol, valor}; the permissions of all matching roles are OR-ed together.
  public boolean[] resoldreRolsDades(String[][] query) {
    // Example: query {{"A","x"},{"B","y"}} where only A/x is held, with editar true and the rest
    // false, gives {true,false,false,false,true}. An empty query, or no matches, leaves all five
    // false.
    boolean[] res = new boolean[5];
    res[Usuari.PERMIS_EDITAR] = false;
    res[Usuari.PERMIS_ESBORRAR] = false;
    res[Usuari.PERMIS_INSERIR] = false;
    res[Usuari.PERMIS_AMAGAR] = false;
    res[Usuari.EXISTEIX_ROL] = false;

    for (int i = 0; i < query.length; i++) {
      Rol rol = containsRolDades(query[i][0], query[i][1]);

      if (rol != null) {
        res[Usuari.PERMIS_EDITAR] = res[Usuari.PERMIS_EDITAR] || rol.isEditar();
        res[Usuari.PERMIS_ESBORRAR] = res[Usuari.PERMIS_ESBORRAR] || rol.isEsborrar();
        res[Usuari.PERMIS_INSERIR] = res[Usuari.PERMIS_INSERIR] || rol.isInserir();
        res[Usuari.PERMIS_AMAGAR] = res[Usuari.PERMIS_AMAGAR] || rol.isAmagar();
        res[Usuari.EXISTEIX_ROL] = true;
      }
    }

    return res;
  }
  
  public PersonaJuridica getOrganitzacio() {
    return organitzacio;
  }

  public void setOrganitzacio(PersonaJuridica organitzacio) {
    this.organitzacio = organitzacio;
  }

  public List<SIPANAuthority> getAuthorities() {
    return authorities;
  }

  public void setAuthorities(List<SIPANAuthority> authorities) {
    this.authorities = authorities;
  }

  public String getIdTecnic() {
    return idTecnic;
  }

  public void setIdTecnic(String idTecnic) {
    this.idTecnic = idTecnic;
  }

  public void setTecnic(Tecnic tecnic) {
    this.tecnic = tecnic;
  }
  
  public Tecnic getTecnic() {
    return tecnic;
  }

  public boolean teAuthorityPerOrganitzacio(String idAuthority, String idOrganitzacio) {
    boolean editable = false;
    // A null idAuthority yields an empty list here, so the method returns false.
    List<PermisUsuariOrganitzacioAuthority> permisosOrg = getOrganitzacionsPerAuthority(idAuthority);
    for (int i = 0; i < permisosOrg.size(); i++) {
      // idOrganitzacio is dereferenced, so passing null throws NullPointerException whenever at
      // least one grant exists for the authority. The loop keeps scanning after a hit, but the
      // result stays true.
      if (idOrganitzacio.equals(permisosOrg.get(i).getIdOrganitzacio())) {
        editable = true;
      }
    }
    return editable;
  }
  
  public List<PermisUsuariOrganitzacioAuthority> getOrganitzacionsPerAuthority(String idAuthority) {
    // A fresh list is built on each call, so changing it never alters the user's stored grants.
    List<PermisUsuariOrganitzacioAuthority> orgsPerAuthorityFiltrades = new ArrayList();
    if (idAuthority==null) return orgsPerAuthorityFiltrades;
    for (int i = 0; i < organitzacionsPerAuthority.size(); i++) {
      if (idAuthority.equals(organitzacionsPerAuthority.get(i).getIdAuthority())) {
        orgsPerAuthorityFiltrades.add(organitzacionsPerAuthority.get(i));
      }
    }
    return orgsPerAuthorityFiltrades;
  }

  public List<PermisUsuariOrganitzacioAuthority> getOrganitzacionsPerAuthority() {
    // Returns the live list, unlike the filtering overload, so callers' changes affect this user.
    return organitzacionsPerAuthority;
  }

  public void setOrganitzacionsPerAuthority(List<PermisUsuariOrganitzacioAuthority> organitzacionsPerAuthority) {
    this.organitzacionsPerAuthority = organitzacionsPerAuthority;
  }

  public List<PermisUsuariAreaInforme> getAreesAmbPermisInforme() {
    return areesAmbPermisInforme;
  }

  public void setAreesAmbPermisInforme(List<PermisUsuariAreaInforme> areesAmbPermisInforme) {
    this.areesAmbPermisInforme = areesAmbPermisInforme;
  }

  public boolean getAlta()
  {
      return this.alta;
  }
  
  public void setAlta(boolean alta)
  {
      this.alta = alta;
  }
  
  public String getAltaString()
  {
      // Encodes the flag as "S" for true and "N" for false.
      if (this.alta)
        return "S";
      else
        return "N";
  }
  
  public void setAltaString(String s)
  {
      // Only exactly "S" sets the flag; "N", lowercase "s", null or any other value clears it.
      this.alta = "S".equals(s);
  }  
}
