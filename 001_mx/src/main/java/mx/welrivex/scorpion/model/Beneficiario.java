/*
 * Parcelable holder of nombre, fechaNacimiento and parentezco; writeToParcel and the Parcel
 * constructor must handle the fields in the same sequence.
 */
package mx.welrivex.scorpion.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class Beneficiario implements Parcelable {
    public String nombre;
    public Date fechaNacimiento;
    public String parentezco;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes nombre, then parentezco, then the date, which differs from the declaration order;
        // the Parcel constructor reads in exactly this sequence.
        dest.writeString(this.nombre);
        dest.writeString(this.parentezco);
        // The date goes out as epoch milliseconds, with -1 marking null; the reader turns -1 back
        // into null.
        dest.writeLong(this.fechaNacimiento != null ? this.fechaNacimiento.getTime() : -1);
    }

    public Beneficiario() {
    }

    protected Beneficiario(Parcel in) {
        this.nombre = in.readString();
        this.parentezco = in.readString();
        long tmpFechaNacimiento = in.readLong();
        this.fechaNacimiento = tmpFechaNacimiento == -1 ? null : new Date(tmpFechaNacimiento);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Beneficiario> CREATOR = new Parcelable.Creator<Beneficiario>() {
        @Override
        public Beneficiario createFromParcel(Parcel source) {
            return new Beneficiario(source);
        }

        @Override
        public Beneficiario[] newArray(int size) {
            return new Beneficiario[size];
        }
    };
}
