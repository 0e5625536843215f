/*
 * Holds branch data that Gson fills from JSON, with the "id" key going to sid, and that moves
 * between Android components as a Parcelable; writeToParcel and the Parcel constructor handle the
 * same eight fields in the same order.
 */
package mx.welrivex.scorpion.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Sucursal implements Parcelable {

    /**
     * Written with writeSerializable, so the concrete Number subclass comes back on reading and a
     * null stays null.
     */
    @SerializedName("id")
    public Number sid;

    @Override
    public int describeContents() {
        return 0;
    }

    public String numero;
    public String nombre;

    public String direccion;
    public String horario;
    public Double latitud;
    public Double longitud;
    public String telefono;

    /**
     * Joins numero and nombre with " - ", so 12 and Centro give "12 - Centro"; a null part prints
     * as "null".
     */
    public String getNombreCompleto() {
        return String.format("%s - %s", numero, nombre);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this.sid);
        dest.writeString(this.numero);
        dest.writeString(this.nombre);
        dest.writeString(this.direccion);
        dest.writeString(this.horario);
        // Serializable writes keep null coordinates as null, which writeDouble could not do.
        dest.writeSerializable(this.latitud);
        dest.writeSerializable(this.longitud);
        dest.writeString(this.telefono);
    }

    public Sucursal() {
    }

    /**
     * Must read in exactly the order writeToParcel writes; reordering either side shifts values
     * into the wrong fields.
     */
    protected Sucursal(Parcel in) {
        this.sid = (Number) in.readSerializable();
        this.numero = in.readString();
        this.nombre = in.readString();
        this.direccion = in.readString();
        this.horario = in.readString();
        this.latitud = (Double) in.readSerializable();
        this.longitud = (Double) in.readSerializable();
        this.telefono = in.readString();
    }

    public static final Parcelable.Creator<Sucursal> CREATOR = new Parcelable.Creator<Sucursal>() {
        @Override
        public Sucursal createFromParcel(Parcel source) {
            return new Sucursal(source);
        }

        @Override
        public Sucursal[] newArray(int size) {
            return new Sucursal[size];
        }
    };
}
