/*
 * Holds promotion data; Gson reads the JSON key "id" into sid and the other fields by name.
 */
package mx.welrivex.scorpion.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class Promocion {

	@SerializedName("id")
	public Long sid;
	public String nombre;
	public Date vigenciaInicio;
	public Date vigenciaFin;

}
