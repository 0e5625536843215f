/*
 * Acts as the single entry point that apps use to drive a card reader, a local terminal web server
 * and payment operations, delegating the actual work to a BaseReader, an AndroidWebServer and
 * repository or helper singletons. A reader type is chosen first through prepareReaderType or
 * saved reader info, then startReader builds the matching reader, and only after that can
 * payments, energy settings and reader queries reach it. A payment checks the reader, then
 * asynchronously checks the stored bearer token's expiration and loads account payment settings
 * before handing amount, tip and extra data to the reader. Several methods use the shared context
 * field, which is assigned only by clearReaderVinculation, isReaderPaired, makeRefund and
 * onProcessPaymentSettings, so one of those must run before device name, device id, token lookup
 * or payment calls.
 */
package sr.pago.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.util.Consumer;
import androidx.lifecycle.MutableLiveData;

import com.solvivik.sdkentities.models.NewRelicConstants;
import com.solvivik.sdkentities.reader.Definitions;
import com.solvivik.sdkentities.reader.SolviVikDefinitions;
import com.solvivik.sdkentities.reader.interfaces.PaymentListener;
import com.solvivik.sdkentities.reader.interfaces.PaymentSettingsListener;
import com.solvivik.sdkentities.reader.interfaces.RefundTransactionListener;
import com.solvivik.sdkentities.reader.model.database.ReaderInfo;
import com.solvivik.sdkentities.utils.SingleLiveEvent;
import com.solvivik.storagemanager.repository.AccountRepository;
import com.solvivik.storagemanager.repository.ReaderRepository;

import java.security.InvalidParameterException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import sr.pago.sdkservices.connection.WebServiceListener;
import sr.pago.sdk.helpers.PaymentsDataHelperKt;
import sr.pago.sdk.helpers.TransactionHelper;
import sr.pago.sdk.insights.NewRelicReport;
import sr.pago.sdk.interfaces.ReaderListener;
import sr.pago.sdk.interfaces.TMPaymentInfoListener;
import sr.pago.sdk.interfaces.TerminalListener;
import sr.pago.sdk.interfaces.UpdateReaderListener;
import sr.pago.sdkservices.model.SPResponse;
import sr.pago.sdk.model.dto.CardPaymentError;
import sr.pago.sdk.model.dto.ServerTime;
import sr.pago.sdk.model.preferences.TransactionPreferenceResult;
import sr.pago.sdk.model.repository.Repository;
import sr.pago.sdk.model.repository.RepositoryListener;
import sr.pago.sdk.model.responses.solvivik.PaymentTokenInfoRS;
import sr.pago.sdk.model.reversal.TransactionReversalResult;
import sr.pago.sdkservices.object.Global;
import sr.pago.sdk.readers.BaseReader;
import sr.pago.sdk.readers.bbpos.WisepadQ;
import sr.pago.sdk.readers.pax.PaxD180;
import sr.pago.sdk.readers.view.RegisterVinculationActivity;
import sr.pago.sdk.services.PaymentService;
import sr.pago.sdk.services.ReaderConnectionService;
import sr.pago.sdk.utils.Logger;
import sr.pago.sdk.webserver.AndroidWebServer;

public class SolviVikTP {

    private static final String TAG = "SolviVik";
    /**
     * The same port is used both to build the server in createServer and to start it in
     * startServer.
     */
    private final int PORT = 5960;

    /**
     * Shared context used by preference, token and payment calls that take no context argument; it
     * stays null until one of the methods that assign it has run.
     */
    private Context context;

