package mx.welrivex.util.printing;

/**
 * Receives a print outcome; the onError message may be null.
 */
public interface ImpresionListener {
    /**
     * Llamado cuando el resultado fue exitoso
     * */
    void onSuccess();

    /**
     * Llamado cuando ocurre un error
     * */
    void onError(String mensaje);
}
