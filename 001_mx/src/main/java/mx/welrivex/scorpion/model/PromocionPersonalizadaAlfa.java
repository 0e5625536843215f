/*
 * Promotion variant whose tipo codes "D", "F" and "E" choose the badge and legend; it never
 * requests message-only display.
 */
package mx.welrivex.scorpion.model;

import java.text.DecimalFormat;

public class PromocionPersonalizadaAlfa extends PromocionPersonalizada {
	public String marca;
	public String proveedor;
	public String lin;
	public String sLin;
	public String fam;
	public String sFam;
	public String segMer;
	public String temporada;
	public Boolean prioridad;
	public String modulo;
	public String nPar;
	public Number precio0;
	public Number precio1;
	public Number precio2;
	public Number precio3;
	public Number precio4;
	public Number montoBoletos;
	public Number boletos;
	public Number vtaValor;
	public Number vtaPuntos;
	public Number cobrarValor;
	public Number cobrarPuntos;
	public Number porcMonedero;
	public String origen;
	public Boolean status;
	public String excepTemporada;
	public String excepMarca;
	public String excepFam;
	public String excepSFam;
	public String excepLin;
	public String excepSLin;
	public String excepSegMer;
	public String excepArt;

	@Override
	public String getDescuento() {
		DecimalFormat df = new DecimalFormat("###.##");
		// "D" or "F" gives "*". "E" formats porcMonedero with at most two decimals plus "%", e.g.
		// 12.5 gives "12.5%" and 10 gives "10%". Any other tipo is returned unchanged.
		return "D".equals(tipo)||"F".equals(tipo)?"*":"E".equals(tipo)?df.format(porcMonedero) + "%":tipo;
	}

	@Override
	public String getLeyenda() {
		// For "D", a precio0 of zero gives a points-only offer and any other value gives a
		// price-plus-points offer; precio0 and cobrarPuntos must be set. "F" quotes vtaPuntos, "E"
		// shows just the article name, and any other tipo gives null.
		return "D".equals(tipo)?(precio0.intValue()==0?String.format("Por %s puntos, ll\u00e9vate %s", cobrarPuntos.toString(), nombreArticulo):String.format("Paga $%s + %s puntos y ll\u00e9vate %s",precio0.toString(), cobrarPuntos.toString(), nombreArticulo))
				:"F".equals(tipo)? String.format("En la compra de %s obten %s puntos", nombreArticulo, vtaPuntos)
				:"E".equals(tipo)?nombreArticulo:null;
	}

	@Override
	public Boolean mostrarSoloMensaje() {
		return false;
	}
}
