/*
 * Holds one supplier's loyalty-plan figures. Amounts and percentages are Numbers; the target and
 * previous-month totals are Doubles.
 */
package mx.welrivex.scorpion.model;

public class PuntoLealtad {

	public String folioPlan;
	public String numeroProveedor;
	public String nombreProveedor;
	public Number montoPesosLealtad;
	public Number compraAcumulada;
	public Number porcentajePesosLealtad;
	public Double objetivoMonto;
	public Double acumuladosMesAnterior;
	public Number puntosGanados;
}
