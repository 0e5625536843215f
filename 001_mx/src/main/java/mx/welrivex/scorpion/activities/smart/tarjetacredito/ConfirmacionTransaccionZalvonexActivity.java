/*
 * Charges the amount passed in the "valor" extra through a Bluetooth card reader, then stores and
 * shows the outcome. Control passes from onCreate to setUI, then to the permission request, then
 * checkBT and showDialogBT, and then procesarVenta, which starts LectaPaymentActivity.
 * onActivityResult sends its answer to procesarRespuestaVenta, which calls saveTranx on approval
 * or saveTranxRechazada on a bank rejection. Those methods read the ksn, isPin, paymentType,
 * promocion and rejection fields filled earlier in the flow. Every exit path goes through
 * backView, which finishes with RESULT_OK.
 */
package mx.welrivex.scorpion.activities.smart.tarjetacredito;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zalvonex.vm30sdk.app.Lecta.LectaPaymentActivity;

import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import mx.welrivex.scorpion.Constants;
import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.ScorpionApplication;
import mx.welrivex.scorpion.activities.smart.SmartActivity;
import mx.welrivex.scorpion.model.MPTransaccionVentaResponse;
import mx.welrivex.scorpion.model.tarjetaCredito.OperacionTarjetaCredito;
import mx.welrivex.scorpion.smart.SmartDeviceType;
import mx.welrivex.util.ZalvonexUtil;
import mx.welrivex.util.exceptions.BTException;
import mx.welrivex.util.exceptions.BTOffException;
import mx.welrivex.util.gui.UIUtil;

public class ConfirmacionTransaccionZalvonexActivity extends SmartActivity {

    private static final String TAG = "ConfirmaTransaccionMex";

    /**
     * Amount to charge; null shows the error screen. procesarVenta formats it with %.2f, so it
     * must be a floating-point or BigDecimal type, because that conversion throws for Integer or
     * Long.
     */
    private Number valor;
    private TextView explicacionResultadoTextView;
    private TextView tituloResultadoTextView;
    private ImageView resultadoImageView;
    /**
     * Reader serial read in procesarVenta; it is sent as serialNumber and stored with both
     * approved and rejected records.
     */
    private String ksn = "";
    /**
     * isPin, paymentType and promocion are overwritten from the payment result bundle before
     * either save method runs.
     */
    private boolean isPin = false;
    private int paymentType = 1;
    private String promocion;
    /**
     * These four are filled only for result code 4 and are read only by saveTranxRechazada.
     */
    private String tarjetaRechazo;
    private String emisorRechazo;
    private String operacionRechazo;
    private String productoRechazo;


    /**
     * Request codes must differ from each other and from the literal 987 used for the payment,
     * because onActivityResult branches on them.
     */
    private static final int REQUEST_BLUETOOTH_PERMISSIONS = 1001;
    private static final int REQUEST_ENABLE_BT = 1002;
    private List<String> bleList;

