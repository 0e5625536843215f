/*
 * An event that carries the results of a card read as public String fields plus an unknown flag.
 * It has no constructor logic, so fields stay null or false until set.
 */
package mx.welrivex.scorpion.smart.roam.events;

import mx.welrivex.util.otto.AbstractEvent;

public class CardInfoEvent extends AbstractEvent {
    public String track1Data;
    public String track2Data;
    public String pan;
    public String holderName;
    public String cardExpDate;
    public String reference;
    public String dataEmv;
    public String applicationExpirationDate;
    public String encryptedTrack;
    public String ksn;
    public String monto;
    public String cuenta;
    public String modoEntrada;
    public boolean unknown;
}
