/*
 * Lists card entry modes (manual, swipe, dip), each tagged with a fixed integer code from 0 to 2.
 */
package mx.welrivex.scorpion.smart.roam.model;

public enum PaymentMethod {
    MANUAL(0),
    SWIPE(1),
    DIP(2);

    private final int code;

    PaymentMethod(int code) {
        this.code = code;
    }
}
