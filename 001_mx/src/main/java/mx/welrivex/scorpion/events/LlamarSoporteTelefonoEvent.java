/*
 * Event carrying one phone number string, stored unchanged and possibly null.
 */
package mx.welrivex.scorpion.events;

public class LlamarSoporteTelefonoEvent {
    public String telefono;

    public LlamarSoporteTelefonoEvent(String telefono) {
        this.telefono = telefono;
    }
}