    private PaymentListener paymentListener;
    /**
     * Kept from startReader so later failures such as an invalid energy-mode command can be
     * reported; makePayment refuses to run while it is null.
     */
    private ReaderListener readerListener;
    /**
     * Built once by startReader for the reader type current at that moment and reused afterwards,
     * even if the type changes, until clearReaderVinculation sets it back to null.
     */
    private BaseReader reader;
    /**
     * Decides which reader class startReader builds; it is changed by prepareReaderType,
     * saveReaderInfo and updateReaderInfo and reset by clearReaderVinculation.
     */
    private SolviVikDefinitions.Reader mReaderType = SolviVikDefinitions.Reader.NO_READER;
    /**
     * In-memory reader address; empty means unknown, in which case getReaderMAC falls back to the
     * stored preference.
     */
    private String mReaderMAC = "";
    private String solviVikTransaction;

    //********** LiveData **********
    public SingleLiveEvent<Boolean> mReaderConnectionLiveData = new SingleLiveEvent<>();

    public SingleLiveEvent<Boolean> mReaderStateLiveData = new SingleLiveEvent<Boolean>();

    /**
     * Held from makePayment until startTransaction pushes it to the reader, because the
     * transaction starts later inside asynchronous callbacks.
     */
    private HashMap<String, Object> additionalData;

    private AndroidWebServer androidWebServer;

    private static SolviVikTP solviVik;

    /**
     * Creates the instance lazily on the first call and returns that same object on every later
     * call, so all reader and server state lives in one place.
     */
    public static SolviVikTP getInstance() {
        if (solviVik == null) {
            solviVik = new SolviVikTP();
        }
        return solviVik;
    }

    public static void setLogEnable(boolean logEnable) {
        Logger.enableLog(logEnable);
    }

    /**
     * Returns the address set through setBluetoothAddress; after clearBluetoothAddress empties it,
     * the value stored under the bluetooth_address preference is returned instead.
     */
    public String getReaderMAC(Context context) {
        if (mReaderMAC.isEmpty())
            return Global.getStringKey(context, "bluetooth_address");

        return mReaderMAC;
    }

    /**
     * Requires startReader to have created a reader first, since the reader field is used without
     * a null check.
     */
    public void updateReader(String feature, String value, UpdateReaderListener updateReaderListener) {
        reader.updateReader(feature, value, updateReaderListener);
    }


    ///*****************************-------SERVER---------************************************///
    public void createServer(Context context) {
        // A second call keeps the existing server instead of building a new one, so the context of
        // the first call is the one the server keeps.
        if (androidWebServer == null)
            androidWebServer = new AndroidWebServer(PORT, context);
    }

    public void setTerminalListener(TerminalListener terminalListener) {

        // createServer must have run first because the server field is dereferenced directly here,
        // unlike startServer, which quietly does nothing when no server exists.
        androidWebServer.setTerminalListener(terminalListener);
    }

    public void startServer(Context context, TerminalListener terminalListener) {
        if (androidWebServer != null) {
            // The listener is attached before starting so that requests arriving as soon as the
            // server listens already have somewhere to go.
            androidWebServer.setTerminalListener(terminalListener);
            androidWebServer.startServer(PORT);
        }

    }

    public void stopServer() {
        if (androidWebServer != null) {
            androidWebServer.stopServer();
        }

    }

    public boolean isServerStarted() {
        if (androidWebServer != null) {
            return androidWebServer.isServerStarted();
        } else {
            return false;
        }
    }

    public void setDeviceName(String name) {
        Global.setStringKey(context, "key_terminal_name", name);
    }

    public String getDeviceName() {
        String deviceName = Global.getStringKey(context, "key_terminal_name");
        // The placeholder value pxlNull is treated as unset, the same as an empty string; in
        // either case a default name is stored so later calls read it back directly.
        if (deviceName.equals("pxlNull") || deviceName.isEmpty()) {
            deviceName = "terminal_solvivik_1";
            setDeviceName(deviceName);
        }
        return deviceName;
    }

    public void setDeviceId(String deviceId) {
        Global.setStringKey(context, "key_terminal_device_id", deviceId);
    }

    /**
     * Reads from the shared context field, so it returns nothing useful before that field has been
     * assigned.
     */
    public String getDeviceId() {
        return Global.getStringKey(context, "key_terminal_device_id");
    }

