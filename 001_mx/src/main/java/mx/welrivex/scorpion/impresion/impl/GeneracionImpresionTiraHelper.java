/*
 * Builds the printed promotions strip for one Sucursal. It starts with a header of branch and
 * client data. Then, for each promotion group present at the branch, in ascending group id order,
 * it prints the centered group name, the group's promotions and a separator. A fixed legend footer
 * comes last. Each promotion prints either its legend alone or its discount plus legend, chosen by
 * mostrarSoloMensaje. getImpresion returns null when no Sucursal was given, so callers must handle
 * a null result.
 */
package mx.welrivex.scorpion.impresion.impl;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import mx.welrivex.scorpion.Constants;
import mx.welrivex.scorpion.impresion.GeneracionImpresionHelper;
import mx.welrivex.scorpion.model.Cliente;
import mx.welrivex.scorpion.model.PromocionPersonalizada;
import mx.welrivex.scorpion.model.Sucursal;
import mx.welrivex.scorpion.model.TiraPromociones;
import mx.welrivex.util.text.JustificationUtil;

public class GeneracionImpresionTiraHelper implements GeneracionImpresionHelper {

    private final TiraPromociones tiraPromociones;
    private final Cliente cliente;
    private final Sucursal sucursal;

    public GeneracionImpresionTiraHelper(Cliente cliente, TiraPromociones tiraPromociones, Sucursal sucursal){
        this.cliente = cliente;
        this.tiraPromociones = tiraPromociones;
        this.sucursal = sucursal;
    }

    @Override
    public String getImpresion() {

        if(this.sucursal == null){
            return null;
        }

        StringBuffer sb = new StringBuffer();
        sb.append(getHeader());

            // Group ids are copied into a list and sorted, so groups print in ascending id order
            // whatever the set's iteration order.
            Set<Long> setGrupos = tiraPromociones.obtenerGruposPresentes(this.sucursal);
            List<Long> list = new ArrayList<>(setGrupos);
            Collections.sort(list);

            Long grupoId;
            Iterator<Long> it = list.iterator();
            while (it.hasNext()) {
                grupoId = it.next();
                // The group name comes from the grupos map, keyed by the group id.
                String grupo = tiraPromociones.grupos.get(grupoId);

                sb.append(JustificationUtil.centerStr(grupo, JustificationUtil.LINE_WIDTH)).append("\n");

                // Only promotions of this group at this branch are passed on for detail printing.
                List<PromocionPersonalizada> promociones = tiraPromociones.obtenerPromocionesPorGrupo(this.sucursal, grupoId);
                imprimirDetalle(sb, promociones);

                sb.append(JustificationUtil.SEPARATOR).append("\n");
                sb.append("\n");
            }

            sb.append(getFooter());

            return sb.toString();
        }

    private void imprimirDetalle(StringBuffer sb, List<PromocionPersonalizada> promociones) {
        // previo starts empty, so the first promotion always gets a title. For example, numProm 5,
        // 5, 7 prints PROMOCIÓN 5 once and PROMOCIÓN 7 once, with each promotion still preceded by
        // a separator. previo is local, so it resets for every group.
        String previo = "";
        for (PromocionPersonalizada puntoLealtad : promociones) {
            String tituloPromo = String.format("PROMOCIÓN %s", puntoLealtad.numProm);
            sb.append(JustificationUtil.SEPARATOR).append("\n");
            // The title is printed only when it differs from the previous promotion's
            if (!previo.equals(tituloPromo)) {
                sb.append(tituloPromo).append("\n");
                previo = tituloPromo;
            }
            imprimirComponentesPromo(sb, puntoLealtad);
        }
    }

    private void imprimirComponentesPromo(StringBuffer sb, PromocionPersonalizada puntoLealtad) {
        // mostrarSoloMensaje chooses between the legend alone and the discount-plus-legend format.
        if(puntoLealtad.mostrarSoloMensaje()){
            getDetalleMensaje(sb, puntoLealtad);
        } else {
            getDetalleGenerico(sb, puntoLealtad);
        }
    }

