/*
 * A sale result adding afiliacion, autorizacion, tipoOperacion and marcaTarjeta strings.
 */
package mx.welrivex.scorpion.smart.api.events;

public class VentaResponseEvent extends SmartResponseEvent {
    public String afiliacion;
    public String autorizacion;
    public String tipoOperacion;
    public String marcaTarjeta;
}