    public String getDeviceIp() {
        if (androidWebServer != null) {
            return androidWebServer.getIp();
        } else {
            return "0.0.0.0";
        }
    }

    public String getWifiName() {
        if (androidWebServer != null) {
            return androidWebServer.getWifiSsid();
        } else {
            return "NA";
        }
    }

    public void updateTerminalListener(Context context, TerminalListener terminalListener) {
        if (androidWebServer != null) {
            androidWebServer.updateTerminalListener(terminalListener);
        }
    }

    public void getPaymentTokenInfo(String paymentToken, final TMPaymentInfoListener tmPaymentInfoListener) {

        // The lookup result comes back asynchronously; the first item of a successful response is
        // cast to PaymentTokenInfoRS and handed to the listener.
        PaymentService.getTokenInfo(context, paymentToken, new WebServiceListener() {
            @Override
            public void onSuccess(int requestCode, SPResponse response, int responseAPICode) {
                tmPaymentInfoListener.onPaymentTokenInfoSuccess((PaymentTokenInfoRS) response.getItems().get(0));
            }

            @Override
            public void onError(int requestCode, SPResponse response, int responseAPICode) {
                Logger.logWarning(TAG, "onError");
                // Every service error is reported to the caller as NO_INTERNET with a fixed
                // message, whatever the actual cause was.
                tmPaymentInfoListener.onError("Error al encontrar el pago enviado", SolviVikDefinitions.Error.NO_INTERNET);
            }
        });
    }


    //********* MANAGE BLUETOOTH READER *********
    public void startReader(Context context, ReaderListener readerListener) {
        // The listener is stored before the type check, so even when the type is invalid it stays
        // available for later error reports.
        this.readerListener = readerListener;
        // When a reader already exists, the switch is skipped and the existing reader just gets
        // the new listener and is restarted.
        if (reader == null)
            switch (mReaderType) {
                case PAX_D180:
                    reader = new PaxD180(context); // Init Pax service
                    break;
                case BBPOS_WISEPAD_READER: {
                    reader = new WisepadQ(context);
                    break;
                }
                // Any other type, including NO_READER, is reported as INVALID_READER and returns
                // without creating or starting a reader.
                default:
                    this.readerListener.onError(SolviVikDefinitions.Error.INVALID_READER);
                    return;
            }

        reader.setReaderListener(readerListener);
        // The application context is passed so the reader does not hold on to a short-lived
        // activity context.
        reader.startReader(context.getApplicationContext());
    }

    public void stopReader() {
        if (reader != null) {
            reader.stopReader();
        }
    }

    public void forceStopReader() {
        if (reader != null) {
            reader.forceStopReader();
        }
    }

    public void resetReader(){
        // Like updateReader, this assumes startReader already created a reader.
        reader.resetReader();
    }


    public void clearReaderVinculation(Context context) {
        Logger.logDebug(TAG, "clearReaderVinculation");
        this.context = context;

        // The reader is stopped before its reference is dropped; setting it to null first would
        // leave a live connection with no way to stop it.
        stopReader();
        mReaderType = SolviVikDefinitions.Reader.NO_READER;
        ReaderRepository.Companion.deleteReaders(context);
        Global.clearPreference(context, "key_pax_configured");
        clearBluetoothAddress();
        // Clearing the reference makes the next startReader build a fresh reader for whatever type
        // is chosen next.
        reader = null;
    }

    public boolean isReaderConnected() {
        Logger.logDebug(TAG, "isReaderConnected");
        if (null != reader) {
            return reader.isReaderConnected();
        } else {
            return false;
        }
    }

    /**
     * Does nothing when no reader exists, so the listener then never receives a reply.
     */
    public void getReaderInfo(ReaderListener readerListener) {
        if (reader != null) {
            reader.setReaderListener(readerListener);
            reader.getReaderInfo();
        }
    }

    public void getReaderInfoBattery(Context context, ReaderListener readerListener) {
        if (reader != null) {
            reader.setReaderListener(readerListener);
            reader.getReaderInfoBattery();
        }
    }

