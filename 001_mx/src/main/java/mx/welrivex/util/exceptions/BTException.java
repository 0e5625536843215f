package mx.welrivex.util.exceptions;

/**
 * A Bluetooth operation with a reader failed.
 */
public class BTException extends Exception {

    public BTException(String message) {
        super(message);
    }
}
