/*
 * A key initialization request whose only field, devicetType, is INGENICO unless a caller changes
 * it.
 */
package mx.welrivex.scorpion.smart.api.events;

import mx.welrivex.scorpion.smart.SmartDeviceType;

public class InicializacionLlavesRequestEvent extends ApiSmartRequestEvent {

    public SmartDeviceType devicetType = SmartDeviceType.INGENICO;

    public InicializacionLlavesRequestEvent(String prefix) {
        super(prefix);
    }
}