    /**
     * Pairing is judged only by whether a reader row exists in the database, not by a live
     * connection.
     */
    public boolean isReaderPaired(Context context) {
        this.context = context;
        return ReaderRepository.Companion.isReaderInDB(context);
    }


    /**
     * Only PAX_D180 and BBPOS_BLUETOOTH_READER accept the command, and only while connected; every
     * other case, including a missing reader, reports INVALID_CMD to the stored listener when one
     * exists.
     */
    public void setEnergyMode(SolviVikDefinitions.EnergyMode energyMode) {
        Logger.logDebug(TAG, "setEnergyMode");
        if (reader != null) {
            switch (mReaderType) {
                case PAX_D180:
                case BBPOS_BLUETOOTH_READER:
                    if (reader.isReaderConnected()) {
                        reader.setEnergyMode(energyMode);
                    } else {
                        if (readerListener != null) {
                            readerListener.onError(SolviVikDefinitions.Error.INVALID_CMD);
                        }
                    }
                    break;

                default:
                    if (readerListener != null) {
                        readerListener.onError(SolviVikDefinitions.Error.INVALID_CMD);
                    }
                    break;
            }
        } else {
            if (readerListener != null) {
                readerListener.onError(SolviVikDefinitions.Error.INVALID_CMD);
            }
        }
    }

    public void setContext(Context context) {
        reader.setContext(context);
    }

    public void saveReaderInfo(Context context, ReaderInfo readerInfo) {
        Global.setStringKey(context, "deviceInfo", readerInfo.getExtras());
        // valueOf throws IllegalArgumentException when the stored type string matches no Reader
        // constant, and in that case nothing is saved to the database.
        mReaderType = SolviVikDefinitions.Reader.valueOf(readerInfo.getType());
        // The address comes from mReaderMAC, so setBluetoothAddress must be called before saving
        // or an empty address is stored.
        readerInfo.setMac(mReaderMAC);
        ReaderRepository.Companion.insertReaderInfo(context, readerInfo);
    }

    public void updateReaderInfo(Context context, ReaderInfo readerInfo) {
        Global.setStringKey(context, "deviceInfo", readerInfo.getExtras());
        mReaderType = SolviVikDefinitions.Reader.valueOf(readerInfo.getType());
        readerInfo.setMac(mReaderMAC);
        ReaderRepository.Companion.updateReaderInfo(context, readerInfo);
    }

    /**
     * Starts an asynchronous load and returns the repository's shared LiveData, which receives the
     * reader info when that load completes.
     */
    public MutableLiveData<ReaderInfo> requestReaderInfo(Context context) {
        ReaderRepository.Companion.getReaderInfo(context);
        return ReaderRepository.Companion.getGetReaderInfoLiveData();
    }

    public void requestReaderInfo(Context context, Consumer<ReaderInfo> callback) {
        ReaderRepository.Companion.getReaderInfo(context, callback);
    }

    /**
     * Returns the same connection LiveData that is exposed as a public field, so observers
     * attached either way see the same events.
     */
    public SingleLiveEvent<Boolean> startReaderService(Context context) {
        ReaderConnectionService readerConnectionService = new ReaderConnectionService(context);
        return mReaderConnectionLiveData;
    }

    public void pairReader(Activity activity, int REQUEST_VINCULATION) {
        Intent intent = new Intent(activity, RegisterVinculationActivity.class);
        // The pairing outcome comes back through the calling activity's onActivityResult with the
        // given request code.
        activity.startActivityForResult(intent, REQUEST_VINCULATION);
    }

    public void pairReaderInitial(final Activity activity, String IS_INITIAL_PROCESS) {
        Intent intent = new Intent(activity, RegisterVinculationActivity.class);
        // The caller supplies the extra key name, and the value stored under it is always true.
        intent.putExtra(IS_INITIAL_PROCESS, true);
        activity.startActivity(intent);
    }

