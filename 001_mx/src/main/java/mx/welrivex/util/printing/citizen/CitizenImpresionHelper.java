/*
 * Prints text over a Bluetooth connection with a CPCL printer API. connect opens the shared
 * BluetoothPort for the given device, print strips accents and sends the text as one form, and
 * disconnect closes the port. connect must run before disconnect, because it is the only place
 * that assigns bluetoothPort. Results of print reach the caller through the ImpresionListener
 * rather than a return value.
 */
package mx.welrivex.util.printing.citizen;

import android.bluetooth.BluetoothDevice;

import com.norvazo.jpos.printer.CPCLPrinter;
import com.norvazo.port.android.BluetoothPort;
import com.norvazo.request.android.RequestHandler;

import java.io.IOException;
import java.text.Normalizer;
import java.util.regex.Pattern;

import mx.welrivex.util.printing.ImpresionHelper;
import mx.welrivex.util.printing.ImpresionListener;

import timber.log.Timber;

public class CitizenImpresionHelper implements ImpresionHelper  {

    private final BluetoothDevice bluetoothDevice;
    private BluetoothPort bluetoothPort;

    public CitizenImpresionHelper(BluetoothDevice bluetoothDevice){
        this.bluetoothDevice = bluetoothDevice;
    }


    @Override
    public void print(String texto, ImpresionListener impresionListener) {
        try {
            texto = deaccent(texto);
            // A RequestHandler is started on its own thread before any printer call is made.
            RequestHandler rh = new RequestHandler();
            final Thread thread = new Thread(rh);
            thread.start();
            CPCLPrinter cpclPrinter = new CPCLPrinter();
            // The text is sent only when printerCheck returns a non-negative value and status
            // returns zero. Otherwise the listener gets an error and nothing is printed.
            if (cpclPrinter.printerCheck() >= 0 && cpclPrinter.status() == 0) {
                cpclPrinter.multiLineData(texto);
                cpclPrinter.printForm();
                impresionListener.onSuccess();
            } else {
                impresionListener.onError("Unable to connect");
            }
        } catch (IOException e) {
            Timber.d(e, "Error");
            if(impresionListener!=null) {
                impresionListener.onError(e.getMessage());
            }
        }
    }

    @Override
    public boolean connect() {
        bluetoothPort = BluetoothPort.getInstance();
        // A port that is already connected is reused as is, so the method returns true without
        // connecting again.
        boolean conectado = bluetoothPort.isConnected();
        if(!conectado) {
            try {
                bluetoothPort.connect(bluetoothDevice);
                conectado =  true;
            } catch (IOException e) {
                Timber.e(e, "error");
            }
        }
        return conectado;
    }

    @Override
    public void disconnect() {
        try {
            bluetoothPort.disconnect();
        } catch (IOException|InterruptedException e) {
            Timber.d(e, "Error");
        }
    }

    /**
     * Decomposes characters to NFD and removes the combining marks, so "Año" becomes "Ano". A null
     * input gives an empty string.
     */
    public String deaccent(String str) {
        String nfdNormalizedString = "";
        if(str!=null) {
            nfdNormalizedString = Normalizer.normalize(str, Normalizer.Form.NFD);
            Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
            nfdNormalizedString = pattern.matcher(nfdNormalizedString).replaceAll("");
        }
        return nfdNormalizedString;
    }
}
