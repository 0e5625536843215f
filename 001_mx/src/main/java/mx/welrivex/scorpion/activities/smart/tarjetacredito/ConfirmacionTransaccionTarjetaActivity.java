/*
 * Runs the confirmation screen for one card charge of the amount passed in the "valor" extra, from
 * reading the card to authorization or reversal. On creation it checks the amount, asks for
 * Bluetooth permissions on Android 12 and later, then starts the card reader and creates an
 * in-memory OperacionTarjetaCredito. Reader callbacks and bus events then drive the flow: card
 * info is checked for expiry, a sale request is posted, and the response events fill in and save
 * the record and answer the reader. Authorization success shows a result and opens the signature
 * screen; an authorization error either posts a reversal or shows the error. The
 * ejecutandoTransaccion flag is shared by these steps and blocks leaving the screen while a
 * request is pending.
 */
package mx.welrivex.scorpion.activities.smart.tarjetacredito;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import mx.welrivex.scorpion.Constants;
import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.ScorpionApplication;
import mx.welrivex.scorpion.activities.smart.SmartActivity;
import mx.welrivex.scorpion.model.tarjetaCredito.OperacionTarjetaCredito;
import mx.welrivex.scorpion.smart.api.events.CodigoDesconocidoResponseEvent;
import mx.welrivex.scorpion.smart.api.events.RespuestaDenegadaResponseEvent;
import mx.welrivex.scorpion.smart.api.events.ReversoRequestEvent;
import mx.welrivex.scorpion.smart.api.events.ReversoResponseEvent;
import mx.welrivex.scorpion.smart.api.events.ServicioNoDisponibleResponseEvent;
import mx.welrivex.scorpion.smart.api.events.SinRespuestaAutorizadorResponseEvent;
import mx.welrivex.scorpion.smart.api.events.VentaRequestEvent;
import mx.welrivex.scorpion.smart.api.events.VentaResponseEvent;
import mx.welrivex.scorpion.smart.roam.AuthorizationHandler;
import mx.welrivex.scorpion.smart.roam.CardReaderHandler;
import mx.welrivex.scorpion.smart.roam.CardReaderStatus;
import mx.welrivex.scorpion.smart.roam.dialog.AvailableReadersDialog;
import mx.welrivex.scorpion.smart.roam.events.CardInfoEvent;
import mx.welrivex.scorpion.smart.roam.events.DeviceInfoEvent;
import mx.welrivex.scorpion.smart.roam.events.MostrarLectoresEvent;
import mx.welrivex.scorpion.smart.roam.model.Error;
import mx.welrivex.scorpion.smart.roam.model.ErrorCode;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import timber.log.Timber;

/**
 * Acts as both the reader and the authorization handler passed to cardReaderHelper;
 * cardReaderHelper and busProvider are used here but not declared in this class.
 */
