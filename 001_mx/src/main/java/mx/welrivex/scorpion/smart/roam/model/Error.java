package mx.welrivex.scorpion.smart.roam.model;

/**
 * Why a card-reader transaction failed: a code the screens map to their text, and a message.
 */
public class Error {

    private final ErrorCode errorCode;
    private final String message;

    public Error(ErrorCode errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public static Error getEmvTransactionErrorWithMessage(String message) {
        return new Error(ErrorCode.EMV_TRANSACTION_ERROR, message);
    }

    public static Error getCardReaderGeneralErrorWithMessage(String message) {
        return new Error(ErrorCode.CARD_READER_GENERAL_ERROR, message);
    }

    public static Error getCardNotSupportedError() {
        return new Error(ErrorCode.CARD_NOT_SUPPORTED, "Tarjeta no soportada");
    }

    public static Error getCardBlockedError() {
        return new Error(ErrorCode.CARD_BLOCKED, "Tarjeta bloqueada");
    }

    public static Error getCardReaderTimeoutError() {
        return new Error(ErrorCode.CARD_READER_TIME_OUT_ERROR, "Tiempo de lectura superado");
    }

    public static Error getCardDeclinedByIssuerError() {
        return new Error(ErrorCode.CARD_DECLINED_BY_ISSUER, "Tarjeta declinada por el emisor");
    }

    public static Error getIssuerUnreachableError() {
        return getEmvTransactionErrorWithMessage("Sin respuesta del emisor");
    }

    public static Error getDeclinedByCardError() {
        return getEmvTransactionErrorWithMessage("Transacción declinada por la tarjeta");
    }

    @Override
    public String toString() {
        return errorCode + ": " + message;
    }
}