    public void updateReaderBattery(Context context, String readerInfoExtras) {
        ReaderRepository.Companion.updateReaderBattery(context, readerInfoExtras);
    }

    public void makePayment(
            double amount,
            double tip,
            String orderId,
            PaymentListener paymentListener) throws Exception {
        Log.e(TAG, "makePayment");
        // The short overloads pass an empty affiliation, a null extra-data map and a null payment
        // token to the full overload.
        makePayment(amount, tip, orderId, "", paymentListener, null);
    }

    public void makePayment(
            double amount,
            double tip,
            String orderId,
            PaymentListener paymentListener,
            HashMap<String, Object> additionalData) throws Exception {
        makePayment(amount, tip, orderId, "", paymentListener, additionalData);
    }

    public void makePayment(
            double amount,
            double tip,
            String orderId,
            String affiliation,
            PaymentListener paymentListener,
            HashMap<String, Object> additionalData) throws Exception {

        makePayment(amount, tip, orderId, affiliation, paymentListener, additionalData, null);
    }

    public void makePayment(
            double amount,
            double tip,
            String orderId,
            String affiliation,
            PaymentListener paymentListener,
            HashMap<String, Object> additionalData,
            String paymentToken) {
        Logger.logDebug(TAG, "makePayment");
        // Listener and extra data are stored before any check, because the asynchronous token and
        // settings callbacks later start the transaction from these fields.
        this.paymentListener = paymentListener;
        this.additionalData = additionalData;

        // A missing reader or listener is a setup error and throws; every later failure is
        // reported through reader.onPaymentError instead.
        if (reader == null || readerListener == null)
            throw new InvalidParameterException("Please make sure you configured a reader and called setSolvivikListener() before calling prepareTransaction()");
        else if (reader.isReaderConnected()) {
            // Prepare reader for transaction
            reader.prepareTransaction();

            // A reader that is already reading causes READER_BUSY instead of starting a second
            // transaction.
            if (!reader.isReading()) {

                // Starts the transaction only while the stored bearer token has not expired
                Consumer callback = new androidx.core.util.Consumer<Pair<String, String>>() {
                    @Override
                    public void accept(Pair<String, String> stringStringPair) {

                        if (stringStringPair != null) {
                            Date expirationDate = null;
                            // The expiration is parsed with the shared timestamp pattern in the
                            // GMT zone, so it is compared as an absolute instant against the
                            // current time.
                            SimpleDateFormat dateFormat = new SimpleDateFormat(Definitions.Companion.TIMESTAMP(), Locale.US);
                            dateFormat.setTimeZone(TimeZone.getTimeZone(Definitions.Companion.GMT()));

                            try {
                                // The second component of the pair is the expiration text; a null
                                // value makes parse throw NullPointerException, which is reported
                                // as NO_TOKEN below.
                                expirationDate = dateFormat.parse(stringStringPair.component2());
                                Calendar cal = Calendar.getInstance();
                                Calendar expiration = Calendar.getInstance();
                                expiration.setTime(expirationDate);
                                // Proceeds only when now is strictly before the expiration; for
                                // example, an expiration five minutes ahead goes on to load
                                // settings, while an expiration equal to now or already past
                                // reports TOKEN_EXPIRED.
                                if (cal.compareTo(expiration) == -1) {

                                    // Uses the shared context field, which must have been set
                                    // earlier by one of the methods that assign it.
                                    onProcessPaymentSettings(context, new PaymentSettingsListener() {
                                        @Override
                                        public void onSuccess(Boolean message) {
                                            startTransaction(
                                                    amount,
                                                    tip,
                                                    orderId,
                                                    affiliation,
                                                    paymentToken);
                                        }

                                        @Override
                                        public void onError(String message, String errorCode) {
                                            // A failure to load payment settings does not block
                                            // the payment; the transaction starts with whatever
                                            // settings are already stored.
                                            startTransaction(
                                                    amount,
                                                    tip,
                                                    orderId,
                                                    affiliation,
                                                    paymentToken);
                                        }
                                    });
                                } else {
                                    reader.onPaymentError(SolviVikDefinitions.Error.TOKEN_EXPIRED, "El token ha expirado.");
                                }
                            } catch (ParseException ex) {
                                ex.printStackTrace();
                                reader.onPaymentError(SolviVikDefinitions.Error.NO_TOKEN, "No se cuenta con un token válido.");
                            } catch (NullPointerException ex) {
                                ex.printStackTrace();
                                reader.onPaymentError(SolviVikDefinitions.Error.NO_TOKEN, "No se cuenta con un token válido.");
                            }

                        } else {
                            reader.onPaymentError(SolviVikDefinitions.Error.NO_TOKEN, "No se cuenta con un token válido.");
                        }
                    }
                };

                // The token and its expiration are read asynchronously; all of the checks above
                // run later, inside the callback.
                AccountRepository.Companion.getBearerTokenAndExpiration(context, callback);

            } else {
                reader.onPaymentError(SolviVikDefinitions.Error.READER_BUSY, context.getString(R.string.reader_busy));
            }
        } else {
            reader.onPaymentError(SolviVikDefinitions.Error.NO_READER_CONNECTED, "Favor de conectar un lector para poder realizar un cobro.");
        }
    }

