/*
 * Holds card and payment data as public, mutable fields for passing between steps of a payment.
 */
package mx.welrivex.scorpion.smart.roam.model;

public class PaymentInfo {
    public String track1Data;
    public String track2Data;
    public String pan;
    public String holderName;
    public String cardExpDate;
    public String appExpDate;
    public String terminalCapabilities;
    public String emvData;
    public String modoEntrada;
    public boolean isUnknown;
    public String encryptedTrack;
    public String ksn;
    public String amount;

    /**
     * Sets only encryptedTrack, ksn and amount; every other field stays null, and isUnknown stays
     * false, until assigned directly.
     */
    public PaymentInfo(String encryptedTrack, String ksn, String amount) {
        this.encryptedTrack = encryptedTrack;
        this.ksn = ksn;
        this.amount = amount;
    }
}
