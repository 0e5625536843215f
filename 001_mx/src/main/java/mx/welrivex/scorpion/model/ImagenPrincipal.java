/*
 * Parcelable holder of a nombre and a numeric sid, which Gson fills from the JSON "id" key.
 */
package mx.welrivex.scorpion.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ImagenPrincipal implements Parcelable {
  public String nombre;
  @SerializedName("id") public Number sid;

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.nombre);
    // sid is written as a Serializable because Number has no dedicated Parcel method; its concrete
    // subclass and a null value both survive the trip.
    dest.writeSerializable(this.sid);
  }

  public ImagenPrincipal() {
  }

  /**
   * Reads in the same order as writeToParcel: nombre first, then sid.
   */
  protected ImagenPrincipal(Parcel in) {
    this.nombre = in.readString();
    this.sid = (Number) in.readSerializable();
  }

  public static final Parcelable.Creator<ImagenPrincipal> CREATOR =
      new Parcelable.Creator<ImagenPrincipal>() {
        @Override
        public ImagenPrincipal createFromParcel(Parcel source) {
          return new ImagenPrincipal(source);
        }

        @Override
        public ImagenPrincipal[] newArray(int size) {
          return new ImagenPrincipal[size];
        }
      };
}