    private void getDetalleMensaje(StringBuffer sb, PromocionPersonalizada puntoLealtad) {
        String leyenda = puntoLealtad.getLeyenda();
        String[] lines = JustificationUtil.splitEqually(leyenda, JustificationUtil.LINE_WIDTH);
        for(String line: lines){
            sb.append(line).append("\n");
        }
    }

    private void getDetalleGenerico(StringBuffer sb, PromocionPersonalizada puntoLealtad) {
        // Produces text like "<discount> - <legend>", then wraps it to the line width.
        String descripcion = String.format("%s - %s",
                puntoLealtad.getDescuento(),
                puntoLealtad.getLeyenda());

        String[] lines = JustificationUtil.splitEqually(descripcion, JustificationUtil.LINE_WIDTH);
        for(String line: lines){
            sb.append(line).append("\n");
        }
    }

    /**
     * Protected, so subclasses can override the header.
     */
    protected String getHeader(){
        StringBuilder sb = new StringBuilder();
        String ancho = "-";
        int max = JustificationUtil.LINE_WIDTH;
        sb.append(JustificationUtil.repeatStr(ancho, max)).append("\n");
        sb.append(JustificationUtil.centerStr("SCORPION", max)).append("\n");
        sb.append(JustificationUtil.repeatStr(ancho, max)).append("\n");
        // The branch name line is skipped when the name is empty. getImpresion returns before this
        // when sucursal is null, so the null check matters only to other callers.
        if (this.sucursal != null && !TextUtils.isEmpty(this.sucursal.nombre)) {
            sb.append(JustificationUtil.centerStr(this.sucursal.nombre, max)).append("\n");
        }
        sb.append("\n");

        // The name, card, number and plan lines come from tiraPromociones.cliente. The PUNTOS line
        // uses the constructor's cliente instead and is left out when that is null.
        String[] lines = JustificationUtil.splitEqually(tiraPromociones.cliente.nombreCompleto, max);
        for(String line: lines){
            sb.append(line).append("\n");
        }

        sb.append("TARJETA: ").append(tiraPromociones.cliente.codigoBarras);
        sb.append("\nCLIENTE: ");
        sb.append(tiraPromociones.cliente.numero);
        sb.append("\n");
        sb.append(JustificationUtil.centerStr(tiraPromociones.cliente.plan, max));

        sb.append("\nFECHA: ");
        sb.append(Constants.SIMPLE_DATE_FORMAT.format(new Date()));
        sb.append("\n");
        if (cliente != null) {
            // The balance is concatenated as is, without CURRENCY_FORMAT, unlike the loyalty
            // printout.
            sb.append("PUNTOS: " + cliente.saldoMonedero).append("\n");
        }
        sb.append("\n");

        return  sb.toString();
    }

    private String getFooter(){
        StringBuilder sb = new StringBuilder();
        sb.append(JustificationUtil.SEPARATOR).append("\n");
        // A fixed legend, wrapped to the line width and enclosed between two separators.
        String leyenda = "APLICAN RESTRICCIONES / LIMITADO A 10 ARTICULOS POR PROMOCION / " +
                "DESCUENTOS SUJETOS A CAMBIOS SIN PREVIO AVISO / ALCOHOL Y CIGA- RROS: " +
                "PROHIBIDA LA VENTA A MENO-RES DE 18 AÑOS / OFERTAS VIGEN- " +
                "TES PARA EL DÍA DE HOY ";

        String[] lines = JustificationUtil.splitEqually(leyenda, JustificationUtil.LINE_WIDTH);
        for(String line: lines){
            sb.append(line).append("\n");
        }
        sb.append(JustificationUtil.SEPARATOR).append("\n");
        return sb.toString();
    }
}
