package mx.welrivex.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.InputType;
import android.util.Patterns;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import mx.welrivex.scorpion.api.events.TicketRequestEvent;
import mx.welrivex.scorpion.model.tarjetaCredito.OperacionTarjetaCredito;
import mx.welrivex.scorpion.smart.api.ApiSmart;
import mx.welrivex.util.exceptions.BTException;
import mx.welrivex.util.exceptions.BTOffException;
import mx.welrivex.util.otto.BusProvider;
import timber.log.Timber;

/**
 * Helpers for selling with a paired VM30 terminal: Bluetooth permissions, choosing the terminal,
 * reading the terminal's sale answer and mailing the receipt.
 */
public class ZalvonexUtil {

    /** Bluetooth names of VM30 terminals start with this; the rest is the serial number. */
    private static final String PREFIJO_VM30 = "VM30";

    private static final String[] FORMATOS_FECHA = {
            "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy HH:mm:ss", "dd/MM/yyyy"};

    private final ApiSmart apiSmart;

    public ZalvonexUtil(ApiSmart apiSmart) {
        this.apiSmart = apiSmart;
    }

    public interface TerminalSeleccionadaListener {
        void onTerminalSeleccionada(String idBluetooth, String macName);
    }

    public String[] getBTPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};
        }
        return new String[]{Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_FINE_LOCATION};
    }

    public boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Bluetooth names of the paired VM30 terminals.
     */
    @SuppressLint("MissingPermission")
    public List<String> obtenerDispositivosVM30(Activity activity) throws BTException, BTOffException {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            throw new BTException("El dispositivo no cuenta con Bluetooth");
        }
        if (!adapter.isEnabled()) {
            throw new BTOffException("Bluetooth está apagado");
        }
        List<String> terminales = new ArrayList<>();
        for (BluetoothDevice device : adapter.getBondedDevices()) {
            String nombre = device.getName();
            if (nombre != null && nombre.startsWith(PREFIJO_VM30)) {
                terminales.add(nombre);
            }
        }
        return terminales;
    }

    /**
     * Lets the user pick one of the terminals; the listener gets its Bluetooth name and address.
     */
    @SuppressLint("MissingPermission")
    public void showTerminalesBT(Activity activity, List<String> terminales, TerminalSeleccionadaListener listener) throws BTException {
        if (terminales == null || terminales.isEmpty()) {
            throw new BTException("No hay terminales VM30 vinculadas");
        }
        String[] nombres = terminales.toArray(new String[0]);
        new AlertDialog.Builder(activity)
                .setTitle("Selecciona la terminal")
                .setItems(nombres, (dialog, which) -> {
                    String nombre = nombres[which];
                    listener.onTerminalSeleccionada(nombre, obtenerDireccion(nombre));
                })
                .setCancelable(false)
                .show();
    }

    @SuppressLint("MissingPermission")
    private String obtenerDireccion(String nombre) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            for (BluetoothDevice device : adapter.getBondedDevices()) {
                if (nombre.equals(device.getName())) {
                    return device.getAddress();
                }
            }
        }
        return null;
    }

    /**
     * Serial number of the terminal, from its Bluetooth name ("VM30-1234567" gives "1234567").
     */
    public String obtenerKsnVM30(String idBluetooth) {
        if (idBluetooth == null) {
            return null;
        }
        String serie = idBluetooth.startsWith(PREFIJO_VM30) ? idBluetooth.substring(PREFIJO_VM30.length()) : idBluetooth;
        return serie.replaceAll("^[^A-Za-z0-9]+", "").trim();
    }

    /**
     * The sale's date as the terminal reports it; when it is in no known format, the sale is dated now.
     */
    public Date parseToDateTime(String fecha) {
        if (fecha != null) {
            for (String formato : FORMATOS_FECHA) {
                try {
                    SimpleDateFormat format = new SimpleDateFormat(formato, Locale.US);
                    format.setLenient(false);
                    return format.parse(fecha.trim());
                } catch (ParseException ignored) {
                }
            }
        }
        Timber.d("Fecha no reconocida %s", fecha);
        return new Date();
    }

    /**
     * An amount as text, with or without "$" and thousands separators ("$1,250.50" gives 1250.5).
     */
    public Double parseToDouble(String monto) {
        return Double.parseDouble(monto.replaceAll("[^0-9.\\-]", ""));
    }

    /**
     * Asks for an e-mail address and sends the operation's receipt there (TicketRequestEvent).
     */
    public void showEnviarComprobantePorEmail(Activity activity, OperacionTarjetaCredito operacion) {
        final EditText correoEditText = new EditText(activity);
        correoEditText.setHint("Correo electrónico");
        correoEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        new AlertDialog.Builder(activity)
                .setTitle("Enviar comprobante")
                .setView(correoEditText)
                .setPositiveButton("Enviar", (dialog, which) -> {
                    String correo = correoEditText.getText().toString().trim();
                    if (!Patterns.EMAIL_ADDRESS.matcher(correo).matches()) {
                        Toast.makeText(activity, "Correo no válido", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    new BusProvider().post(crearTicket(operacion, correo));
                })
                .setNegativeButton("Cancelar", null)
                .show();
    }

    private TicketRequestEvent crearTicket(OperacionTarjetaCredito operacion, String correo) {
        TicketRequestEvent requestEvent = new TicketRequestEvent();
        requestEvent.correo = correo;
        requestEvent.nombre = operacion.tarjetahabiente;
        requestEvent.fecha = operacion.fecha != null ? operacion.fecha.getTime() : new Date().getTime();
        if (operacion.cuenta != null && operacion.cuenta.length() >= 4) {
            requestEvent.ultimos4Digitos = operacion.cuenta.substring(operacion.cuenta.length() - 4);
        }
        requestEvent.marcaTarjeta = operacion.tipoTarjeta;
        requestEvent.tipoTarjeta = operacion.tipoOperacion;
        requestEvent.monto = operacion.monto != null ? operacion.monto.toString() : null;
        requestEvent.referencia = operacion.refSPNum != null ? operacion.refSPNum : operacion.codigo;
        requestEvent.aut = operacion.autorizacion;
        requestEvent.afiliacion = operacion.afiliacion;
        requestEvent.vencimientoTarjeta = operacion.cardExpDate;
        return requestEvent;
    }
}
