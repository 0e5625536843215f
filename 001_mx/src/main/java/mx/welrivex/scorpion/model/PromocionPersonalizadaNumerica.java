/*
 * Promotion variant where tipo "1" to "5" picks the badge, the legend and whether only the message
 * is shown. For type "3", seg9 equal to "S" switches the text to the free-form mensaje. seg8 is
 * printed after each quantity in the type "4" and "5" texts.
 */
package mx.welrivex.scorpion.model;

import java.text.DecimalFormat;

public class PromocionPersonalizadaNumerica extends PromocionPersonalizada {
	public String seg9;
	public String seg8;
	public String seg7;
	public String seg6;
	public String seg5;
	public String depSur;
	public String artReg;
	public String nombreArticuloRegalo;
	public String seg4;
	public String seg3;
	public String seg2;
	public String seg1;
	public String seg0;
	public String usaLimite;
	public String sinCargo;
	public String conPag;
	public Number precio;
	public Number uds;
	public Number cobradas;
	public Number regaladas;
	public Number pre0;
	public Number pre1;
	public Number pre2;
	public Number pre3;
	public Number pre4;
	public Number volumenMin;
	public Number facMinimo;
	public Number npar;
	public Number lim;
	public Boolean prioridad;
	public Boolean status;
	@Override
	public String getDescuento() {
		DecimalFormat df = new DecimalFormat("###.##");
		// Examples: "1" gives "$$$". For "2" or "3", a descuento of 15 gives "15%". For "4" or
		// "5", cobradas 3 and regaladas 1 give "3+1". Any other tipo gives null.
		return "1".equals(tipo)?"$$$": "2".equals(tipo)?df.format(descuento)+"%"
				: "3".equals(tipo)? df.format(descuento)+"%"
				:"4".equals(tipo)?String.format("%s+%s", df.format(cobradas), df.format(regaladas))
				:"5".equals(tipo)?String.format("%s+%s", df.format(cobradas), df.format(regaladas))
				:null;
	}

	@Override
	public String getLeyenda() {
		// Type "1" prints pre0 to pre2 with %s, so a missing price shows as "null" in the text.
		return "1".equals(tipo)?String.format("Si compras: %s, te puedes llevar a un precio especial de: %s por PZ, %s por PAQ, %s CAJA", nombreArticulo, pre0 ,pre1, pre2)
				:"2".equals(tipo)?String.format("En la compra de %s", nombreArticulo)
				:"3".equals(tipo)?getMensaje3()
				:"4".equals(tipo)?getMensaje4()
				:"5".equals(tipo)?getMensaje5()
				:null;
	}

	private String getMensaje3() {
		// Uses the free-form mensaje when seg9 is "S"; otherwise it uses the article name.
		return "S".equals(seg9)?mensaje:nombreArticulo;
	}

	private String getMensaje4() {
		// Keeps up to three decimals and drops trailing zeros, e.g. 2.5 gives "2.5" and 3 gives
		// "3".
		DecimalFormat df = new DecimalFormat("##.###");
		return String.format("GRATIS\n Compra: \n %s %s de %s \n y te regalamos: \n %s %s de %s\n%s",
				nombreArticulo, df.format(cobradas), seg8, nombreArticuloRegalo, df.format(regaladas), seg8, mensaje);
	}

	private String getMensaje5() {
		DecimalFormat df = new DecimalFormat("##.###");
		// When seg8 is null or empty, quantities print without it and mensaje is appended.
		// Otherwise seg8 follows each quantity and mensaje is left out.
		return seg8==null || seg8.isEmpty()?String.format("GRATIS\nCompra: \n %s de %s \ny te regalamos: \n %s de %s \n%s",
				df.format(cobradas), nombreArticulo, df.format(regaladas), nombreArticuloRegalo, mensaje)
				:String.format("GRATIS\nCompra: \n %s %s de %s \ny te regalamos: \n %s %s de %s",
						df.format(cobradas), seg8 , nombreArticulo, df.format(regaladas), seg8, nombreArticuloRegalo);
	}

	@Override
	public Boolean mostrarSoloMensaje() {
		// && binds tighter than ||, so this is true for type "4" or "5", and for type "3" only
		// when seg9 is "S" and descuento is null.
		return "3".equals(tipo)&&"S".equals(seg9)&&descuento==null || "4".equals(tipo)|| "5".equals(tipo);
	}

	@Override
	public String getMensajeProcesado() {
		// Returns null only for type "3" with seg9 "S" and a descuento set, the type-3 case that
		// mostrarSoloMensaje leaves false.
		return "3".equals(tipo)&&"S".equals(seg9)&&descuento!=null?null:mensaje;
	}
}
