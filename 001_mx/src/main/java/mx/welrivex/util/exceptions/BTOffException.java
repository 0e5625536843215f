package mx.welrivex.util.exceptions;

/**
 * Bluetooth is switched off on the device.
 */
public class BTOffException extends Exception {

    public BTOffException(String message) {
        super(message);
    }
}
