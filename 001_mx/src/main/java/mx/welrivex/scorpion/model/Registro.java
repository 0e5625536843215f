/*
 * Registration data passed between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor must handle the fields in the same order, or every later field is read into
 * the wrong place. The birth date travels as epoch milliseconds, with -1 standing for a missing
 * date.
 */
package mx.welrivex.scorpion.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class Registro implements Parcelable{

	public String nombre;
	public String apellidoPaterno;
	public String apellidoMaterno;
	public Date fechaNacimiento;
	public String giroNegocio;
	public String telefonoCelular;
	public String correoElectronico;

	public Registro(String nombre, String apellidoPaterno, String apellidoMaterno, Date fechaNacimiento, String giroNegocio, String telefonoCelular, String correoElectronico) {
		this.nombre = nombre;
		this.apellidoPaterno = apellidoPaterno;
		this.apellidoMaterno = apellidoMaterno;
		this.fechaNacimiento = fechaNacimiento;
		this.giroNegocio = giroNegocio;
		this.telefonoCelular = telefonoCelular;
		this.correoElectronico = correoElectronico;
	}


	@Override
	public int describeContents() {
		// Returns 0 because the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.nombre);
		dest.writeString(this.apellidoPaterno);
		dest.writeString(this.apellidoMaterno);
		// Writes a null date as -1, the value the Parcel constructor turns back into null.
		dest.writeLong(this.fechaNacimiento != null ? this.fechaNacimiento.getTime() : -1);
		dest.writeString(this.giroNegocio);
		dest.writeString(this.telefonoCelular);
		dest.writeString(this.correoElectronico);
	}

	/**
	 * Reads the fields in exactly the order writeToParcel wrote them; the three strings come
	 * before the long date.
	 */
	protected Registro(Parcel in) {
		this.nombre = in.readString();
		this.apellidoPaterno = in.readString();
		this.apellidoMaterno = in.readString();
		long tmpFechaNacimiento = in.readLong();
		this.fechaNacimiento = tmpFechaNacimiento == -1 ? null : new Date(tmpFechaNacimiento);
		this.giroNegocio = in.readString();
		this.telefonoCelular = in.readString();
		this.correoElectronico = in.readString();
	}

	/**
	 * Android uses this to rebuild Registro objects, and arrays of them, from a Parcel.
	 */
	public static final Creator<Registro> CREATOR = new Creator<Registro>() {
		@Override
		public Registro createFromParcel(Parcel source) {
			return new Registro(source);
		}

		@Override
		public Registro[] newArray(int size) {
			return new Registro[size];
		}
	};

	@Override
	public String toString() {
		// Shows every field. The date uses Date.toString, and null fields print as "null".
		return "Registro{" +
				"nombre='" + nombre + '\'' +
				", apellidoPaterno='" + apellidoPaterno + '\'' +
				", apellidoMaterno='" + apellidoMaterno + '\'' +
				", fechaNacimiento=" + fechaNacimiento +
				", giroNegocio='" + giroNegocio + '\'' +
				", telefonoCelular='" + telefonoCelular + '\'' +
				", correoElectronico='" + correoElectronico + '\'' +
				'}';
	}
}
