package mx.welrivex.scorpion.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import timber.log.Timber;

/**
 * El POJO usado para mandar todas las promociones al completo de {@link Cliente}, entre otros
 * datos.<br>
 * Este objeto funciona de modo que la lista {@link #detalles} no se recibe, pero con todas
 * las listas que sí se reciben procedemos a completar la que no viene.<br>
 */
public class TiraPromociones {

    /**
     * El {@link Cliente}
     */
    public Cliente cliente;
    /**
     * Las promociones numéricas obtenidas directamente del servidor
     */
    public List<PromocionPersonalizadaNumerica> numericas;
    /**
     * Las promociones alfanuméricas obtenidas directamente del servidor
     */
    public List<PromocionPersonalizadaAlfa> alfa;

    /**
     * Toda lista de promociones mixtas, es decir, donde se obtiene el detalle de la promoción sea cual sea
     * su tipo particular: numérico o alfanumérico.
     **/
    public List<PromocionPersonalizada> detalles;
    /**
     * Todas las sucursales con las que cuenta el {@link #cliente}
     **/
    public List<Sucursal> sucursales;
    /**
     * Todos los grupos con los que cuenta el {@link #cliente}
     **/
    public Map<Long, String> grupos;

    /**
     * La sucursal por default de este cliente.<br>
     */
    public Sucursal sucursalInicial;

    /**
     * Una vez que este objeto es obtenido es necesario procesar los datos obtenidos para completar
     * la lista de {@link #detalles} y obtener la información deseada. Desde luego, la sucursal por default
     * también es determinada.
     */
    public void initPromociones() {
        // Rebuilds detalles from scratch on every call. numericas and alfa must be non-null, or
        // addAll throws NullPointerException.
        detalles = new ArrayList<>();
        detalles.addAll(numericas);
        detalles.addAll(alfa);

        // Una vez que están todas las promociones listas, es necesario ordenarlas
        // En este caso, ordénalas por el numProm, de modo alfabético:
        Collections.sort(detalles, (promocion, t1) -> promocion.numProm.compareTo(t1.numProm));
        // después de que están todas ordenadas ya podemos eliminar las promociones repetidas
        eliminarPromocionesRepetidas();

        // Runs after duplicates are removed, so branch counts only include surviving promotions.
        // sucursales must be non-null here.
        determinarSucursalInicial();
    }

    /**
     * De acuerdo a la lista de promociones creada en el {@link TiraPromociones#initPromociones()}
     * obtiene los grupos de las promociones que estén en la sucursal dada
     *
     * @return Los identificadores de grupo presentes en esta sucursal
     */
    public Set<Long> obtenerGruposPresentes(Sucursal sucursal) {
        Set<Long> promocionesAceptadas = new HashSet<>();
        for (PromocionPersonalizada multiplePromo : detalles) {
            // sucursal.numero must be non-null. The set collapses repeated groups, so each idGrupo
            // appears once.
            if (sucursal.numero.equals(multiplePromo.suc)) {
                promocionesAceptadas.add(multiplePromo.idGrupo);
            }
        }
        return promocionesAceptadas;
    }

    public List<PromocionPersonalizada> obtenerPromocionesPorGrupo(Sucursal sucursal, Long idGrupo) {
        List<PromocionPersonalizada> promocionesAceptadas = new ArrayList<>();
        for (PromocionPersonalizada multiplePromo : detalles) {
            // Keeps the order of detalles, which initPromociones sorted by numProm.
            if (multiplePromo.isInSucursal(sucursal.numero) && multiplePromo.isInGrupo(idGrupo)) {
                promocionesAceptadas.add(multiplePromo);
            }
        }
        return promocionesAceptadas;
    }

