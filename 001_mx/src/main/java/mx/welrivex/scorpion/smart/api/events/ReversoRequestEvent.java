/*
 * A reversal request with reference, amount, account, card data, stan and devicetType, which
 * defaults to INGENICO.
 */
package mx.welrivex.scorpion.smart.api.events;

import mx.welrivex.scorpion.smart.SmartDeviceType;

public class ReversoRequestEvent extends ApiSmartRequestEvent {

    public String reference;
    public String monto;
    public String cuenta;
    public String dataEmv;
    public String encryptedTrack;
    public String ksn;
    /**
     * stan is a boxed Long that stays null until it is set, unlike the String stan in
     * CancelacionRequestEvent.
     */
    public Long stan;
    public SmartDeviceType devicetType = SmartDeviceType.INGENICO;

    public ReversoRequestEvent(String prefix) {
        super(prefix);
    }
}