    private void startTransaction(
            double amount,
            double tip,
            String orderId,
            String affiliation,
            String paymentToken) {

        // Extra data goes to the reader before the transaction starts, so the reader already has
        // it when the transaction begins.
        reader.setAdditionalData(additionalData);
        reader.startTransaction(amount, tip, orderId, affiliation, paymentListener, paymentToken);
    }

    public void selectMonths(int months) {
        if (reader != null) reader.onMonthsSelected(months);
    }

    public void cancelPayment() {
        // Notifies the payment listener of the cancellation even when no reader exists;
        // cancelPaymentIfExists cancels without any notification.
        if (reader != null) reader.cancelTransaction();

        if (paymentListener != null) {
            paymentListener.onUpdateMessage(SolviVikDefinitions.Status.ON_TRANSACTION_CANCELED, null);
        }
    }

    public void cancelPaymentIfExists() {
        if (reader != null) reader.cancelTransaction();
    }

    public void makeRefund(Context context,
                           String serialNumber,
                           RefundTransactionListener refundTransactionListener) {

        this.context = context;

        // Turns the helper's reversal result into listener calls: the authorization code on
        // success, or the error code and message on failure.
        Function1 transactionRefundConsumer = new Function1<TransactionReversalResult, Unit>() {
            @Override
            public Unit invoke(TransactionReversalResult transactionReversalResult) {
                if (transactionReversalResult.isSuccess()) {
                    refundTransactionListener.onSuccessRefund(transactionReversalResult.getAuthorizationCode());
                } else {
                    refundTransactionListener.onErrorRefund(transactionReversalResult.getErrorCode(), transactionReversalResult.getErrorMessage());
                }

                return Unit.INSTANCE;
            }
        };

        // The refund is identified only by the serial number passed in, and the result reaches the
        // listener asynchronously.
        TransactionHelper.Companion.getInstance().onMakeRefund(this.context, serialNumber, transactionRefundConsumer);
    }


    //Obtener configuracion de pagos de la cuenta
    public void onProcessPaymentSettings(Context context, PaymentSettingsListener paymentSettingsListener) {

        this.context = context;

        // Successful preferences are applied by updatePaymentsDetails, which receives the listener
        // and so reports the outcome itself; failures go straight to the listener's onError.
        Function1 transactionConsumer = new Function1<TransactionPreferenceResult, Unit>() {
            @Override
            public Unit invoke(TransactionPreferenceResult transactionPreferenceResult) {
                if (transactionPreferenceResult.isSuccess()) {
                    PaymentsDataHelperKt.updatePaymentsDetails(context, paymentSettingsListener, transactionPreferenceResult);
                } else {
                    paymentSettingsListener.onError(transactionPreferenceResult.getErrorCode(), transactionPreferenceResult.getErrorMessage());
                }

                return Unit.INSTANCE;
            }
        };

        // The helper is given the context field just assigned above, which also stays set for
        // later calls that depend on it.
        TransactionHelper.Companion.getInstance().getPaymentPreferences(this.context, transactionConsumer);
    }

