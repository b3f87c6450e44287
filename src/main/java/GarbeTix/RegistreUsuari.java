package GarbeTix;

import MSIPANBasicObj.ObjecteSIPAN;

import java.util.Date;

/**
 * Record of one user connection: entry and exit times, user, module and source IP. Every field
 * stays null until its setter is called.
 */
public class RegistreUsuari extends ObjecteSIPAN {

    private Date entrada; // Hora d'entrada de l'usuari

    private Date sortida; // Hora de sortida de l'usuari

    private Usuari usuari; // Registre per a l'usuari

    private String modul; // Modul on s'ha connectat l'usuari

    private String ip; // IP des de la qual s'ha fet la connexio

    /**
     * @return valor de la hora d'entrada
     */
    public Date getEntrada() {
        // Returns the stored Date itself, so a caller that changes it changes this record.
        return entrada;
    }

    /**
     * Asigna valor a la hora d'entrada
     * 
     * @param entrada Date amb la hora d'entrada
     */
    public void setEntrada(Date entrada) {
        // Stores the given Date without copying it, so later changes by the caller show here.
        this.entrada = entrada;
    }

    /**
     * @return valor de la hora de sortida
     */
    public Date getSortida() {
        return sortida;
    }

    /**
     * Asigna valor a la hora de sortida
     * 
     * @param sortida Date amb la hora de sortida
     */
    public void setSortida(Date sortida) {
        this.sortida = sortida;
    }

    /**
     * @return valor de l'usuari
     */
    public Usuari getUsuari() {
        return usuari;
    }

    /**
     * Asigna valor a l'usuari
     * 
     * @param usuari usuari de la sessio
     */
    public void setUsuari(Usuari usuari) {
        this.usuari = usuari;
    }

    /**
     * @return valor del modul en el qual s'ha connectat
     */
    public String getModul() {
        return modul;
    }

    /**
     * Asigna valor al modul en el qual s'ha posat
     * 
     * @param modul modul en el qual s'ha conectat
     */
    public void setModul(String modul) {
        this.modul = modul;
    }

    /**
     * @return valor de la IP desde la qual s'ha connectat
     */
    public String getIp() {
        return ip;
    }

    /**
     * Asigna valor a la IP desde la qual s'ha connectat
     * 
     * @param ip IP desde la qual s'ha connectat
     */
    public void setIp(String ip) {
        this.ip = ip;
    }

}