    /**
     * Entries keep their input order inside each list. The map is a HashMap, so the order of its
     * keys is unspecified.
     */
    public static Map<String, List<PromocionPersonalizada>> promocionesAgrupadasPorNumero(List<PromocionPersonalizada> unaLista) {
        Map<String, List<PromocionPersonalizada>> promocionesAgrupadas = new HashMap<>();
        for (PromocionPersonalizada detalle : unaLista) {
            List<PromocionPersonalizada> agrupadas = promocionesAgrupadas.get(detalle.numProm);
            if (agrupadas == null) {
                agrupadas = new ArrayList<>();
                promocionesAgrupadas.put(detalle.numProm, agrupadas);
            }
            agrupadas.add(detalle);
        }
        return promocionesAgrupadas;
    }

    /**
     * Keeps one promotion per branch and article pair. The key joins suc and art with "-", for
     * example "12" and "A7" give "12-A7". A null part becomes the text "null".
     */
    private void eliminarPromocionesRepetidas() {
        Map<String, List<PromocionPersonalizada>> promocionesPorSucursalArticulo = new HashMap<>();
        for (PromocionPersonalizada detalle : detalles) {
            String clave = detalle.suc + "-" + detalle.art;
            List<PromocionPersonalizada> promosArticulo = promocionesPorSucursalArticulo.get(clave);
            if (promosArticulo == null) {
                promosArticulo = new ArrayList<>();
                promocionesPorSucursalArticulo.put(clave, promosArticulo);
            }
            promosArticulo.add(detalle);
        }
        // después de tener todas las promociones separadas por detalle es cuestión de dejar sólo un elemento
        for (Map.Entry<String, List<PromocionPersonalizada>> entrada : promocionesPorSucursalArticulo.entrySet()) {
            List<PromocionPersonalizada> promociones = entrada.getValue();
            int cantidadInicial;
            // numProm is compared as text, so "9" sorts above "10". Given "10" and "9", the
            // survivor is "9".
            if ((cantidadInicial = promociones.size()) > 1) {
                // ordénalas de modo que las más nuevas estén hasta arriba
                Collections.sort(promociones, (promo1, promo2) -> promo2.numProm.compareTo(promo1.numProm));
                Timber.d("Eliminando %s promociones de %s", (cantidadInicial - 1), entrada.getKey());
                // empieza a eliminar las viejas
                List<PromocionPersonalizada> promocionesOlvidables = promociones.subList(1, promociones.size());
                for (PromocionPersonalizada promo : promocionesOlvidables) {
                    detalles.remove(promo);
                }
            }
        }
    }

    private void determinarSucursalInicial() {
        // Necesito determinar la sucursal por default para este cliente
        // Pero primero necesito ver si al menos tiene promociones
        Map<String, Integer> cantidadPromocionesPorSucursal = new HashMap<>();
        for (PromocionPersonalizada promo : detalles) {
            Integer cantidad = cantidadPromocionesPorSucursal.get(promo.suc);
            if (cantidad == null) {
                cantidad = 0;
            }
            cantidad++;
            cantidadPromocionesPorSucursal.put(promo.suc, cantidad);
        }
        // la sucursal con más promociones
        Map.Entry<String, Integer> conMasPromociones = null;
        Set<Map.Entry<String, Integer>> entrySet = cantidadPromocionesPorSucursal.entrySet();
        for (Map.Entry<String, Integer> entry : entrySet) {
            // The comparison is strict, so on a tie the entry met first in HashMap order wins, and
            // that order is unspecified.
            if (conMasPromociones == null || entry.getValue().compareTo(conMasPromociones.getValue()) > 0) {
                conMasPromociones = entry;
            }
        }

        if (conMasPromociones != null) {
            String sucInicial = conMasPromociones.getKey();
            // The loop has no break, so the last branch with a matching numero wins. If none
            // matches, sucursalInicial keeps its previous value.
            for (Sucursal sucursal : sucursales) {
                if (sucInicial.equals(sucursal.numero)) {
                    sucursalInicial = sucursal;
                }
            }
            Timber.d("La sucursal inicial es %s", sucursalInicial);
        } else if (sucursales.size() > 0) {
            sucursalInicial = sucursales.get(0);
        } else {
            sucursalInicial = null;
        }
    }
}