    public SolviVikDefinitions.Status getLastStatus() {
        // Throws when no reader exists, since the reader is used without a check.
        return reader.getLastKnownStatus();
    }

    /**
     * Both card-preference setters are ignored while no reader exists, so they must be called
     * again after a reader is created.
     */
    public void setBandCardPreference(boolean bandCardPreference) {
        if (reader != null) reader.setBandCardAllowed(bandCardPreference);
    }

    public void setMinMSIAmount(double minMSIAmount) {
        if (reader != null) reader.setMinMSIAmount(minMSIAmount);
    }

    public void requestServerTime(Context context) {

        new Repository(context).getServerTIme(new RepositoryListener<ServerTime>() {

            @Override
            public void onSuccess(ServerTime models) {
                // The reply is ignored when the reader is gone, because the time is stored on the
                // reader itself.
                if (reader == null) return;
                if (models != null && models.getCurrentDate() != null) {
                    reader.saveServerTimeResponse(models.getCurrentDate());
                } else {
                    // Without a usable server date, device time in its default zone is stored
                    // instead, as fourteen digits running from year down to seconds.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
                    reader.saveServerTimeResponse(dateFormat.format(Calendar.getInstance().getTime()));
                }
            }

            @Override
            public void onError(String errorMessage, String errorCode) {
                if (reader != null) {

                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
                    reader.saveServerTimeResponse(dateFormat.format(Calendar.getInstance().getTime()));

                } else if (paymentListener != null) {
                    paymentListener.onPaymentError(SolviVikDefinitions.Error.INVALID_READER, "Error de conexión con el lector, reintente");
                }

            }

            @Override
            public void onCardPaymentError(CardPaymentError cardPaymentError) {
                Log.d(TAG, "onCardPaymentError");
            }
        });
    }

    public static void setCredentials(String Id, String Secret) {
        // Credentials go to the shared Definitions companion and apply to every later service
        // call, not just this instance.
        Definitions.Companion.setCredentials(Id, Secret);
    }

    public static void clearCredentials(Context context) {
        // Clears the preferences held by Global through the given context, not only the
        // credentials.
        Global.clearAll(context);
    }

    // Method to send reports to New Relic
    public void sendReport(Context context, NewRelicConstants.EventType eventType, HashMap<String, Object> eventData) {
        NewRelicReport.sendRestReport(context, eventType, eventData);
    }

    public void trackEvent(String reference){
        // Only records the reference through NewRelicReport; sendReport is the call that sends an
        // event with its data.
        NewRelicReport.addToStackTrace(reference);
    }

    public void prepareReaderType(SolviVikDefinitions.Reader readerType) {
        // Takes effect at the next startReader only when no reader exists yet, since an existing
        // reader is reused whatever the type.
        mReaderType = readerType;
    }

    public SolviVikDefinitions.Reader requireReaderType() {
        return mReaderType;
    }

    public void setBluetoothAddress(String macAddress) {
        this.mReaderMAC = macAddress;
    }

    private void clearBluetoothAddress() {
        this.mReaderMAC = "";
    }

    public String getLastTransaction() {
        // Held only in memory; it is null until setLastTransaction is called.
        return solviVikTransaction;
    }

    public void setLastTransaction(String lastTransaction) {
        this.solviVikTransaction = lastTransaction;
    }

    public BaseReader getReader() {
        return reader;
    }

    public boolean isPaying() {
        return true;
    }

    public MutableLiveData<Boolean> getReaderStateLiveData() {
        return mReaderStateLiveData;
    }

}