public class ConfirmacionTransaccionTarjetaActivity extends SmartActivity implements CardReaderHandler, AuthorizationHandler {
  /**
   * Matched in onRequestPermissionsResult to recognise the Bluetooth permission answer.
   */
  private static final int REQUEST_BLUETOOTH_PERMISSION_CODE = 909;
  /**
   * Title and message shown by mostrarError for each known reader or card error code; codes not
   * listed fall through to the EMV message branch or are only logged.
   */
  private static final Map<ErrorCode, String[]> ERROR_MAP = new HashMap<ErrorCode, String[]>() {{
    put(ErrorCode.CARD_READER_TIME_OUT_ERROR, new String[]{"Error", "Tiempo de Lectura Superado"});
    put(ErrorCode.CARD_READER_STATUS_ERROR, new String[]{"Error", "Error de estado de dispositivo"});
    put(ErrorCode.CARD_READER_INITIALIZATION_ERROR, new String[]{"Error", "Error de inicialización de lector"});
    put(ErrorCode.CARD_READER_GENERAL_ERROR, new String[]{"Error", "Error general de Lector"});
    put(ErrorCode.CARD_NOT_SUPPORTED, new String[]{"Error", "Tarjeta no soportada"});
    put(ErrorCode.CARD_BLOCKED, new String[]{"Error", "Tarjeta Bloqueada"});
    put(ErrorCode.CARD_DECLINED_BY_ISSUER, new String[]{"Error", "Tarjeta Declinada"});
  }};
  // {titulo, explicacion, 1 = actividad en curso / 0 = resultado}
  private static final Map<CardReaderStatus, Integer[]> STATUS_MAP = new HashMap<CardReaderStatus, Integer[]>() {{
    put(CardReaderStatus.CONNECTED, new Integer[]{R.string.espere, R.string.lectorConectado, 1});
    put(CardReaderStatus.NOT_CONNECTED, new Integer[]{R.string.error, R.string.lector_no_conectado, 0});
    put(CardReaderStatus.CHECKING_READER, new Integer[]{R.string.espere, R.string.buscandoLector, 1});
    put(CardReaderStatus.WAITING_FOR_CARD, new Integer[]{R.string.introduzcaTarjeta, R.string.esperandoLecturaTarjeta, 1});
  }};
  /**
   * View references bound in onCreate after setContentView; every screen update below writes to
   * these.
   */
  TextView tituloActividadTextView;
  TextView actividadTextView;
  TextView tituloResultadoTextView;
  TextView explicacionResultadoTextView;
  ImageView resultadoImageView;
  TextView valorTextView;
  View esperarView;
  View resultadoView;
  Button cancelarButton;
  /**
   * White tint applied to the result icon whenever it is shown or replaced.
   */
  int colorBlanco;
  /**
   * A 29-character local reference created in configurarCardReader and copied into the operation
   * by instanciarOperacion, so the reader must be configured first or the record gets null.
   */
  private String referencia;
  /**
   * Stays null until the reader is set up; the response and error handlers dereference it, so they
   * rely on setup having run.
   */
  private OperacionTarjetaCredito operacionTarjeta;
  private Number valor;
  private boolean tablet;
  /**
   * True from posting a sale or reversal until a response, failure or authorization result clears
   * it; while true, back, home and cancel are refused with a toast.
   */
  private boolean ejecutandoTransaccion = false;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Locking orientation before super.onCreate keeps rotation from recreating the activity, which
    // would drop the in-memory operation and the pending-transaction flag.
    super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_confirmacion_pago);

    // Dependencies are injected before any view or reader setup uses them.
    ScorpionApplication.getInstance().getAppComponent().inject(this);
    esperarView = findViewById(R.id.esperarView);
    resultadoView = findViewById(R.id.resultadoView);
    tituloActividadTextView = (TextView) findViewById(R.id.tituloActividadTextView);
    actividadTextView = (TextView) findViewById(R.id.actividadTextView);
    tituloResultadoTextView = (TextView) findViewById(R.id.tituloResultadoTextView);
    explicacionResultadoTextView = (TextView) findViewById(R.id.explicacionResultadoTextView);
    valorTextView = (TextView) findViewById(R.id.valorTextView);
    resultadoImageView = (ImageView) findViewById(R.id.resultadoImageView);
    cancelarButton = (Button) findViewById(R.id.cancelarButton);
    colorBlanco = getResources().getColor(android.R.color.white);
    cancelarButton.setOnClickListener(v -> {
      onCancelarButton();
    });

    // The result panel stays hidden until a final state (error, not connected or success) replaces
    // the waiting panel.
    resultadoView.setVisibility(View.GONE);

    // The charge amount is required; without it the screen closes at once, and the return keeps
    // the reader from being started on a finishing activity.
    valor = (Number) getIntent().getSerializableExtra("valor");
    if (valor == null) {
      Toast.makeText(this, "El valor no puede ser nulo", Toast.LENGTH_LONG).show();
      finish();
      return;
    }

    configurarVista();

    // Android 12 (S) needs runtime BLUETOOTH_SCAN and BLUETOOTH_CONNECT, so reader setup waits for
    // onRequestPermissionsResult there; older versions start it directly.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      requestBluetoothPermissions();
    } else {
      configurarCardReader();
      instanciarOperacion();
    }

  }

  @Override
  protected void onResume() {
    super.onResume();
    // The @Subscribe methods below receive bus events only between onResume and onPause.
    busProvider.register(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    busProvider.unregister(this);
    // The reader is stopped only when the screen is closing, so a reader found after a pause
    // still starts the charge.
    if (isFinishing()) {
      detenerLector();
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home: {
        // Returning false while a request is pending keeps the home arrow from closing the screen.
        if (ejecutandoTransaccion) {
          Toast.makeText(this, "Ejecutando transaccion", Toast.LENGTH_SHORT).show();
          return false;
        }
      }
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onBackPressed() {
    if (ejecutandoTransaccion) {
      Toast.makeText(this, "Ejecutando transaccion", Toast.LENGTH_SHORT).show();
    } else {
      super.onBackPressed();
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  @Override
  public void onAuthorizationSuccess() {
    ejecutandoTransaccion = false;
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        mostrarTransaccionExitosa();

        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            generarTicket();
            finish();
          }
        }, 3 * 1000);
      }
    });
  }

  @Override
  public void onAuthorizationError(final Error error) {
    ejecutandoTransaccion = false;
    cancelarButton.setVisibility(View.VISIBLE);
    operacionTarjeta.estado = OperacionTarjetaCredito.Estado.ERROR.ordinal();
    operacionTarjeta.save();

    if (operacionTarjeta.refSPNum != null) {
      realizarReverso();
    } else {
      procesarError(error);
    }
  }

  @Override
  public void onError(final Error error) {
    ejecutandoTransaccion = false;
    procesarError(error);
  }

  @Override
  public void onStatusChange(final CardReaderStatus status) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        mostrarCambioStatus(status);
      }
    });
  }

  /**
   * Uses the third entry of STATUS_MAP to pick a panel: CONNECTED has 1 and only updates the
   * waiting texts; NOT_CONNECTED has 0 and switches to the result panel with the error title.
   * Unmapped statuses are only logged.
   */
  private void mostrarCambioStatus(CardReaderStatus status) {
    Integer[] datos = STATUS_MAP.get(status);
    if (datos != null) {
      boolean esActividad = datos[2] == 1;

      if (esActividad) {
        tituloActividadTextView.setText(datos[0]);
        actividadTextView.setText(datos[1]);
      } else {
        esperarView.setVisibility(View.GONE);
        resultadoView.setVisibility(View.VISIBLE);

        tituloResultadoTextView.setText(datos[0]);
        explicacionResultadoTextView.setText(datos[1]);
      }
    } else {
      Timber.d("Estado desconocido %s", status);
    }
  }

  @Override
  public void onTransactionRequested(final CardReaderTransactionInfoCallback transactionInfoCallback) {
    transactionInfoCallback.useTransactionInfo(valor.doubleValue());
  }

  public void onCancelarButton() {
    if (!ejecutandoTransaccion) {
      finish();
    } else {
      Toast.makeText(this, "Ejecutando transaccion", Toast.LENGTH_SHORT).show();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMostrarLectoresEvent(MostrarLectoresEvent event) {
    AvailableReadersDialog availableReadersDialog = new AvailableReadersDialog();
    availableReadersDialog.setCardReaderHelper(cardReaderHelper);
    availableReadersDialog.show(getSupportFragmentManager(), "");
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onDeviceInfoEvent(DeviceInfoEvent info) {
    tituloActividadTextView.setText(R.string.espere);
    actividadTextView.setText(info.info);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onCardInfo(CardInfoEvent event) {
    if (!fechaTarjetaValida(event)) {
      invalidarTransaccion("Tarjeta expirada");
    } else {
      OperacionTarjetaCredito operacion = OperacionTarjetaCredito.findLastSuccessful();
      if (operacion != null && operacion.cuenta.equals(event.cuenta)) {
        confirmarOperacion(event);
      } else {
        realizarPeticionVenta(event);
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onVentaResponseEvent(VentaResponseEvent venta) {
    setResult(RESULT_OK);
    // The STAN arrives as text and is stored as a long; a non-numeric value throws
    // NumberFormatException here.
    operacionTarjeta.stan = Long.parseLong(venta.wsMessage.header.stan);
    operacionTarjeta.refSPNum = venta.wsMessage.message.refSPNum;
    operacionTarjeta.autorizacion = venta.autorizacion;
    operacionTarjeta.tipoTarjeta = venta.marcaTarjeta;
    operacionTarjeta.estado = OperacionTarjetaCredito.Estado.EXITOSA.ordinal();
    operacionTarjeta.tipoOperacion = venta.tipoOperacion;
    operacionTarjeta.afiliacion = venta.afiliacion;
    operacionTarjeta.save();

    if (cardReaderHelper != null) {
      Timber.d("Confirmacion de cobro tarjeta %s %s", operacionTarjeta.tipoOperacion, operacionTarjeta.tipoOperacion);
      cardReaderHelper.authResponseHandler.onSuccess("00");
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onServicioNoDisponibleEvent(ServicioNoDisponibleResponseEvent servicioNoDisponibleResponseEvent) {
    ejecutandoTransaccion = false;
    cardReaderHelper.authResponseHandler.onFailure(Error.getEmvTransactionErrorWithMessage("Servicio no disponible"));
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onCodigoDesconocidoEvent(CodigoDesconocidoResponseEvent codigoDesconocidoResponseEvent) {
    ejecutandoTransaccion = false;
    cardReaderHelper.authResponseHandler.onFailure(Error.getEmvTransactionErrorWithMessage("Código desconocido"));
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onSinRespuestaAutorizadorEvent(SinRespuestaAutorizadorResponseEvent sinRespuestaAutorizadorResponseEvent) {
    ejecutandoTransaccion = false;
    cardReaderHelper.authResponseHandler.onFailure(Error.getEmvTransactionErrorWithMessage("Sin respuesta del autorizador"));
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onRespuestaDenegadaEvent(RespuestaDenegadaResponseEvent respuesta) {
    ejecutandoTransaccion = false;
    operacionTarjeta.stan = Long.parseLong(respuesta.wsMessage.header.stan);
    if (respuesta.wsMessage.message.refSPNum != null) {
      operacionTarjeta.refSPNum = respuesta.wsMessage.message.refSPNum;
    }
    operacionTarjeta.save();

    cardReaderHelper.authResponseHandler.onFailure(Error.getEmvTransactionErrorWithMessage(respuesta.mensaje));
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onReversoResponseEvent(ReversoResponseEvent rev) {
    ejecutandoTransaccion = false;
    Timber.d("Reverso con exito: %s", rev.wsMessage.header.respMessage);
    operacionTarjeta.estado = OperacionTarjetaCredito.Estado.REVERSO.ordinal();
    operacionTarjeta.save();
    procesarError(Error.getEmvTransactionErrorWithMessage("Cobro no aprobado"));
  }

  /**
   * Shows the amount in the configured currency format and tints the initial result icon; mutate()
   * gives the drawable its own state so the tint does not change other uses of the same resource.
   */
  private void configurarVista() {
    setTitle("Confirmación");
    valorTextView.setText(String.format("Cobro por %s", Constants.CURRENCY_FORMAT.format(valor)));
    cancelarButton.setVisibility(View.VISIBLE);

    Drawable drawable = resultadoImageView.getDrawable();
    if (drawable != null) {
      drawable.mutate();
      drawable.setColorFilter(colorBlanco, PorterDuff.Mode.SRC_ATOP);
    }
  }

  /**
   * Null-safe because this runs from onPause, which can run even when setup never completed.
   */
  private void detenerLector() {
    if (cardReaderHelper != null) {
      cardReaderHelper.stopReader();
    }
  }

  /**
   * The record only lives in memory here; it is first saved by a response or error handler.
   */
  private void instanciarOperacion() {
    operacionTarjeta = new OperacionTarjetaCredito();
    operacionTarjeta.referencia = referencia;
    operacionTarjeta.monto = valor.doubleValue();
    operacionTarjeta.fecha = new Date();
  }

  /**
   * Starts reading with this activity as both handlers, then creates the local reference: a UUID
   * without dashes is 32 hex characters, cut to the first 29.
   */
  private void configurarCardReader() {
    cardReaderHelper.setActivity(this);
    cardReaderHelper.startCardReaderForReading(this, this);

    referencia = UUID.randomUUID().toString().replaceAll("-", "").substring(0, 29);
    cardReaderHelper.setLocalReference(referencia);
  }

  /**
   * Callers include reader callbacks that may run off the main thread, so the display is posted to
   * the UI thread.
   */
  private void procesarError(final Error error) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        mostrarError(error);
      }
    });
  }

  /**
   * Replaces the icon with the error icon and shows the result panel. CARD_BLOCKED, for example,
   * shows "Error" / "Tarjeta Bloqueada"; EMV_TRANSACTION_ERROR shows the error's own message; any
   * other code leaves the texts unchanged and is only logged.
   */
  private void mostrarError(Error error) {
    resultadoImageView.setImageResource(R.drawable.ic_error_outline);
    Drawable resultadoDrawable = resultadoImageView.getDrawable();
    if (resultadoDrawable != null) {
      resultadoDrawable.mutate();
      resultadoDrawable.setColorFilter(colorBlanco, PorterDuff.Mode.SRC_ATOP);
    }
    esperarView.setVisibility(View.GONE);
    resultadoView.setVisibility(View.VISIBLE);

    String[] mensajes = ERROR_MAP.get(error.getErrorCode());
    if (mensajes != null) {
      tituloResultadoTextView.setText(mensajes[0]);
      explicacionResultadoTextView.setText(mensajes[1]);
    } else if (error.getErrorCode() == ErrorCode.EMV_TRANSACTION_ERROR) {
      tituloResultadoTextView.setText("Error");
      explicacionResultadoTextView.setText(error.getMessage());
    } else {
      Timber.d("Error desconocido %s", error.toString());
    }
  }

  /**
   * The cancel button stays as the way out, now labelled "Finalizar".
   */
  private void mostrarTransaccionExitosa() {
    resultadoView.setVisibility(View.VISIBLE);
    esperarView.setVisibility(View.GONE);

    resultadoImageView.setImageResource(R.drawable.ic_done_black);
    Drawable resultadoDrawable = resultadoImageView.getDrawable();
    if (resultadoDrawable != null) {
      resultadoDrawable.mutate();
      resultadoDrawable.setColorFilter(colorBlanco, PorterDuff.Mode.SRC_ATOP);
    }
    tituloResultadoTextView.setText("Cobro Autorizado");
    explicacionResultadoTextView.setText("Por favor retira la tarjeta");
    cancelarButton.setText("Finalizar");
  }

  /**
   * Opens the signature screen with the operation's reference and the tablet flag.
   */
  private void generarTicket() {
    Intent intent = new Intent(this, FirmaActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
    intent.putExtra("referencia", operacionTarjeta.referencia);
    intent.putExtra("tablet", tablet);

    startActivity(intent);
  }

  /**
   * Builds the reversal from data saved on this operation, so setDatosOperacion and the sale or
   * denial response must already have filled it.
   */
  private void realizarReverso() {
    ReversoRequestEvent event = new ReversoRequestEvent("");
    event.stan = operacionTarjeta.stan;
    // The reversal amount is sent in whole cents as text, rounded like the sale's (for example
    // 0.29 gives "29", not the "28" a cut of 28.999999999999996 would).
    event.monto = Long.toString(Math.round(operacionTarjeta.monto * 100));
    event.reference = operacionTarjeta.refSPNum;
    event.ksn = operacionTarjeta.ksn;
    event.encryptedTrack = operacionTarjeta.encryptedTrack;
    event.cuenta = operacionTarjeta.cuenta;
    // Chip data is sent only when the card read produced it.
    if (operacionTarjeta.dataEmv != null) {
      event.dataEmv = operacionTarjeta.dataEmv;
    }

    // Set before posting so back and cancel are blocked while the reversal is pending.
    ejecutandoTransaccion = true;

    busProvider.post(event);
  }

  /**
   * Blocks leaving the screen, posts the sale and copies the card data onto the record for a later
   * reversal.
   */
  private void realizarPeticionVenta(CardInfoEvent event) {
    ejecutandoTransaccion = true;

    enviarPeticionVenta(event);
    setDatosOperacion(event);
  }

  /**
   * "Sí" sends the sale as usual; "No" fails the reader transaction with "Transacción cancelada"
   * and closes the screen.
   */
  private void confirmarOperacion(final CardInfoEvent event) {
    final DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        switch (which) {
          case DialogInterface.BUTTON_POSITIVE:
            realizarPeticionVenta(event);
            break;
          case DialogInterface.BUTTON_NEGATIVE:
            invalidarTransaccion("Transacción cancelada");
            finish();
            break;
        }
      }
    };

    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setMessage("¿Desea hacer un cargo a la misma tarjeta?")
        .setPositiveButton("Sí", dialogClickListener)
        .setNegativeButton("No", dialogClickListener)
        .show();
  }

  /**
   * Fails the pending reader transaction with an EMV_TRANSACTION_ERROR, so the message is shown by
   * mostrarError.
   */
  private void invalidarTransaccion(String message) {
    cardReaderHelper.authResponseHandler.onFailure(Error.getEmvTransactionErrorWithMessage(message));
  }

  /**
   * Prefers the card's "YYMM" date and falls back to the chip's "YYMMdd" application date; a card
   * with neither is treated as expired.
   */
  private boolean fechaTarjetaValida(CardInfoEvent cardInfo) {
    if (cardInfo.cardExpDate != null) {
      return checkValidDate("YYMM", cardInfo.cardExpDate);
    } else if (cardInfo.applicationExpirationDate != null) {
      return checkValidDate("YYMMdd", cardInfo.applicationExpirationDate);
    }
    return false;
  }

  /**
   * Parses with the Joda pattern given and compares against the current instant.
   */
  private boolean checkValidDate(String format, String dateString) {
    DateTimeFormatter dateStringFormat = DateTimeFormat.forPattern(format);
    DateTime dateTime = null;
    try {
      dateTime = dateStringFormat.parseDateTime(dateString);
    } catch (Exception ignored) {

    }
    // A parse failure counts as expired. A "YYMM" value such as "2712" parses to the first instant
    // of that month in the device time zone, so one month is added and the card stays valid
    // through the end of its expiry month.
    if (dateTime != null && "YYMM".equals(format)) {
      dateTime = dateTime.plusMonths(1);
    }
    return dateTime != null && dateTime.isAfterNow();
  }

  /**
   * The chip date "YYMMdd" is cut to its first four characters so it is stored in the same form as
   * cardExpDate, e.g. "271231" becomes "2712".
   */
  private void setDatosOperacion(CardInfoEvent event) {
    operacionTarjeta.cuenta = event.cuenta;
    operacionTarjeta.ksn = event.ksn;
    operacionTarjeta.encryptedTrack = event.encryptedTrack;
    operacionTarjeta.tarjetahabiente = event.holderName;
    operacionTarjeta.unknown = event.unknown;

    if (event.cardExpDate != null) {
      operacionTarjeta.cardExpDate = event.cardExpDate;
    } else if (event.applicationExpirationDate != null) {
      operacionTarjeta.cardExpDate = event.applicationExpirationDate.substring(0, 4);
    }

    if (event.dataEmv != null) {
      operacionTarjeta.dataEmv = event.dataEmv;
    }
  }

  /**
   * Amount, reference and card data come from the card event; the second post updates the waiting
   * text through onDeviceInfoEvent.
   */
  private void enviarPeticionVenta(CardInfoEvent event) {
    VentaRequestEvent venta = new VentaRequestEvent("");
    venta.monto = event.monto;
    venta.encryptedTrack = event.encryptedTrack;
    venta.ksn = event.ksn;
    venta.pan = event.pan;
    venta.modoEntrada = event.modoEntrada;
    venta.reference = event.reference;
    if (event.dataEmv != null) {
      venta.emvData = event.dataEmv;
    }

    busProvider.post(venta);
    busProvider.post(new DeviceInfoEvent("Procesando cargo..."));
  }

  /**
   * The answer arrives in onRequestPermissionsResult with REQUEST_BLUETOOTH_PERMISSION_CODE.
   */
  private void requestBluetoothPermissions() {
    ActivityCompat.requestPermissions(this,
        new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT},
        REQUEST_BLUETOOTH_PERMISSION_CODE);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    switch (requestCode) {
      case REQUEST_BLUETOOTH_PERMISSION_CODE: {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          configurarCardReader();
          instanciarOperacion();
        } else {
          finish();
        }
      }
    }
  }
}
