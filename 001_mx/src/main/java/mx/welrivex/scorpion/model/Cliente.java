/*
 * Parcelable record made of string identity and address fields, four Double balances, a plan name,
 * a promotor flag, a Beneficiario list and a Sucursal. Instances move between Android components
 * through writeToParcel and the Parcel constructor, which must process every field in the same
 * order with matching calls. The copy constructor copies field by field. getFechaNacimiento turns
 * the stored date string into a Date using the shared format from Constants.
 */
package mx.welrivex.scorpion.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import mx.welrivex.scorpion.Constants;

public class Cliente implements Parcelable {
  /**
   * Known values for the plan field; plan itself is a free String, so nothing forces it to hold
   * one of these.
   */
  public static final String PLAN_PREMIUM = "PREMIUM";
  public static final String PLAN_BRONCE = "BRONCE";
  public static final String PLAN_PLATA = "PLATA";
  public static final String PLAN_ORO = "ORO";
  public static final String PLAN_NA = "NA";
  public static final String PLAN_CLIENTE_FRECUENTE = "CLIENTE FRECUENTE";
  public static final String PLAN_CLIENTE_PREMIUM = "CLIENTE PREMIUM";
  public static final String PLAN_CLIENTE_PLATINO = "CLIENTE PLATINO";
  public static final String PLAN_CLIENTE_SCORPION = "CLIENTE SCORPION";
  public static final String PLAN_CONSUMIDOR_FINAL = "CONSUMIDOR FINAL";

  public String numero;
  public String nombre;
  public String segmento;
  public String codigoPostal;
  public String rfc;
  public String apellidoPaterno;
  public String nombreCompleto;
  public String apellidoMaterno;
  public String codigoBarras;
  public String direccion;
  public String direccion2;
  public String ciudad;
  public String estado;
  public String pais;
  public String telefono1;
  public String telefono2;
  public String fechaNacimiento;
  public String razonSocial;
  public String email;
  public Double totalPuntos;
  public Double saldoPuntos;
  public Double totalMonedero;
  public Double saldoMonedero;
  public String plan;
  public boolean promotor;
  /**
   * Starts as Collections.emptyList(), which is immutable, so callers must replace the list rather
   * than add to it; the Parcel constructor swaps in the list it reads.
   */
  public List<Beneficiario> beneficiarios = Collections.emptyList();
  public Sucursal sucursal;

  /**
   * Reads the fields in the exact order writeToParcel writes them; reordering either side shifts
   * every later value.
   */
  protected Cliente(Parcel in) {
    numero = in.readString();
    nombre = in.readString();
    segmento = in.readString();
    codigoPostal = in.readString();
    rfc = in.readString();
    apellidoPaterno = in.readString();
    nombreCompleto = in.readString();
    apellidoMaterno = in.readString();
    codigoBarras = in.readString();
    direccion = in.readString();
    direccion2 = in.readString();
    ciudad = in.readString();
    estado = in.readString();
    pais = in.readString();
    telefono1 = in.readString();
    telefono2 = in.readString();
    fechaNacimiento = in.readString();
    razonSocial = in.readString();
    email = in.readString();
    // readValue pairs with writeValue, which records a type tag, so a null Double comes back as
    // null rather than 0.
    totalPuntos = (Double) in.readValue(Double.class.getClassLoader());
    saldoPuntos = (Double) in.readValue(Double.class.getClassLoader());
    totalMonedero = (Double) in.readValue(Double.class.getClassLoader());
    saldoMonedero = (Double) in.readValue(Double.class.getClassLoader());
    plan = in.readString();
    // promotor travels as a single byte, 1 for true and 0 for false.
    promotor = in.readByte() != 0;
    beneficiarios = in.createTypedArrayList(Beneficiario.CREATOR);
    sucursal = in.readParcelable(Sucursal.class.getClassLoader());
  }

  public Cliente() {}

  /**
   * Copies references, so the copy shares the same beneficiarios list and Sucursal object with the
   * source; o must not be null.
   */
  public Cliente(Cliente o) {
    this.numero = o.numero;
    this.nombre = o.nombre;
    this.segmento = o.segmento;
    this.codigoPostal = o.codigoPostal;
    this.rfc = o.rfc;
    this.apellidoPaterno = o.apellidoPaterno;
    this.nombreCompleto = o.nombreCompleto;
    this.apellidoMaterno = o.apellidoMaterno;
    this.codigoBarras = o.codigoBarras;
    this.direccion = o.direccion;
    this.direccion2 = o.direccion2;
    this.ciudad = o.ciudad;
    this.estado = o.estado;
    this.pais = o.pais;
    this.telefono1 = o.telefono1;
    this.telefono2 = o.telefono2;
    this.fechaNacimiento = o.fechaNacimiento;
    this.razonSocial = o.razonSocial;
    this.email = o.email;
    this.totalPuntos = o.totalPuntos;
    this.saldoPuntos = o.saldoPuntos;
    this.totalMonedero = o.totalMonedero;
    this.saldoMonedero = o.saldoMonedero;
    this.plan = o.plan;
    this.promotor = o.promotor;
    this.beneficiarios = o.beneficiarios;
    this.sucursal = o.sucursal;
  }

  /**
   * Parses fechaNacimiento with Constants.SCORPION_DATE_FORMAT; a null field or any parse failure
   * returns null instead of throwing.
   */
  public Date getFechaNacimiento() {
    if (this.fechaNacimiento != null) {
      try {
        return Constants.SCORPION_DATE_FORMAT.parse(this.fechaNacimiento);
      } catch (Exception e) {
        return null;
      }
    }

    return null;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(numero);
    dest.writeString(nombre);
    dest.writeString(segmento);
    dest.writeString(codigoPostal);
    dest.writeString(rfc);
    dest.writeString(apellidoPaterno);
    dest.writeString(nombreCompleto);
    dest.writeString(apellidoMaterno);
    dest.writeString(codigoBarras);
    dest.writeString(direccion);
    dest.writeString(direccion2);
    dest.writeString(ciudad);
    dest.writeString(estado);
    dest.writeString(pais);
    dest.writeString(telefono1);
    dest.writeString(telefono2);
    dest.writeString(fechaNacimiento);
    dest.writeString(razonSocial);
    dest.writeString(email);
    dest.writeValue(totalPuntos);
    dest.writeValue(saldoPuntos);
    dest.writeValue(totalMonedero);
    dest.writeValue(saldoMonedero);
    dest.writeString(plan);
    dest.writeByte((byte) (promotor ? 1 : 0));
    // writeTypedList pairs with createTypedArrayList, which rebuilds each entry through
    // Beneficiario.CREATOR.
    dest.writeTypedList(beneficiarios);
    // writeParcelable stores the class name along with the data, so readParcelable can rebuild the
    // Sucursal with the given class loader.
    dest.writeParcelable(sucursal, flags);
  }

  public static final Creator<Cliente> CREATOR =
      new Creator<Cliente>() {
        @Override
        public Cliente createFromParcel(Parcel in) {
          return new Cliente(in);
        }

        @Override
        public Cliente[] newArray(int size) {
          return new Cliente[size];
        }
      };


}
