/*
 * Gson-mapped entry with nombre, a numeric valor, a descripcion, and sid taken from the JSON "id"
 * key.
 */
package mx.welrivex.scorpion.model;

import com.google.gson.annotations.SerializedName;

public class ItemCatalogo {
  public String nombre;
  public Number valor;
  public String descripcion;
  @SerializedName("id") public Number sid;
}
