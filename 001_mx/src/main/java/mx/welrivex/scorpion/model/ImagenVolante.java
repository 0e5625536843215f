/*
 * Holds only a numeric sid, which Gson fills from the JSON "id" key.
 */
package mx.welrivex.scorpion.model;

import com.google.gson.annotations.SerializedName;

public class ImagenVolante {
  @SerializedName("id") public Number sid;
}
