/*
 * Card-charge keypad. The digit, 00 and erase keys change centavos, the amount held as whole
 * cents, and mostrarValor shows it in pesos after every change. Aceptar lets the user pick a
 * Pinpad. cobrar then opens that reader's confirmation screen with the amount, description and
 * tablet flag, and clears the keypad. While in the foreground the screen is registered on the bus.
 * It answers each error reply of the smart service by hiding the progress dialog and showing a
 * toast.
 */
package mx.welrivex.scorpion.activities.smart.tarjetacredito;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import javax.inject.Inject;

import mx.welrivex.scorpion.Constants;
import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.ScorpionApplication;
import mx.welrivex.scorpion.activities.smart.SmartCommonActivity;
import mx.welrivex.scorpion.activities.solvivik.ConfirmTransaccionTarjetaActivity;
import mx.welrivex.scorpion.activities.spire.ConfirmSpireTransactionActivity;
import mx.welrivex.scorpion.smart.api.events.CodigoDesconocidoResponseEvent;
import mx.welrivex.scorpion.smart.api.events.RespuestaDenegadaResponseEvent;
import mx.welrivex.scorpion.smart.api.events.ServicioNoDisponibleResponseEvent;
import mx.welrivex.scorpion.smart.api.events.UsuarioDesconocidoResponseEvent;
import mx.welrivex.util.Pinpad;
import mx.welrivex.util.ZalvonexUtil;
import mx.welrivex.util.fancybutton.FancyButton;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Card payment keypad: the amount is typed in cents from the right (1, 2, 5 gives $1.25), with an
 * optional description, and is charged on the card reader screen.
 */
public class PagoActivity extends SmartCommonActivity {

    FancyButton borrarButton;
    FancyButton ceroButton;
    FancyButton dobleCeroButton;
    FancyButton unoButton;
    FancyButton dosButton;
    FancyButton tresButton;
    FancyButton cuatroButton;
    FancyButton cincoButton;
    FancyButton seisButton;
    FancyButton sieteButton;
    FancyButton ochoButton;
    FancyButton nueveButton;
    TextView valorTextView;
    EditText descriptionEditText;
    int colorBlanco;

    @Inject
    ZalvonexUtil zalvonexUtil;

    /**
     * Largest amount in cents: 99999999 is $999,999.99. The limit also keeps centavos far inside
     * the long range.
     */
    private static final long MAXIMO_CENTAVOS = 99999999L;

    private boolean tablet;
    private long centavos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Locks the screen to its current orientation; the request is made before super.onCreate
        // runs.
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        super.onCreate(savedInstanceState);
        // Injects this subclass as well, which is what fills zalvonexUtil.
        ScorpionApplication.getInstance().getAppComponent().inject(this);

        setContentView(R.layout.activity_pago);
        setTitle("Cobro con tarjeta");
        // Passed on to every screen this one opens; false when the intent has no tablet extra.
        tablet = getIntent().getBooleanExtra("tablet", false);

        borrarButton = findViewById(R.id.borrarButton);
        ceroButton = findViewById(R.id.ceroButton);
        dobleCeroButton = findViewById(R.id.dobleCeroButton);
        unoButton = findViewById(R.id.unoButton);
        dosButton = findViewById(R.id.dosButton);
        tresButton = findViewById(R.id.tresButton);
        cuatroButton = findViewById(R.id.cuatroButton);
        cincoButton = findViewById(R.id.cincoButton);
        seisButton = findViewById(R.id.seisButton);
        sieteButton = findViewById(R.id.sieteButton);
        ochoButton = findViewById(R.id.ochoButton);
        nueveButton = findViewById(R.id.nueveButton);
        valorTextView = findViewById(R.id.valorTextView);
        descriptionEditText = findViewById(R.id.descriptionEditText);
        colorBlanco = ContextCompat.getColor(this, R.color.blanco);

        // The array is in digit order, so index i is the value its key adds.
        FancyButton[] digitos = {ceroButton, unoButton, dosButton, tresButton, cuatroButton,
                cincoButton, seisButton, sieteButton, ochoButton, nueveButton};
        for (int i = 0; i < digitos.length; i++) {
            // Copied to a final local so each lambda keeps its own digit.
            final int digito = i;
            digitos[i].setOnClickListener(v -> agregarDigitos(digito, 10));
        }
        // 00 shifts two places: 34 becomes 3400, shown as $34.00.
        dobleCeroButton.setOnClickListener(v -> agregarDigitos(0, 100));
        borrarButton.setOnClickListener(v -> {
            // Erase drops the last typed digit by integer division: 125 becomes 12 ($0.12), and 0
            // stays 0.
            centavos = centavos / 10;
            mostrarValor();
        });
        findViewById(R.id.aceptarButton).setOnClickListener(v -> onAceptarButtonClick());

