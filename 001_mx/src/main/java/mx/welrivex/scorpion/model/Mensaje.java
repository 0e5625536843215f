/*
 * DBFlow model and Parcelable for an entry with titulo, fecha, mensaje, the activo, leido and
 * conImagen flags, and a vigenciaFin date. The static finders query the local table through the
 * Mensaje_Table properties, filtering on activo, leido and vigenciaFin compared with the current
 * time. writeToParcel and the Parcel constructor must keep the same field order.
 */
package mx.welrivex.scorpion.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Where;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;
import java.util.List;

public class Mensaje extends BaseModel implements Parcelable {
  /**
   * Gson fills sid from the JSON "id" key; findBySid looks rows up by this value.
   */
  @SerializedName("id") public int sid;
  public String titulo;
  public Date fecha;
  public String mensaje;
  public Boolean activo;
  /**
   * leido and conImagen default to false for objects built through the no-arg constructor; activo
   * and both dates start as null.
   */
  public Boolean leido = false;
  public Boolean conImagen = false;
  public Date vigenciaFin;

  public Mensaje() {

  }

  /**
   * Starts from activo = true and adds inclusive bounds on fecha only for non-null arguments. It
   * then keeps rows whose vigenciaFin is at or after now; a null vigenciaFin never compares true
   * in SQL, so those rows are left out.
   */
  public static List<Mensaje> findActivos(Date fechaInicio, Date fechaFin) {

    Where<Mensaje> where = SQLite.select()
                                 .from(Mensaje.class)
                                 .where(Mensaje_Table.activo.eq(true));

    if (fechaInicio != null) {
      where = where.and(Mensaje_Table.fecha.greaterThanOrEq(fechaInicio));
    }

    if (fechaFin != null) {
      where = where.and(Mensaje_Table.fecha.lessThanOrEq(fechaFin));
    }

    return where.and(Mensaje_Table.vigenciaFin.greaterThanOrEq(new Date())).queryList();
  }

  public static List<Mensaje> findAll(){
    return SQLite.select()
                 .from(Mensaje.class)
                 .queryList();
  }

  /**
   * Loads every row that is active, unread and whose vigenciaFin has not passed, then returns the
   * list size; a count of 3 means three full rows were loaded.
   */
  public static Integer cuentaNoLeidos() {
    return SQLite.select().from(Mensaje.class)
                 .where(Mensaje_Table.leido.eq(false))
                 .and(Mensaje_Table.activo.eq(true))
                 .and(Mensaje_Table.vigenciaFin.greaterThanOrEq(new Date()))
                 .queryList()
                 .size();
  }

  /**
   * Returns null when no row has this sid.
   */
  public static Mensaje findBySid(int id) {
    return SQLite.select().from(Mensaje.class)
                 .where(Mensaje_Table.sid.eq(id))
                 .querySingle();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.sid);
    dest.writeString(this.titulo);
    // Dates travel as epoch milliseconds with -1 for null, and the Boolean fields go through
    // writeValue so that null stays null.
    dest.writeLong(this.fecha != null ? this.fecha.getTime() : -1);
    dest.writeString(this.mensaje);
    dest.writeValue(this.activo);
    dest.writeValue(this.leido);
    dest.writeValue(this.conImagen);
    dest.writeLong(this.vigenciaFin != null ? this.vigenciaFin.getTime() : -1);
  }

  protected Mensaje(Parcel in) {
    this.sid = in.readInt();
    this.titulo = in.readString();
    long tmpFecha = in.readLong();
    this.fecha = tmpFecha == -1 ? null : new Date(tmpFecha);
    this.mensaje = in.readString();
    this.activo = (Boolean) in.readValue(Boolean.class.getClassLoader());
    this.leido = (Boolean) in.readValue(Boolean.class.getClassLoader());
    this.conImagen = (Boolean) in.readValue(Boolean.class.getClassLoader());
    long tmpVigenciaFin = in.readLong();
    this.vigenciaFin = tmpVigenciaFin == -1 ? null : new Date(tmpVigenciaFin);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Parcelable.Creator<Mensaje> CREATOR = new Parcelable.Creator<Mensaje>() {
    @Override
    public Mensaje createFromParcel(Parcel source) {
      return new Mensaje(source);
    }

    @Override
    public Mensaje[] newArray(int size) {
      return new Mensaje[size];
    }
  };
}
