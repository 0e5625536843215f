/*
 * Gson-mapped holder of nombre and url, with sid filled from the JSON "id" key.
 */
package mx.welrivex.scorpion.model;

import com.google.gson.annotations.SerializedName;

public class Convenio {
  public String nombre;
  public String url;
  @SerializedName("id") public Number sid;
}
