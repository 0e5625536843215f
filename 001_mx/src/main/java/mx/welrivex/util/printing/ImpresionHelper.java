package mx.welrivex.util.printing;

/**
 * Call connect first; the Citizen disconnect uses the port connect obtains.
 */
public interface ImpresionHelper {
    /**
     * Imprime el texto dado
     * */
    void print(String texto, ImpresionListener impresionListener);

    /**
     * Se encarga de conectar el dispositivo de impresion
     * */
    boolean connect();

    /**
     * Se encarga de desconectar el dispositivo de impresion
     * */
    void disconnect();
}
