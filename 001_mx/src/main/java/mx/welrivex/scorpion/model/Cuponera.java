/*
 * Gson-mapped holder; the JSON "id" key fills sid, alongside a tipo string.
 */
package mx.welrivex.scorpion.model;

import com.google.gson.annotations.SerializedName;

public class Cuponera {
  @SerializedName("id") public Number sid;
  public String tipo;
}
