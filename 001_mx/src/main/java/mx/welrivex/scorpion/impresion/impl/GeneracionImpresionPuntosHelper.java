/*
 * Builds a plain-text printout of a client's loyalty figures, laid out with JustificationUtil to
 * LINE_WIDTH columns. The header holds client data, the date, the balance and the sum of the
 * month's pesos. One block follows for each PuntoLealtad, with its provider name and four currency
 * lines, then a separator. getImpresion appends the header, the blocks and an empty footer in that
 * order.
 */
package mx.welrivex.scorpion.impresion.impl;

import java.util.Date;
import java.util.List;

import mx.welrivex.scorpion.Constants;
import mx.welrivex.scorpion.impresion.GeneracionImpresionHelper;
import mx.welrivex.scorpion.model.Cliente;
import mx.welrivex.scorpion.model.PuntoLealtad;
import mx.welrivex.util.text.JustificationUtil;

public class GeneracionImpresionPuntosHelper implements GeneracionImpresionHelper {

    private final Cliente cliente;
    private final List<PuntoLealtad> puntos;

    public GeneracionImpresionPuntosHelper(Cliente cliente, List<PuntoLealtad> puntos){
        this.cliente = cliente;
        this.puntos = puntos;
    }

    @Override
    public String getImpresion() {
        StringBuilder sb = new StringBuilder();
        sb.append(getHeader());

        // Each PuntoLealtad yields its own block, followed by a separator line.
        for (PuntoLealtad p : puntos) {
            sb.append(getProveedor(p));
            sb.append(JustificationUtil.SEPARATOR).append("\n");
        }

        sb.append(getFooter());

        return sb.toString();
    }

    private String getProveedor(PuntoLealtad p){
        StringBuilder sb = new StringBuilder();

        sb.append("Proveedor: \n");
        String nombre = p.nombreProveedor.trim();
        int maxCharPerLine = JustificationUtil.LINE_WIDTH;
        // The trimmed provider name is split by splitEqually against the line width, and each
        // piece is printed on its own line.
        String[] lines = JustificationUtil.splitEqually(nombre, maxCharPerLine);
        for(String line: lines){
            sb.append(line).append("\n");
        }

        // Each figure is one label/amount line built by fillStartEnd, with the amount formatted by
        // CURRENCY_FORMAT.
        sb.append(JustificationUtil.fillStartEnd("Compra anterior:", Constants.CURRENCY_FORMAT.format(p.acumuladosMesAnterior))).append("\n");
        sb.append(JustificationUtil.fillStartEnd("Objetivo de compra:", Constants.CURRENCY_FORMAT.format(p.objetivoMonto))).append("\n");
        sb.append(JustificationUtil.fillStartEnd("Tu compra este mes:", Constants.CURRENCY_FORMAT.format(p.compraAcumulada))).append("\n");
        // A null montoPesosLealtad prints as 0 instead of failing.
        sb.append(JustificationUtil.fillStartEnd("Pesos generados:", Constants.CURRENCY_FORMAT.format(p.montoPesosLealtad != null ? p.montoPesosLealtad.doubleValue() : 0))).append("\n");

        return sb.toString();
    }

    public String getHeader(){
        StringBuilder sb = new StringBuilder();
        String ancho = "-";
        int max = JustificationUtil.LINE_WIDTH;
        sb.append(JustificationUtil.repeatStr(ancho, max)).append("\n");
        sb.append(JustificationUtil.centerStr("SCORPION", max)).append("\n");
        sb.append(JustificationUtil.repeatStr(ancho, max)).append("\n");

        String[] lines = JustificationUtil.splitEqually(cliente.nombreCompleto, max);
        for(String line: lines){
            sb.append(line).append("\n");
        }

        sb.append("TARJETA: ").append(cliente.codigoBarras);
        sb.append("\nCLIENTE: ");
        sb.append(cliente.numero);
        sb.append("\n");
        sb.append(JustificationUtil.centerStr(cliente.plan, max));

        sb.append("\nFECHA: ");
        sb.append(Constants.SIMPLE_DATE_FORMAT.format(new Date()));

        sb.append("\nPUNTOS: ");
        sb.append(Constants.CURRENCY_FORMAT.format(cliente.saldoMonedero));

        sb.append("\n");

        // The total sums only the non-null montoPesosLealtad values; for example, 12.5, null and
        // 7.5 give 20.0. A null list gives 0.
        double totalPesos = 0;
        if(puntos != null){
            for(PuntoLealtad pl: puntos){
                if(pl.montoPesosLealtad != null){
                    totalPesos += pl.montoPesosLealtad.doubleValue();
                }
            }
        }
        sb.append("PESOS GANADOS ESTE MES: ").append(Constants.CURRENCY_FORMAT.format(totalPesos));
        sb.append("\n\n");

        sb.append(JustificationUtil.SEPARATOR).append("\n");

        return  sb.toString();
    }

    private String getFooter(){
        // Returns an empty string, so nothing follows the last block's separator.
        return "";
    }
}
