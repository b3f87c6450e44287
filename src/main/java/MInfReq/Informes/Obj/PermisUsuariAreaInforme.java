package MInfReq.Informes.Obj;

/**
 * Permís d'un usuari sobre una àrea d'informes.
 */
public class PermisUsuariAreaInforme {
}