    @Inject
    ZalvonexUtil zalvonexUtil;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Orientation is locked before super.onCreate so the screen is not recreated mid-payment
        // by rotation.
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmacion_transaccion_zalvonex);
        // Injection must run before setUI, because setUI can reach requestPermission, which uses
        // zalvonexUtil.
        ScorpionApplication.getInstance().getAppComponent().inject(this);
        // Must run before setUI, which decides between the error screen and the permission flow
        // based on valor.
        getIntentData();
        setUI();
    }

    private void getIntentData() {
        valor = (Number) getIntent().getSerializableExtra("valor");
    }

    private void setUI() {
        Button cancelarButton = findViewById(R.id.cancelarButton);
        explicacionResultadoTextView = findViewById(R.id.explicacionResultadoTextView);
        tituloResultadoTextView = findViewById(R.id.tituloResultadoTextView);
        resultadoImageView = findViewById(R.id.resultadoImageView);
        TextView valorTextView = findViewById(R.id.valorTextView);

        cancelarButton.setOnClickListener(v -> backView());
        // The layout's initial icon gets the same white tint as the result icons set later.
        setColorDrawable(resultadoImageView.getDrawable());

        // With no amount the screen stays open on the error message, and no Bluetooth step starts;
        // only the cancel button leaves.
        if (valor == null)
            mostrarTransacccionError("El valor no puede ser nulo");
        else {
            valorTextView.setText(String.format("Cobro por %s", Constants.CURRENCY_FORMAT.format(valor)));
            requestPermission();
        }
    }


    /**
     * If the permissions are already held it goes straight to checkBT; otherwise the answer
     * arrives in onRequestPermissionsResult.
     */
    private void requestPermission(){
        String[] btPermissions = zalvonexUtil.getBTPermissions();
        if (!zalvonexUtil.hasPermissions(this, btPermissions)) {
            ActivityCompat.requestPermissions(this, btPermissions, REQUEST_BLUETOOTH_PERMISSIONS);
        }else{
            checkBT();
        }
    }

    /**
     * BTException closes the screen. BTOffException asks the system to turn Bluetooth on, and the
     * REQUEST_ENABLE_BT result calls checkBT again, so the device lookup is retried once the
     * adapter is enabled.
     */
    public void checkBT(){
        try {
            bleList = zalvonexUtil.obtenerDispositivosVM30(this);
            showDialogBT();
        } catch (BTException e) {
            UIUtil.showToast(this, e.getMessage());
            backView();
        } catch (BTOffException e) {
            UIUtil.showToast(this, e.getMessage());
            // From Android 12 (API S), firing ACTION_REQUEST_ENABLE needs BLUETOOTH_CONNECT, so
            // without it the screen closes instead.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    UIUtil.showToast(this, "Debes conceder los permisos de Bluetooth");
                    backView();
                    return;
                }
            }
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        }
    }


    private void showDialogBT() {
        try {
            // The picked terminal's id and name are passed to procesarVenta through the method
            // reference.
            zalvonexUtil.showTerminalesBT(this, bleList, this::procesarVenta);
        } catch (BTException e) {
            UIUtil.showToast(this, e.getMessage());
            backView();
        }
    }

        public void procesarVenta(String idBluetooth, String macName){
            ksn = zalvonexUtil.obtenerKsnVM30(idBluetooth);
            Log.d(TAG, "ksn: " + ksn);
            // Locale.US forces a dot as the decimal separator, so 150.5 becomes "150.50" even on a
            // Spanish-locale device.
            String amountString = String.format(Locale.US, "%.2f", valor);
            Intent cobroIntent = new Intent(this, LectaPaymentActivity.class);
            cobroIntent.putExtra("responseMethod", "setResult");
            cobroIntent.putExtra("ambiente", "PROD"); //PROD
            cobroIntent.putExtra("productId", "Pago");
            cobroIntent.putExtra("amount", amountString);
            cobroIntent.putExtra("serialNumber", ksn);
            cobroIntent.putExtra("macName", macName);
            cobroIntent.putExtra("idComercio", "MERCHANT_ID_PLACEHOLDER");
            cobroIntent.putExtra("key_permiso", 1);
            cobroIntent.putExtra("key_nombreComercio", "COMERCIO EJEMPLO");
            cobroIntent.putExtra("idUsuario", "MERCHANT_ID_PLACEHOLDER");

            // The literal 987 is the code that procesarRespuestaVenta requires before it accepts a
            // result.
            startActivityForResult(cobroIntent, 987, null);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            Log.d(TAG, "onActivityResult: requestCode: " + requestCode + " - resultCode: "+ resultCode + " - data: " + data );
            //si no nos regresa data se considera la operacion cancelada
            super.onActivityResult(requestCode, resultCode, data);
            // This is checked before the data test because enabling Bluetooth is judged by
            // resultCode alone. Any other request with null data is treated as a cancellation.
            if (requestCode == REQUEST_ENABLE_BT) {
                if (resultCode == Activity.RESULT_OK) {
                    checkBT();
                } else {
                    UIUtil.showToast(this, "Debes activar Bluetooth para continuar");
                    backView();
                }
            } else  if (data != null) {
                Bundle extras = data.getExtras();
                Log.d(TAG, "onActivityResult extras: " + extras );
                procesarRespuestaVenta(requestCode, resultCode, extras);
            } else {
                UIUtil.showToast(this, "Operación cancelada");
                backView();
            }
        }


    private void procesarRespuestaVenta(int requestCode, int resultCode, Bundle data) {
        // RESULT_OK (-1) with code 987 is an approval, and result code 4 with 987 is a bank
        // rejection. Anything else, including results from other request codes, just closes the
        // screen.
        if (resultCode == RESULT_OK && requestCode == 987 && data != null) {
            //transaccion completada exitosamente
            String json =  data.getString("json");
            isPin = data.getBoolean("isPIN");
            paymentType = data.getInt("paymentType");
            promocion = data.getString("promocion");
            Log.d(TAG, "procesarRespuestaVenta exitosa: " + json);
            saveTranx(json);
        } else if (resultCode == 4 && requestCode == 987 && data != null) {
            //transaccion rechazada por el banco
            String json =  data.getString("json");
            isPin = data.getBoolean("isPIN");
            paymentType = data.getInt("paymentType");
            promocion = data.getString("promocion");
            // On rejection the card, issuer, operation and product come from the extras rather
            // than the json, and saveTranxRechazada stores these extras.
            tarjetaRechazo = data.getString("lastDigitsIntent");
            emisorRechazo =  data.getString("emisorIntent");
            operacionRechazo = data.getString("operacionIntent");
            productoRechazo =  data.getString("productId");

            Log.d(TAG, "procesarRespuestaVenta error! code "
                    + data.getInt("tipo") + ", json: " + json);
            saveTranxRechazada(json);
        } else {
            //resultado desconocido
            if (data != null) {
                Log.d(TAG, "procesarRespuestaVenta error desconocido: " + data.getString("json"));
            }
            // An unknown outcome closes the screen with the same RESULT_OK as a cancellation.
            backView();
        }
    }

    /**
     * Parses the json into the response model and copies its fields into a new record, which is
     * saved only if every step succeeds. A null json makes Gson return null, so the first field
     * read throws and lands in the catch. Any exception, including one thrown by save, shows the
     * error text and stores nothing.
     */
    private void saveTranx(String json) {
        //guardar las propiedades
        OperacionTarjetaCredito operacionTarjetaCredito = new OperacionTarjetaCredito();
        try {
            Gson gson = new GsonBuilder().create();
            MPTransaccionVentaResponse datos = gson.fromJson(json, MPTransaccionVentaResponse.class);
            operacionTarjetaCredito.fecha = zalvonexUtil.parseToDateTime(datos.fecha);
            operacionTarjetaCredito.codigo = datos.folioZalvoNex;
            operacionTarjetaCredito.monto = zalvonexUtil.parseToDouble(datos.monto);
            // The comparison is exact and case-sensitive: "APROBADO" gives EXITOSA, while
            // "aprobado" or null gives SIN_CONFIRMAR. The enum ordinal is stored, so reordering
            // Estado changes what saved rows mean.
            int estado = datos.estatus != null && datos.estatus.equals("APROBADO") ? OperacionTarjetaCredito.Estado.EXITOSA.ordinal(): OperacionTarjetaCredito.Estado.SIN_CONFIRMAR.ordinal();
            operacionTarjetaCredito.estado = estado;
            // The record is marked confirmed even when the estado is SIN_CONFIRMAR.
            operacionTarjetaCredito.confirmada = true;
            operacionTarjetaCredito.cuenta = datos.tarjeta;
            operacionTarjetaCredito.ksn = ksn;
            operacionTarjetaCredito.autorizacion = datos.numeroAutorizacion;
            operacionTarjetaCredito.tipoTarjeta = datos.debitoCredito;
            operacionTarjetaCredito.tipoOperacion = datos.tipoTransaccion;
            operacionTarjetaCredito.afiliacion = datos.afiliacion;
            operacionTarjetaCredito.tarjetahabiente = datos.tarjetahabiente;
            operacionTarjetaCredito.leyenda1 = datos.leyenda1;
            operacionTarjetaCredito.leyenda2 = datos.leyenda2;
            operacionTarjetaCredito.moneda = datos.moneda;
            operacionTarjetaCredito.aid = datos.aid;
            operacionTarjetaCredito.formatoIngreso = datos.formatoIngreso;
            operacionTarjetaCredito.direccion = datos.direccion;
            operacionTarjetaCredito.estatus = datos.estatus;
            operacionTarjetaCredito.arqc = datos.arqc;
            operacionTarjetaCredito.emisorProducto = datos.emisorProducto;
            operacionTarjetaCredito.producto = datos.producto;
            operacionTarjetaCredito.terminal = datos.terminal;
            operacionTarjetaCredito.comercio = datos.comercio;
            operacionTarjetaCredito.devicetType = SmartDeviceType.ZALVONEX.toString();
            operacionTarjetaCredito.isPin = isPin;
            operacionTarjetaCredito.paymentType = paymentType;
            operacionTarjetaCredito.promocion = promocion;
            operacionTarjetaCredito.descripcionRechazo = datos.descripcionRechazo;
            operacionTarjetaCredito.save();
            mostrarTransaccionExitosa(operacionTarjetaCredito);
        } catch (Exception e) {
            Log.d(TAG, "saveTranx error: "+ e.getMessage());
            mostrarTransacccionError("Ocurrió un error al leer la respuesta de la transacción");
        }
    }


    /**
     * Unlike saveTranx, the date is taken from the device clock and the amount from valor. The
     * record is unconfirmed and is marked CANCELADA unless the estatus is "APROBADO".
     */
    private void saveTranxRechazada(String json) {
        //guardar las propiedades
        OperacionTarjetaCredito operacionTarjetaCredito = new OperacionTarjetaCredito();
        try {
            Gson gson = new GsonBuilder().create();
            MPTransaccionVentaResponse datos = gson.fromJson(json, MPTransaccionVentaResponse.class);
            operacionTarjetaCredito.fecha = new Date();
            operacionTarjetaCredito.codigo = datos.folioZalvoNex;
            // A Double of 150.5 passes the string "150.5" to parseToDouble.
            operacionTarjetaCredito.monto = zalvonexUtil.parseToDouble(valor.toString());
            int estado = datos.estatus != null && datos.estatus.equals("APROBADO") ? OperacionTarjetaCredito.Estado.EXITOSA.ordinal(): OperacionTarjetaCredito.Estado.CANCELADA.ordinal();
            operacionTarjetaCredito.estado = estado;
            operacionTarjetaCredito.confirmada = false;
            operacionTarjetaCredito.cuenta = tarjetaRechazo;
            operacionTarjetaCredito.ksn = ksn;
            operacionTarjetaCredito.autorizacion = datos.numeroAutorizacion;
            operacionTarjetaCredito.tipoOperacion = operacionRechazo;
            operacionTarjetaCredito.moneda = datos.moneda;
            operacionTarjetaCredito.estatus = datos.estatus;
            operacionTarjetaCredito.emisorProducto = emisorRechazo;
            operacionTarjetaCredito.producto = productoRechazo;
            operacionTarjetaCredito.comercio = datos.comercio;
            operacionTarjetaCredito.devicetType = SmartDeviceType.ZALVONEX.toString();
            operacionTarjetaCredito.isPin = isPin;
            operacionTarjetaCredito.paymentType = paymentType;
            operacionTarjetaCredito.promocion = promocion;
            operacionTarjetaCredito.descripcionRechazo = datos.descripcionRechazo;
            operacionTarjetaCredito.save();
            mostrarTransacccionRechazadaBanco(operacionTarjetaCredito);
        } catch (Exception e) {
            Log.d(TAG, "saveTranx error: "+ e.getMessage());
            mostrarTransacccionError("Ocurrió un error al leer la respuesta de la transacción");
        }
    }

    /**
     * The screen stays open after an error; the user leaves through the cancel button.
     */
    private void mostrarTransacccionError(String mensaje){
        resultadoImageView.setImageResource(R.drawable.ic_error_outline);
        setColorDrawable(resultadoImageView.getDrawable());
        tituloResultadoTextView.setText(R.string.error);
        explicacionResultadoTextView.setText(mensaje);
    }

    /**
     * Shows the fixed cobro_error text, whatever the saved record contains.
     */
    private void mostrarTransacccionRechazadaBanco(OperacionTarjetaCredito operacionTarjetaCredito) {
        resultadoImageView.setImageResource(R.drawable.ic_error_outline);
        setColorDrawable(resultadoImageView.getDrawable());
        tituloResultadoTextView.setText(R.string.error);
        explicacionResultadoTextView.setText(getString(R.string.cobro_error));
    }

    private void mostrarTransaccionExitosa(OperacionTarjetaCredito operacionTarjetaCredito) {
        resultadoImageView.setImageResource(R.drawable.ic_done_black);
        setColorDrawable(resultadoImageView.getDrawable());
        tituloResultadoTextView.setText("Cobro Autorizado");
        explicacionResultadoTextView.setText("Por favor retira la tarjeta");
        // After approval the user is offered the receipt by email for the just-saved record.
        zalvonexUtil.showEnviarComprobantePorEmail(this, operacionTarjetaCredito);

    }

    /**
     * The result is RESULT_OK with an empty intent for cancellation, failure and completion alike,
     * so the caller cannot tell them apart by result code.
     */
    private void backView(){
        setResult(RESULT_OK, new Intent());
        finish();
    }

    private void setColorDrawable(Drawable drawable) {
        if (drawable != null) {
            // mutate() keeps the white tint from reaching other drawables that share the same
            // resource state.
            drawable.mutate();
            drawable.setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_ATOP);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == REQUEST_BLUETOOTH_PERMISSIONS){
            // Only the first grant result decides the outcome. An empty array, as returned for an
            // interrupted request, counts as a denial and closes the screen.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkBT();
            } else {
                UIUtil.showToast(this, "Debes conceder los permisos de Bluetooth");
                backView();
            }
        }
    }
}
