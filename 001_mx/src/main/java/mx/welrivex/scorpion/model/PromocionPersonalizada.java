/*
 * Base for personalized promotions. Subclasses decide the discount badge, the legend text and
 * whether only the message is shown. Gson maps the JSON key "id" to sid.
 */
package mx.welrivex.scorpion.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public abstract class PromocionPersonalizada {
	@SerializedName("id")
	public String sid;
	public String tipo;
	public String mensaje;
	public String art;
	public String suc;
	public Date fechaInicio;
	public Date fechaFin;
	public String nombreArticulo;
	public Long idGrupo;
	public Number descuento;
	public String numProm;
	public abstract String getDescuento();
	public abstract String getLeyenda();
	public String getMensajeProcesado() {
		return mensaje;
	}
	public abstract Boolean mostrarSoloMensaje();

	public boolean isInSucursal(String mySucursal) {
		// mySucursal must not be null. A null suc simply gives false.
		return mySucursal.equals(suc);
	}

	public boolean isInGrupo(long grupoId) {
		// idGrupo is unboxed for the comparison, so it must be set before calling.
		return grupoId == idGrupo;
	}
}
