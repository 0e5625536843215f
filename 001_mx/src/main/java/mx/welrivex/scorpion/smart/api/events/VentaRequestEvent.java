/*
 * A sale request with reference, amount as a String, pan, modoEntrada, emvData, ksn,
 * encryptedTrack and devicetType. The constructor sets only the prefix, and devicetType is
 * INGENICO unless a caller changes it.
 */
package mx.welrivex.scorpion.smart.api.events;

import mx.welrivex.scorpion.smart.SmartDeviceType;

public class VentaRequestEvent extends ApiSmartRequestEvent {

    public String reference;
    public String monto;
    public String pan;
    public String modoEntrada;
    public String emvData;
    public String ksn;
    public String encryptedTrack;
    public SmartDeviceType devicetType = SmartDeviceType.INGENICO;

    public VentaRequestEvent(String prefix) {
        super(prefix);
    }
}
