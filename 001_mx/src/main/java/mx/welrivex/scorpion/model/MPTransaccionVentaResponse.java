/*
 * Gson-mapped response that keeps every field as a raw String, so monto and fecha arrive unparsed
 * and callers must convert them. The class adds no behaviour beyond toString.
 */
package mx.welrivex.scorpion.model;

import com.google.gson.annotations.SerializedName;

public class MPTransaccionVentaResponse {
  @SerializedName("tipo-transaccion") public String tipoTransaccion;
  public String estatus;
  public String descripcionRechazo;
  public String fecha;
  public String producto;
  public String debitoCredito;
  public String numeroAutorizacion;
  public String afiliacion;
  public String tarjeta;
  public String tarjetahabiente;
  public String aid;
  public String arqc;
  public String moneda;
  public String leyenda2;
  public String terminal;
  public String comercio;
  public String monto;
  @SerializedName("emisor-producto") public String emisorProducto;
  public String direccion;
  public String folioZalvoNex;
  public String leyenda1;
  @SerializedName("formato-ingreso") public String formatoIngreso;

  /**
   * Prints all 22 fields in an order that differs from their declaration; a null field appears as
   * the text null inside the quotes.
   */
  @Override
  public String toString() {
    return "MPTransaccionVentaResponse{" +
            "numeroAutorizacion='" + numeroAutorizacion + '\'' +
            ", afiliacion='" + afiliacion + '\'' +
            ", emisorProducto='" + emisorProducto + '\'' +
            ", direccion='" + direccion + '\'' +
            ", folioZalvoNex='" + folioZalvoNex + '\'' +
            ", producto='" + producto + '\'' +
            ", terminal='" + terminal + '\'' +
            ", arqc='" + arqc + '\'' +
            ", debitoCredito='" + debitoCredito + '\'' +
            ", fecha='" + fecha + '\'' +
            ", tarjetahabiente='" + tarjetahabiente + '\'' +
            ", monto='" + monto + '\'' +
            ", estatus='" + estatus + '\'' +
            ", tipoTransaccion='" + tipoTransaccion + '\'' +
            ", comercio='" + comercio + '\'' +
            ", moneda='" + moneda + '\'' +
            ", leyenda1='" + leyenda1 + '\'' +
            ", formatoIngreso='" + formatoIngreso + '\'' +
            ", tarjeta='" + tarjeta + '\'' +
            ", aid='" + aid + '\'' +
            ", leyenda2='" + leyenda2 + '\'' +
            ", descripcionRechazo='" + descripcionRechazo + '\'' +
            '}';
  }
}