        // Shows the zero amount before any key is pressed.
        mostrarValor();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only between onResume and onPause, so the @Subscribe handlers below run only
        // while this screen is in the foreground.
        busProvider.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        busProvider.unregister(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_operaciones, menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            Drawable icono = item.getIcon();
            if (icono != null) {
                // mutate gives this item its own drawable state, so the white tint does not spread
                // to other uses of the same icon resource.
                icono.mutate();
                icono.setColorFilter(colorBlanco, PorterDuff.Mode.SRC_ATOP);
            }
        }
        return true;
    }

    /**
     * Shifts the amount left by one key (factor 10) or two ("00", factor 100) and adds the digit.
     * Keys that would pass the largest amount are ignored.
     */
    private void agregarDigitos(int digito, int factor) {
        // Trace: centavos 3 with digit 4 gives 34. With 99999999, any digit gives at least
        // 999999990, which is over the limit, so the key is ignored.
        long nuevo = centavos * factor + digito;
        if (nuevo <= MAXIMO_CENTAVOS) {
            centavos = nuevo;
            mostrarValor();
        }
    }

    private void mostrarValor() {
        // Cents become pesos as a double and are formatted with the es_MX currency format: 7 shows
        // as $0.07, 12500 as $125.00.
        valorTextView.setText(Constants.CURRENCY_FORMAT.format(centavos / 100.0));
    }

    /**
     * Asks which pin pad takes the card and opens that pin pad's screen with the amount (a Double,
     * "valor") and the description.
     */
    public void onAceptarButtonClick() {
        // A zero amount is refused with a toast before any reader is offered.
        if (centavos == 0) {
            Toast.makeText(this, "Introduzca el monto a cobrar", Toast.LENGTH_SHORT).show();
            return;
        }
        Pinpad[] pinpads = Pinpad.values();
        String[] nombres = new String[pinpads.length];
        for (int i = 0; i < pinpads.length; i++) {
            nombres[i] = pinpads[i].getDisplayName();
        }
        new AlertDialog.Builder(this)
                .setTitle("Selecciona el pinpad")
                .setItems(nombres, (dialog, which) -> cobrar(Pinpad.valueOfPinPad(nombres[which])))
                .show();
    }

    private void cobrar(Pinpad pinpad) {
        Class<?> pantalla;
        // SR_PAGO, SPIRE and ZALVONEX have their own confirmation screens; every other Pinpad uses
        // ConfirmacionTransaccionTarjetaActivity.
        switch (pinpad) {
            case SR_PAGO:
                pantalla = ConfirmTransaccionTarjetaActivity.class;
                break;
            case SPIRE:
                pantalla = ConfirmSpireTransactionActivity.class;
                break;
            case ZALVONEX:
                pantalla = ConfirmacionTransaccionZalvonexActivity.class;
                break;
            default:
                pantalla = ConfirmacionTransaccionTarjetaActivity.class;
        }
        Intent intent = new Intent(this, pantalla);
        intent.putExtra("valor", Double.valueOf(centavos / 100.0));
        intent.putExtra("descripcion", descriptionEditText.getText().toString());
        intent.putExtra("tablet", tablet);
        startActivity(intent);
        // Cleared after the next screen is started, so coming back here shows an empty keypad for
        // the next charge.
        centavos = 0;
        descriptionEditText.setText("");
        mostrarValor();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServicioNoDisponibleResponse(ServicioNoDisponibleResponseEvent response) {
        // Each error handler closes any progress dialog before its toast, since the reply ends the
        // wait.
        ocultarProgressDialog();
        Toast.makeText(this, "Servicio no disponible", Toast.LENGTH_LONG).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUsuarioDesconocido(UsuarioDesconocidoResponseEvent response) {
        ocultarProgressDialog();
        Toast.makeText(this, "Usuario desconocido", Toast.LENGTH_LONG).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRespuestaDenegadaResponse(RespuestaDenegadaResponseEvent response) {
        ocultarProgressDialog();
        Toast.makeText(this, String.format("Respuesta denegada: %s", response.mensaje), Toast.LENGTH_LONG).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCodigoDesconocidoEvent(CodigoDesconocidoResponseEvent response) {
        ocultarProgressDialog();
        // The reply's message and code both appear, with the code in parentheses.
        Toast.makeText(this, String.format("Código desconocido: %s (%s)", response.mensaje, response.codigo), Toast.LENGTH_LONG).show();
    }

    @Override
    protected void lanzarSaldo() {
        // Both launchers pass the tablet flag on to the next screen.
        Intent intent = new Intent(this, ConsultaSaldoPorCobrarActivity.class);
        intent.putExtra("tablet", tablet);
        startActivity(intent);
    }

    @Override
    protected void lanzarOperaciones() {
        Intent intent = new Intent(this, OperacionesTarjetaActivity.class);
        intent.putExtra("tablet", tablet);
        startActivity(intent);
    }

    @Override
    protected String getTipoSmart() {
        return "";
    }
}
