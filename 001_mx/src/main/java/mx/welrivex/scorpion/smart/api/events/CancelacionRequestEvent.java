/*
 * A cancellation request with reference, amount, account, card data, refClientNum, stan and device
 * type. The constructor sets only the prefix, so callers set every other field afterwards.
 */
package mx.welrivex.scorpion.smart.api.events;

import mx.welrivex.scorpion.smart.SmartDeviceType;

public class CancelacionRequestEvent extends ApiSmartRequestEvent {

    public String referencia;
    /**
     * monto is a Double here, while VentaRequestEvent and ReversoRequestEvent hold the amount as a
     * String.
     */
    public Double monto;
    public String cuenta;
    public String dataEmv;
    public String encryptedTrack;
    public String ksn;
    public String refClientNum;
    public String stan;
    public SmartDeviceType devicetType = SmartDeviceType.INGENICO;
    public CancelacionRequestEvent(String prefix) {
        super(prefix);
    }
}
