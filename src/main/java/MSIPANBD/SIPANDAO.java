package MSIPANBD;

/**
 * Interfície base dels objectes d'accés a dades.
 */
public interface SIPANDAO {
}
