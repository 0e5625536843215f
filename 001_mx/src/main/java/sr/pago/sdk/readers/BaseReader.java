/*
 * Runs one card payment from card read to final result for reader drivers that extend the abstract
 * class below, keeping the payment's outcome in static fields that all instances share. A payment
 * starts with prepareTransaction, which clears the flags and builds a new Operation.
 * startTransaction then stores the amount, tip and listener and refreshes remote flags. Subclasses
 * feed card data in through handleMsr, handleIcc or prepareOperation, and EMV batch data through
 * onReturnBatchData. validateMonths decides whether installment options are fetched and offered,
 * onMonthsSelected records the choice and calls sendPayment, and the server reply then leads to a
 * reader online result, a reversal, a signature step or an error. Progress goes to the static
 * PaymentListener through onUpdateMessage and onPaymentError, and metrics build up in a static map
 * that is sent to New Relic.
 */
package sr.pago.sdk.readers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.solvivik.locationmanager.helper.LocationHelper;
import com.solvivik.sdkentities.MSI;
import com.solvivik.sdkentities.models.NewRelicConstants;
import com.solvivik.sdkentities.models.PaymentMonthEntities;
import com.solvivik.sdkentities.reader.Definitions;
import com.solvivik.sdkentities.reader.SolviVikDefinitions;
import com.solvivik.sdkentities.reader.SolviVikTransaction;
import com.solvivik.sdkentities.reader.interfaces.PaymentListener;
import com.solvivik.sdkentities.reader.model.SPTransactionDocument;
import com.solvivik.storagemanager.repository.AccountRepository;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import sr.pago.sdk.R;
import sr.pago.sdk.SolviVikTP;
import sr.pago.sdk.fragments.payment.LoadingFragment;
import sr.pago.sdk.fragments.payment.MonthsFragment;
import sr.pago.sdk.insights.NewRelicReport;
import sr.pago.sdk.interfaces.OnSignatureCompleteListener;
import sr.pago.sdk.interfaces.ReaderListener;
import sr.pago.sdk.interfaces.UpdateReaderListener;
import sr.pago.sdk.mappers.PaymentMonthEntitiesMapper;
import sr.pago.sdk.model.dto.AuthenticationMethod;
import sr.pago.sdk.model.dto.CardPaymentError;
import sr.pago.sdk.model.dto.CardPaymentResult;
import sr.pago.sdk.model.dto.PartialPaymentPromotion;
import sr.pago.sdk.model.dto.Promotion;
import sr.pago.sdk.model.dto.Receipt;
import sr.pago.sdk.model.dto.Reference;
import sr.pago.sdk.model.dto.ServerTime;
import sr.pago.sdk.model.dto.Total;
import sr.pago.sdk.model.repository.Repository;
import sr.pago.sdk.model.repository.RepositoryListener;
import sr.pago.sdk.model.reversal.ReversalResponse;
import sr.pago.sdk.object.Card;
import sr.pago.sdkservices.object.Global;
import sr.pago.sdk.object.Operation;
import sr.pago.sdk.object.PaymentMonth;
import sr.pago.sdk.readers.bbpos.OtaErrorType;
import sr.pago.sdk.readers.bbpos.OtaFileType;
import sr.pago.sdk.signature.SignatureActivity;
import sr.pago.sdk.utils.Logger;
import sr.pago.sdk.utils.TLVDecoderHelper;
import sr.pago.sdk.utils.TlvUtilities;
import sr.pago.sdk.utils.Utilities;

/**
 * Subclasses must supply getReaderType and may override the hook methods, most of which here only
 * log and add a breadcrumb (startReader, setServerTime, setOnlineProcessResult and others). The
 * shared flow calls those hooks at fixed points, so an override that skips the super call also
 * skips the New Relic breadcrumb.
 */
public abstract class BaseReader {

    /**
     * Tag for debug logs; addToStackTrace writes its info lines under TAG_INFO instead.
     */
    private static final String TAG = "BaseReader";
    private static final String TAG_INFO = "SDK-TP";
    /**
     * Static and set by every constructor from Global, so the most recently built reader decides
     * the mode that Utilities.encrypt receives for all instances.
     */
    private static boolean isInDebugMode;
    /**
     * Status of the current payment, shared by all instances. While it is ON_PAYMENT_ERROR,
     * onUpdateMessage drops further updates, and while it is ON_TRANSACTION_CANCELED,
     * onPaymentError reports nothing. prepareTransaction sets it back to ON_CARD_WAITING.
     */
    private static SolviVikDefinitions.Status lastKnownStatus;

    /**
     * Static so that the static signature listener and onPaymentSuccess can reach it; each
     * startTransaction replaces it, so only the latest payment's listener gets callbacks.
     */
    protected static PaymentListener paymentListener;
    /**
     * Built from the server receipt in sendPayment's success path and cleared by
     * prepareTransaction; onPaymentSuccess hands it to the listener, and openSignature reads
     * amount and tip from it.
     */
    protected static SolviVikTransaction solviVikTransaction;
    /**
     * Stays null until a signature completes, then the signature listener creates the list on
     * first use; prepareTransaction resets it to null so one payment's signature never carries
     * into the next.
     */
    protected static List<SPTransactionDocument> documents;
    /**
     * Set true by both server error callbacks in sendPayment and reset by prepareTransaction and
     * before each send.
     */
    protected static boolean paymentServerErrorEncountered;
    /**
     * True only after a server approval that is not being reversed.
     */
    protected static boolean transactionApproved;
    /**
     * Last structured error from the server, kept for subclasses to inspect.
     */
    protected static CardPaymentError transactionError;
    /**
     * Last message given to onPaymentError, returned by getErrorMessage.
     */
    protected static String errorMessage;

    /**
     * Finishes a successful payment. A non-empty Base64 signature becomes a document appended to
     * documents, a null or empty one adds nothing, and both paths end in onPaymentSuccess;
     * validatePaymentDocuments calls it with an empty string when no signature is needed.
     */
    public static OnSignatureCompleteListener onSignatureCompleteListener = new OnSignatureCompleteListener() {
        @Override
        public void onSignatureProcessComplete(String signatureBase64) {
            Logger.logDebug(TAG, "onSignatureProcessComplete() with: signatureBase64 = [" + signatureBase64 + "]");
            if (signatureBase64 != null && !signatureBase64.isEmpty()) {
                onUpdateMessage(SolviVikDefinitions.Status.ON_SIGNATURE_COMPLETE, null);
                SPTransactionDocument signatureDocument = new SPTransactionDocument();
                signatureDocument.setType(5);
                signatureDocument.setDocumentDescription("Digital Signature");
                signatureDocument.setImage(signatureBase64);
                if (documents == null) {
                    documents = new ArrayList<>();
                }
                documents.add(signatureDocument);
            }
            // Outside the if so that a payment without a signature still completes.
            onPaymentSuccess();
        }
    };


    /**
     * Request sent to the server. prepareTransaction creates it, and the card handlers,
     * startTransaction and onMonthsSelected fill it. Most methods dereference it without a check,
     * so prepareTransaction must run first.
     */
    protected Operation operation;
    protected AlertDialog alertMonths;
    protected Context context;
    /**
     * Copied into the operation by handleMsr, handleIcc and prepareOperation.
     */
    protected String affiliation, reference;
    /**
     * Amount without tip; compared with msiMinAmount and added to tip in getFinalAmount.
     */
    protected double amount;

    private String paymentToken;
    protected double tip;
    private Repository repository;
    /**
     * isBandCardAllowed starts true and is later replaced either by the constructor's one-time
     * LiveData value or by setBandCardAllowed.
     */
    protected boolean useCard = false, transactionType, isBandCardAllowed = true;
    /**
     * Threshold compared with amount alone, tip excluded; at or above it validateMonths looks for
     * installment options. With the default 500, an amount of 499.99 goes straight to zero months.
     * setMinMSIAmount changes it.
     */
    protected double msiMinAmount = 500;
    protected ReaderListener readerListener;
    protected sr.pago.sdk.model.dto.Reader readerInfo;
    /**
     * With isWaitingForOnlineResult set, server results go to setOnlineProcessResult for the
     * reader. With reverseOperation set, a server approval is reversed. With cancelOperation set,
     * proceedWithMSI and sendPayment end the payment as TRANSACTION_INTERRUPTED without calling
     * the server.
     */
    protected boolean isWaitingForOnlineResult,
            isReading = false, reverseOperation,
            successOperation, isReaderConnected,
            cancelOperation = false, isPinExceeded, pinFailed;

    /**
     * Currency symbol and code, left for subclasses to fill.
     */
    protected String currencyChars = "", currencyCode = "";
    /**
     * Static report map shared by every instance; each step adds keys (months, commission, card
     * type and brand, status, error, timing, location), and NewRelicReport.sendRestReport sends
     * its current contents.
     */
    protected static HashMap<String, Object> newRelicReport = new HashMap<>();
    /**
     * Last value passed to onMonthsSelected, returned by getMonths.
     */
    private int months = 0;


    /**
     * Extra data given by the caller through setAdditionalData, for subclasses to use.
     */
    public HashMap<String, Object> additionalData;
    /**
     * Cleared by startTransaction and set by both the CVV and PAN dialogs; getTransactionTimeSpent
     * uses it to leave the dialog wait out of the measured time.
     */
    private boolean cvvRequested;

    /**
     * Millisecond timestamps read only by getTransactionTimeSpent; see its worked example.
     */
    private long timeAtPaymentStart,
            timeAtMSIRequest,
            timeAtCIVRequest,
            timeAtCIVAuth,
            timeAtSendPayment;


    // Only if applies
    private ArrayList<PaymentMonth> availableMonths;
    /**
     * Server time in yyyyMMddHHmmss form, saved by saveServerTimeResponse. requestServerTime uses
     * it once and then empties it, so an empty value means the next request goes to the server.
     */
    private String serverTime = "";
    /**
     * Read from Firebase Remote Config after startTransaction; when true, reverseOperation asks
     * the server to reverse an approved transaction instead of only raising the flag.
     */
    protected boolean isLacpi = false;
    /**
     * Also from Remote Config; when true, handleIcc copies the raw TLV string into the report.
     */
    protected boolean saveTLV = false;
    /**
     * Set by onReturnBatchData when the TVR shows the PIN was not entered; cleared by
     * prepareTransaction.
     */
    protected boolean pinBipassed;
    /**
     * Cleared by onReturnBatchData whenever it switches the payment to signature; pinTransaction
     * or cvvRequested selects the dialog branch of getTransactionTimeSpent.
     */
    protected boolean pinTransaction;
    /**
     * Set by onReturnBatchData when tag 9F34 ends in "01".
     */
    protected boolean pinNotEntered;
    protected boolean noSignatureRequired;
    /**
     * Digits typed in the PAN dialog, compared by isPANValid.
     */
    private String panNumber = "";

    /**
     * Holds whichever dialog is open, CVV or PAN; closeAmexCvvDialog dismisses it when a payment
     * error arrives.
     */
    private AlertDialog amexDialog = null;
    /**
     * Encrypted values set when the CVV dialog is accepted; cv is also stored as the card security
     * code.
     */
    private String cp;
    private String cv;

    protected FirebaseRemoteConfig mFirebaseRemoteConfig;

    /**
     * Expects context to be an AppCompatActivity because it is cast for LiveData observation.
     * setContext also builds the Repository used for every server call.
     */
    public BaseReader(Context context) {
        isInDebugMode = Global.isInDebugMode(context);
        setContext(context);
        cp = "";
        cv = "";

        // One-time observer: the first value from AccountRepository sets isBandCardAllowed, then
        // every observer on this LiveData is removed, so later postings are ignored.
        MutableLiveData<Boolean> areUnkowCardsAllowedLiveData = new MutableLiveData<>();
        areUnkowCardsAllowedLiveData.observe((AppCompatActivity) context, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isAllow) {
                BaseReader.this.isBandCardAllowed = isAllow;
                areUnkowCardsAllowedLiveData.removeObservers((AppCompatActivity) context);
            }
        });
        AccountRepository.Companion.getAllowedBandCards(context, areUnkowCardsAllowedLiveData);
        // Initialize Firebase Remote Config.
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

    }

    /**
     * Formats amount plus tip with a dot as decimal separator and exactly two decimals. For
     * example, amount 100 and tip 15.5 give "115.50", or "11550" when wantSeparator is false. The
     * pattern has no required integer digit, so a total of 0.5 gives ".50", or "50" without the
     * separator.
     */
    protected String getFinalAmount(boolean wantSeparator) {
        double totalAmount = amount + tip;
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        symbols.setGroupingSeparator(',');
        DecimalFormat df = new DecimalFormat("#.00");
        df.setDecimalFormatSymbols(symbols);

        String amt = df.format(totalAmount);
        // Removing the dot from a two-decimal result gives the amount in cents.
        if (!wantSeparator) {
            amt = amt.replace(".", "");
        }
        return amt;
    }

    /**
     * Produces the current time in the caller's format and passes it to setServerTime, which
     * subclasses override. A time saved by saveServerTimeResponse is used first; otherwise the
     * server is asked. A parse failure, a missing value or a server error falls back to the device
     * clock. The repository's onCardPaymentError callback does nothing, so on that path
     * setServerTime is not called.
     */
    protected void requestServerTime(final String format) {
        Logger.logDebug(TAG, "requestServerTime() with: format = [" + format + "]");
        final SimpleDateFormat serverFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        if (!serverTime.isEmpty()) {
            Date date;
            try {
                date = serverFormat.parse(serverTime);
                // The parsed server date is also handed to NewRelicReport.
                NewRelicReport.setServerDate(date);
                setServerTime(new SimpleDateFormat(format, Locale.US).format(date));
            } catch (NullPointerException | ParseException e) {
                e.printStackTrace();
                setServerTime(new SimpleDateFormat(format, Locale.US).format(Calendar.getInstance().getTime()));
            } finally {
                // Runs even when parsing fails, so a bad saved value is tried only once before the
                // server is asked next time.
                serverTime = "";
            }
        } else {
            repository.getServerTIme(new RepositoryListener<ServerTime>() {
                @Override
                public void onSuccess(ServerTime t) {
                    Date date;
                    try {
                        date = serverFormat.parse(t.getCurrentDate());
                        NewRelicReport.setServerDate(date);
                        setServerTime(new SimpleDateFormat(format, Locale.US).format(date));
                    } catch (NullPointerException | ParseException e) {
                        e.printStackTrace();
                        setServerTime(new SimpleDateFormat(format, Locale.US).format(Calendar.getInstance().getTime()));
                    }
                }

                @Override
                public void onError(String code, String error) {
                    setServerTime(new SimpleDateFormat(format, Locale.US).format(Calendar.getInstance().getTime()));
                }

                @Override
                public void onCardPaymentError(CardPaymentError rs) {

                }
            });
        }
    }

    /**
     * Default reader lifecycle hooks only log and leave a breadcrumb; reader subclasses override
     * them to talk to the device.
     */
    public void startReader(Context context) {
        Logger.logDebug(TAG, "startReader() called with: context = [" + context + "]");
        addToStackTrace("startReader");
    }

    public void stopReader() {
        Logger.logDebug(TAG, "stopReader() called");
        addToStackTrace("stopReader");
    }

    public void forceStopReader() {
        Logger.logDebug(TAG, "forceStopReader() called");
        addToStackTrace("forceStopReader");
    }

    public void getReaderInfo() {
        Logger.logDebug(TAG, "getReaderInfo() called with: isReading = [" + isReading + "], isWaitingForOnlineResult = [" + isWaitingForOnlineResult + "]");
        addToStackTrace("getReaderInfo isReading: " + isReading + ", isWaitingForOnlineResult: " + isWaitingForOnlineResult);
    }

    public boolean isReaderConnected() {
        Logger.logDebug(TAG, "isReaderConnected() returned: " + isReaderConnected);
        return isReaderConnected;
    }

    public void resetReader() {
        Logger.logDebug(TAG, "resetReader() called");
        addToStackTrace("resetReader");
    }

    public final boolean isReading() {
        Logger.logDebug(TAG, "isReading() returned: " + isReading);
        return isReading;
    }

    /**
     * Null or empty device info leaves isReaderConnected as it was; any non-empty table marks the
     * reader as connected. status is only logged.
     */
    protected void handleDeviceInfo(Hashtable<String, String> deviceInfoData, String status) {
        Logger.logDebug(TAG, "handleDeviceInfo() called with: deviceInfoData = [" + deviceInfoData + "], type = [" + status + "]");
        addToStackTrace("handleDeviceInfo");
        if (deviceInfoData == null || deviceInfoData.isEmpty()) {
            return;
        }
        isReaderConnected = true;
    }

    /****
     * EMV
     ****/
    public void prepareTransaction() {
        // Resets all per-payment state before a card is read: a new Operation linked to
        // readerInfo, no transaction result or error, cleared PIN and signature flags, no
        // documents, and status ON_CARD_WAITING. The status reset also lifts the ON_PAYMENT_ERROR
        // block in onUpdateMessage. It must run before startTransaction, which writes into
        // operation.
        Logger.logDebug(TAG, "prepareTransaction() called");
        addToStackTrace("prepareTransaction");
        solviVikTransaction = null;
        operation = new Operation();
        operation.setReader(readerInfo);
        paymentServerErrorEncountered = false;
        transactionApproved = false;
        isWaitingForOnlineResult = false;
        transactionError = null;
        isPinExceeded = false;
        pinBipassed = false;
        pinTransaction = false;
        pinNotEntered = false;
        noSignatureRequired = false;
        documents = null;
        lastKnownStatus = SolviVikDefinitions.Status.ON_CARD_WAITING;
    }


    /**
     * Stores the payment data and listener, then starts an asynchronous Remote Config fetch.
     * isLacpi and saveTLV keep their earlier values until the fetch ends, and a failed fetch sets
     * both to false. Apps whose package name contains "sandbox" read the sandbox keys. Passing the
     * activity scopes the callback to its lifecycle.
     */
    public void startTransaction(double amount, double tip, String reference, String affiliation,
                                 PaymentListener paymentListener, String paymentToken) {
        Logger.logDebug(TAG, "startTransaction() called with: amount = [" + amount + "], tip = [" + tip + "], reference = [" + reference + "], affiliation = [" + affiliation + "], listener = [" + paymentListener + "]");
        addToStackTrace("startTransaction");
        this.affiliation = affiliation;
        this.reference = reference;
        this.amount = amount;
        this.tip = tip;
        this.paymentToken = paymentToken;
        cvvRequested = false;
        BaseReader.paymentListener = paymentListener;

        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener((Activity)context, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            if(context.getPackageName().contains("sandbox")){
                                isLacpi = mFirebaseRemoteConfig.getBoolean("isLacpiSandbox");
                                saveTLV = mFirebaseRemoteConfig.getBoolean("saveTLVSandbox");
                            }else{
                                isLacpi = mFirebaseRemoteConfig.getBoolean("isLacpi");
                                saveTLV = mFirebaseRemoteConfig.getBoolean("saveTLV");
                            }

                            Logger.logDebug(TAG, "is Lacpi? ->"+isLacpi);
                            Logger.logDebug(TAG, "saveTLV? ->" +saveTLV);
                        }
                        else{
                            isLacpi = false;
                            saveTLV = false;
                            Log.d(TAG, "Config params failed: ");
                        }
                    }
                });
        // Needs the operation from prepareTransaction. Currency is fixed to MXN, and sendPayment's
        // validateCardType requires it to be set.
        operation.setTip(tip);
        operation.setCurrency(Operation.Currency.MXN);

    }

    /**
     * Variant with the tip forced to 0 that refreshes the same Remote Config flags; unlike
     * startTransaction, it does not touch the operation's tip or currency.
     */
    public void startTicketTransaction(double amount, String reference,
                                 PaymentListener paymentListener) {
        Logger.logDebug(TAG, "startTransaction() called with: amount = [" + amount + "], tip = [" + tip + "], reference = [" + reference + "], affiliation = [" + affiliation + "], listener = [" + paymentListener + "]");
        addToStackTrace("startTransaction");
        this.affiliation = affiliation;
        this.reference = reference;
        this.amount = amount;
        this.tip = 0;
        this.paymentToken = paymentToken;
        cvvRequested = false;
        BaseReader.paymentListener = paymentListener;

        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener((Activity)context, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            if(context.getPackageName().contains("sandbox")){
                                isLacpi = mFirebaseRemoteConfig.getBoolean("isLacpiSandbox");
                                saveTLV = mFirebaseRemoteConfig.getBoolean("saveTLVSandbox");
                            }else{
                                isLacpi = mFirebaseRemoteConfig.getBoolean("isLacpi");
                                saveTLV = mFirebaseRemoteConfig.getBoolean("saveTLV");
                            }

                            Logger.logDebug(TAG, "is Lacpi? ->"+isLacpi);
                            Logger.logDebug(TAG, "saveTLV? ->" +saveTLV);
                        }
                        else{
                            isLacpi = false;
                            saveTLV = false;
                            Log.d(TAG, "Config params failed: ");
                        }
                    }
                });

    }

    /**
     * Setting ON_TRANSACTION_CANCELED makes a later onPaymentError stay silent toward the
     * listener; cancelOperation is not changed here.
     */
    public void cancelTransaction() {
        Logger.logDebug(TAG, "cancelTransaction() called");
        addToStackTrace("cancelTransaction");
        lastKnownStatus = SolviVikDefinitions.Status.ON_TRANSACTION_CANCELED;
    }

    public void checkCard() {
        Logger.logDebug(TAG, "checkCard() called");
        addToStackTrace("checkCard");
        // Default implementation
    }

    public void onWaitingForCard() {
        Logger.logDebug(TAG, "onWaitingForCard() called");
        addToStackTrace("onWaitingForCard");
        // Default implementation
    }

    /**
     * OTA hooks; the defaults only log.
     */
    public void onProgressFileOtaUpdate(Function1<Integer, Unit> onProgress) {
        Logger.logDebug(TAG, "onProgressFileOtaUpdate() called");
        // Default implementation
    }

    public void onInstallFileOtaUpdate(String file, OtaFileType type, Function2<Boolean, OtaErrorType, Unit> function) {
        Logger.logDebug(TAG, "onInstallFileOtaUpdate() called");
        // Default implementation
    }

    /**
     * Forwards the reader's time request as a status so the listener can show it.
     */
    public void onRequestTerminalTime() {
        Logger.logDebug(TAG, "onRequestTerminalTime() called");
        addToStackTrace("onRequestTerminalTime");
        onUpdateMessage(SolviVikDefinitions.Status.ON_REQUEST_TERMINAL_TIME, null);
    }

    /**
     * Receives the formatted time from requestServerTime; this default only logs.
     */
    public void setServerTime(String time) {
        Logger.logDebug(TAG, "setServerTime() called with: serverTime = [" + time + "]");
        addToStackTrace("setServerTime: " + time);
    }

    public void setAmount() {
        // Default implementation
    }

    public void onRequestSetAmount() {
        Logger.logDebug(TAG, "onRequestSetAmount() called");
        addToStackTrace("onRequestSetAmount");
        onUpdateMessage(SolviVikDefinitions.Status.ON_REQUEST_SET_AMOUNT, null);
    }

    /**
     * Caches a yyyyMMddHHmmss time for the next requestServerTime.
     */
    public void saveServerTimeResponse(String time) {
        this.serverTime = time;
    }

    public void setAdditionalData(HashMap<String, Object> additionalData) {
        this.additionalData = additionalData;
    }

    /**********
     *
     * HANDLE MSR
     *
     *********/
    protected void handleMsr(Hashtable<String, String> decodeData) {
        // Fills the operation from swipe data: the three encrypted tracks, masked PAN and holder
        // name. It marks the card as SWIPE and copies affiliation, reference and amount. The
        // holder name key must be present because its value is trimmed without a null check.
        Logger.logDebug(TAG, "handleMsr() called with: info = [" + decodeData + "]");
        addToStackTrace("handleMsr");
        operation.getCard().setCardHolderName(decodeData.get(Definitions.Companion.CARD_HOLDER_NAME()).trim());
        operation.getCard().setCardNumber(decodeData.get(Definitions.Companion.MASKED_PAN()));
        operation.getCard().setCardType(Card.CardType.SWIPE);
        operation.getCard().setAffiliation(affiliation);
        operation.getCard().setTrack1(decodeData.get(Definitions.Companion.ENC_TRACK_1()));
        operation.getCard().setTrack2(decodeData.get(Definitions.Companion.ENC_TRACK_2()));
        operation.getCard().setTrack3(decodeData.get(Definitions.Companion.ENC_TRACK_3()));
        operation.setAmount(amount);
        operation.setReference(reference);
    }

    /************
     *
     * HANDLE ICC
     *
     ******/

    protected boolean handleIcc(String tlv24String) {
        Logger.logDebug(TAG, "handleIcc() called");
        addToStackTrace("handleIcc");

        String name = "";

        // The raw TLV goes to the report only when the Remote Config flag allows it.
        if(saveTLV){
            newRelicReport.put(NewRelicConstants.TLV, tlv24String);
        }
        operation.getCard().setEmv(tlv24String);

        // Every lookup below reads this table; a tag that is absent gives null.
        Hashtable<String, String> decodedData = TLVDecoderHelper.decodeTLV(tlv24String);

        // The holder name is the hex value of the tag named by Definitions._5F20(), turned into
        // ASCII with Definitions.EOF() removed. Any failure, including an absent tag, leaves the
        // name empty and clears isReading.
        try {
            String encodedCardHolderName = decodedData.get(Definitions.Companion._5F20());
            name = TlvUtilities.hexToAscii(encodedCardHolderName);
            name = name.replace(Definitions.Companion.EOF(), "").trim();
        } catch (Exception e) {
            isReading = false;
            name = "";
        }

        // Expiry comes from the first source with at least four characters: the tag named by
        // Definitions._5F24(), then tag "59", then tag "57" after its D separator. Each starts
        // YYMM, so "2512" gives year "25" and month "12".
        if (decodedData.get(Definitions.Companion._5F24()) != null && decodedData.get(Definitions.Companion._5F24()).length() >= 4) {
            operation.getCard().setExpMonth(decodedData.get(Definitions.Companion._5F24()).substring(2, 4));
            operation.getCard().setExpYear(decodedData.get(Definitions.Companion._5F24()).substring(0, 2));
        } else if (decodedData.get("59") != null && decodedData.get("59").length() >= 4) {
            operation.getCard().setExpMonth(decodedData.get("59").substring(2, 4));
            operation.getCard().setExpYear(decodedData.get("59").substring(0, 2));
        } else if (decodedData.get("57") != null && decodedData.get("57").length() >= 4) {
            String date = decodedData.get("57");
            // For a tag 57 value of "5432101234567890D2512101", the four characters after D are
            // "2512".
            date = date.substring(date.indexOf("D") + 1, date.indexOf("D") + 5);
            operation.getCard().setExpMonth(date.substring(2, 4));
            operation.getCard().setExpYear(date.substring(0, 2));
        }
        operation.getCard().setCardHolderName(name);
        // Card number fallback order: the masked PAN key, then tag 5A, then the digits of tag 57
        // before its D. The last step assumes tag 57 is present.
        try {
            operation.getCard().setCardNumber(Objects.requireNonNull(decodedData.get(Definitions.Companion.MASKED_PAN())));
        } catch (NullPointerException e) {
            try {
                operation.getCard().setCardNumber(Objects.requireNonNull(decodedData.get("5A")));
            } catch (Exception ex) {
                String track = decodedData.get("57");
                String tempcardnumber = track.substring(0, track.indexOf("D"));
                operation.getCard().setCardNumber(tempcardnumber);
            }
        }

        // Chip reads leave the tracks empty; the TLV stored as EMV above carries the card data.
        operation.getCard().setTrack1("");
        operation.getCard().setTrack2("");
        operation.getCard().setTrack3("");
        operation.getCard().setAffiliation(affiliation);
        operation.setReference(reference);
        operation.setAmount(amount);

        // Always returns true.
        return true;
    }

    /************
     *
     * HANDLE PIN
     *
     ********/

    public void onRequestPinEntry() {
        // Default implementation
    }

    public void onReturnPinEntryResult() {
    }

    public void onRequestSelectApplication() {
        // Default implementation
    }

    public void selectApplication() {
        // Default implementation
    }

    public void onReturnCheckCardResult() {
        // Default implementation
    }

    /**
     * Hook for the reader's online request; sendPayment reports back through
     * setOnlineProcessResult when isWaitingForOnlineResult is set.
     */
    public void onRequestOnlineProcess() {
        Logger.logDebug(TAG, "onRequestOnlineProcess() called");
        addToStackTrace("onRequestOnlineProcess");
        // Default implementation
    }

    /**
     * sendPayment calls this with the server outcome while isWaitingForOnlineResult is set,
     * passing null with every failure; subclasses pass the result to the reader.
     */
    protected void setOnlineProcessResult(boolean isApproved, SolviVikTransaction solviVik) {
        Logger.logDebug(TAG, "setOnlineProcessResult() called with: approved = [" + isApproved + "], onlineResult = [" + solviVik + "]");
        addToStackTrace("setOnlineProcessResult: " + isApproved);
    }

    protected void onReturnBatchData(String tlv55String) {
        // Reads EMV batch data to settle how the cardholder was verified. When tag 9F27 is
        // anything other than "80" and TVR (tag 95) is present, it checks TVR byte 3 for the
        // PIN-exceeded and PIN-not-entered bits, either of which switches the operation to
        // signature, then reads tag 9F34. Any exception, such as an absent 9F27 or a short tag, is
        // logged and leaves the flags unchanged.
        Logger.logDebug(TAG, "onReturnBatchData() called with: tlv = [" + tlv55String + "]");
        addToStackTrace("onReturnBatchData");
        try {
            String tag9F27 = TlvUtilities.getTagValue("9F27", tlv55String);
            //tag 95
            String tvr = TlvUtilities.getTagValue("95", tlv55String);
            if (!tag9F27.equals("80") && tvr != null) {
                // Characters 4 to 6 are the third TVR byte. For example, TVR "0000200000" gives
                // "20", binary "00100000"; index 2 of that string is the 0x20 bit, so the
                // PIN-exceeded branch runs. Index 4 is the 0x08 bit.
                String tvrByte3 = tvr.substring(4, 6);
                int hex = Integer.parseInt(tvrByte3, 16);
                int bin = 0xff & hex;
                //Se rellena el 0 del mas significativo
                String tvrByte3Format = String.format("%8s", Integer.toBinaryString(bin)).replace(' ', '0');
                String pinExceededBit = tvrByte3Format.substring(2, 3);
                String pinNotNeededBit = tvrByte3Format.substring(4, 5);
                //Valida bit PINExceeded
                if (pinExceededBit.equals("1")) {
                    addToStackTrace("onReturnBatchData: pinExceeded -> true");
                    Logger.logDebug(TAG, "onReturnBatchData: pinExceeded ->  true");
                    isPinExceeded = true;
                    pinTransaction = false;
                    operation.setAuthMethod(AuthenticationMethod.SIGNATURE);
                    // Returning here skips the byte 1 and 9F34 checks for this payment.
                    return;
                }
                //Valida bit PINNotEntered
                else if (pinNotNeededBit.equals("1")) {
                    addToStackTrace("onReturnBatchData: pin not entered -> true");
                    Logger.logDebug(TAG, "onReturnBatchData: pin not entered ->  true");
                    pinBipassed = true;
                    pinTransaction = false;
                    operation.setAuthMethod(AuthenticationMethod.SIGNATURE);
                    return;
                }

                // First TVR byte; only its top bit (0x80) is read, and only for logging.
                String tvrByteTest = tvr.substring(0, 2);
                bin = 0xff & Integer.parseInt(tvrByteTest, 16);
                //Se rellena el 0 del mas significativo
                tvrByteTest = String.format("%8s", Integer.toBinaryString(bin)).replace(' ', '0');
                String noAuthPerformed = tvrByteTest.substring(0, 1);
                //Valida bit no auth performed
                if (noAuthPerformed.equals("1")) {
                    Logger.logDebug(TAG, "onReturnBatchData: noAuthPerformed ->  true");
                    addToStackTrace("onReturnBatchData: noAuthPerformed -> true");
                }

                //Authenticate Method
                String cvmResults = TlvUtilities.getTagValue("9F34", tlv55String);

                Logger.logDebug(TAG, "onReturnBatchData: CVM ->  " + cvmResults);

                addToStackTrace("onReturnBatchData: CVM -> " + cvmResults);

                //CVM fail
                if (cvmResults.substring(cvmResults.length() - 2).equals("01")) {
                    pinNotEntered = true;
                }
            }
        } catch (Exception e) {
            addToStackTrace("onReturnBatchData -> " + e);
            Logger.logWarning(TAG,"onReturnBatchData -> " + e);
        }
    }

    /**
     * Device-setting and update hooks; the defaults only log.
     */
    public void setEnergyMode(SolviVikDefinitions.EnergyMode energyMode) {
        Logger.logDebug(TAG, "setEnergyMode() called with: energyMode = [" + energyMode + "]");
    }

    public void updateReader(String fileName, String filePath, UpdateReaderListener listener) {
        Logger.logDebug(TAG, "updateReader() called with: fileName = [" + fileName + "], filePath = [" + filePath + "], listener = [" + listener + "]");
    }

    public void startAutoconfig() {
        Logger.logDebug(TAG, "startAutoconfig() called");
    }

    public void cancelAutoconfig() {
        Logger.logDebug(TAG, "cancelAutoconfig() called");
    }

    protected final void prepareOperation(Hashtable<String, String> data) {
        // Alternative to handleMsr and handleIcc that copies values already decoded into emv_*
        // keys; a key that is absent passes null to the setter.
        Logger.logDebug(TAG, "prepareOperation() with: values = [" + data + "]");
        operation.getCard().setEmv(data.get("emv_tlv"));
        operation.getCard().setCardHolderName(data.get("emv_name"));
        operation.getCard().setExpMonth(data.get("emv_month"));
        operation.getCard().setExpYear(data.get("emv_year"));
        operation.getCard().setCardNumber(data.get("emv_card_number"));
        operation.getCard().setTrack1(data.get("emv_track1"));
        operation.getCard().setTrack2(data.get("emv_track2"));
        operation.getCard().setTrack3(data.get("emv_track3"));
        operation.getCard().setAffiliation(affiliation);
        operation.setAmount(amount);
        operation.setReference(reference);
    }

    protected void setAmexCvvPopUp() {
        // Shows a non-cancelable dialog asking for a four-character security code. Accept encrypts
        // the code into the card and reports ON_CVV_PROCESSING then ON_CARD_STARTED, and calls
        // validateMonths 1400 ms later on the main thread. Cancel hides the keyboard and cancels
        // through SolviVikTP. Needs context to be an AppCompatActivity.
        Logger.logDebug(TAG, "setAmexCvvPopUp() called");
        addToStackTrace("setAmexCvvPopUp");
        onUpdateMessage(SolviVikDefinitions.Status.ON_CVV_REQUEST, null);
        LayoutInflater inflater = ((AppCompatActivity) context).getLayoutInflater();

        final View viewAmex = inflater.inflate(R.layout.view_amex_pop_up, null);
        final EditText txtCv = (EditText) viewAmex.findViewById(R.id.txt_cv);
        txtCv.getBackground().setColorFilter(context.getResources().getColor(android.R.color.black), PorterDuff.Mode.SRC_ATOP);
        txtCv.setTextColor(context.getResources().getColor(android.R.color.black));
        AlertDialog.Builder b = new AlertDialog.Builder(context)
                .setView(viewAmex)
                .setCancelable(false)
                .setPositiveButton(Definitions.Companion.ACCEPT(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Marks the end of the dialog wait for getTransactionTimeSpent.
                        setCIVAuthTime();
                        onUpdateMessage(SolviVikDefinitions.Status.ON_CVV_PROCESSING, null);
                        try {
                            dialog.dismiss();
                            onUpdateMessage(SolviVikDefinitions.Status.ON_CARD_STARTED, null);
                            InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(txtCv.getWindowToken(), 0);
                            // Both values go through Utilities.encrypt with the shared debug flag;
                            // any exception in this block is only logged, and then validateMonths
                            // is not scheduled.
                            cp = Utilities.encrypt(Definitions.Companion._00000().getBytes(), isInDebugMode);
                            cv = Utilities.encrypt(txtCv.getText().toString().getBytes(), isInDebugMode);
                            operation.getCard().setCardSecurityCode(cv);

                            final Handler requestMonths = new Handler(Looper.getMainLooper());
                            requestMonths.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    validateMonths();
                                }
                            }, 1400);
                        } catch (Exception ex) {
                            Logger.logError(ex);
                        }
                    }
                })
                .setNegativeButton(Definitions.Companion.CANCEL(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(txtCv.getWindowToken(), 0);
                        SolviVikTP.getInstance().cancelPayment();
                        dialog.dismiss();
                    }
                });
        // With cvvRequested set and the request time taken, getTransactionTimeSpent leaves the
        // time spent in the dialog out of the total.
        cvvRequested = true;
        setCIVRequestTime();
        amexDialog = b.create();
        amexDialog.show();

        // Buttons exist only after show(), which is why they are styled here. Accept starts
        // disabled.
        final Button btnPositive = amexDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        btnPositive.setTextColor(Color.BLACK);

        final Button btnPositive2 = amexDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        btnPositive2.setTextColor(Color.LTGRAY);
        btnPositive2.setEnabled(false);

        txtCv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Accept is enabled only at exactly four characters; three or five keep it
                // disabled.
                if (txtCv.length() == 4) {
                    btnPositive2.setEnabled(true);
                    btnPositive2.setTextColor(Color.rgb(49, 172, 127));
                } else {
                    btnPositive2.setTextColor(Color.LTGRAY);
                    btnPositive2.setEnabled(false);
                }
            }
        });
    }

    protected void validateMonths() {
        // Decides whether installment months are offered. Below msiMinAmount, or when the
        // account's allowed MSI list is empty, it records the MSI time and goes straight to
        // onMonthsSelected(0); otherwise proceedWithMSI fetches promotions. The empty check
        // expects the repository to deliver a non-null list.
        Logger.logDebug(TAG, "validateMonths() called");
        addToStackTrace("validateMonths");
        if (amount >= msiMinAmount) {
            Consumer<ArrayList<MSI>> validateMsi = new Consumer<ArrayList<MSI>>() {
                @Override
                public void accept(ArrayList<MSI> msi) {
                    if (!msi.isEmpty()) {
                        proceedWithMSI();
                    } else {
                        timeAtMSIRequest = System.currentTimeMillis();
                        onMonthsSelected(0);
                    }
                }
            };

            AccountRepository.Companion.getAllowedMSI(context, validateMsi);
        } else {
            timeAtMSIRequest = System.currentTimeMillis();
            onMonthsSelected(0);
        }
    }


    private void proceedWithMSI(){
        // Asks the server for promotions using the first six characters of the card number and the
        // total with separator, so the card number must hold at least six characters. Each
        // promotion becomes an option with its months, rate and per-month amount, and a cash
        // entry, when present, adds a months-0 option carrying its variable rate. No promotions
        // means zero months, a server error ends the payment as UNKNOWN, and a set cancelOperation
        // ends it as TRANSACTION_INTERRUPTED with no server call.
        if (!cancelOperation) {
            repository.getPartialPaymentPromotions(new RepositoryListener<PartialPaymentPromotion>() {
                @Override
                public void onSuccess(PartialPaymentPromotion promotions) {
                    if (promotions != null &&
                            promotions.getPromotions() != null &&
                            promotions.getPromotions().size() > 0) {

                        ArrayList<PaymentMonth> months = new ArrayList<>();
                        // Every option records this same total as its raw amount, parsed back from
                        // the two-decimal string.
                        double montoFinal = Double.parseDouble(getFinalAmount(true));

                        for (Promotion promotion : promotions.getPromotions()) {
                            double perMonth = Double.parseDouble(promotion.getAmount());
                            PaymentMonth paymentMonth = new PaymentMonth();
                            paymentMonth.setMonths(promotion.getMonths());
                            paymentMonth.setCommission(promotion.getRate());
                            paymentMonth.setPerMonth(perMonth);
                            paymentMonth.setRaw(montoFinal);
                            months.add(paymentMonth);
                        }

                        if (promotions.getCash() != null) {
                            String monthVariable = promotions.getCash().getVariable();
                            PaymentMonth paymentMonth = new PaymentMonth();
                            paymentMonth.setCommission(Double.parseDouble(monthVariable));
                            paymentMonth.setRaw(montoFinal);
                            paymentMonth.setMonths(0);
                            months.add(paymentMonth);
                        }

                        Logger.logDebug(TAG, "getPartialPaymentPromotions.onSuccess() called with: months = [" + BaseReader.this.months + "]");
                        requestMonths(months);
                    } else {
                        onMonthsSelected(0);
                    }
                }

                @Override
                public void onError(String code, String error) {
                    Logger.logDebug(TAG, "getPartialPaymentPromotions.onError() called with: error = [" + error + "]");
                    addToStackTrace("getPartialPaymentPromotions.onError");
                    newRelicReport.put(NewRelicConstants.STATUS, code);
                    newRelicReport.put(NewRelicConstants.PAYMENT_ERROR, error);
                    NewRelicReport.sendRestReport(context, NewRelicConstants.EventType.Transactions, newRelicReport);
                    onPaymentError(SolviVikDefinitions.Error.UNKNOWN, error);
                }

                @Override
                public void onCardPaymentError(CardPaymentError rs) {

                }
            }, operation.getCard().getCardNumber().substring(0, 6), getFinalAmount(true));
        } else {
            newRelicReport.put(NewRelicConstants.STATUS, NewRelicConstants.TRANSACTION_INTERRUPTED);
            newRelicReport.put(NewRelicConstants.PAYMENT_ERROR, context.getString(R.string.transaction_interrupted));
            NewRelicReport.sendRestReport(context, NewRelicConstants.EventType.Transactions, newRelicReport);
            onPaymentError(SolviVikDefinitions.Error.TRANSACTION_INTERRUPTED, context.getString(R.string.transaction_interrupted));
        }
    }

    private void requestMonths(ArrayList<PaymentMonth> months) {
        // Stores the options so onMonthsSelected can look up the chosen commission. A single
        // option is chosen automatically as zero months, whatever months value it holds; for
        // example, a reply with only a cash entry skips the selection screen. Two or more options
        // go to the listener both as PaymentMonthEntities and inside a MonthsFragment, and the
        // choice must come back through onMonthsSelected.
        Logger.logDebug(TAG, "requestMonths() called with: availableMonths = " + months);
        addToStackTrace("requestMonths:" + months);
        if (months == null) {
            months = new ArrayList<>();
        }
        availableMonths = months;

        onUpdateMessage(SolviVikDefinitions.Status.ON_LOADING, null);
        if (months.size() == 1) {
            //If there is a single option, trigger onMonthSelected with 0
            onMonthsSelected(0);
        } else {
            List<PaymentMonthEntities> paymentMonthEntities= PaymentMonthEntitiesMapper.Companion.fromPaymentMonth(months);

            paymentListener.onPaymentSelectMonths((ArrayList<PaymentMonthEntities>) paymentMonthEntities);
            paymentListener.onUpdateMessage(SolviVikDefinitions.Status.ON_REQUEST_MONTHS,
                    MonthsFragment.Companion.newInstance(months));

        }
        // Taken after the options are handed over, so the time the user then spends choosing falls
        // between this and timeAtSendPayment and is left out of getTransactionTimeSpent.
        timeAtMSIRequest = System.currentTimeMillis();
    }

    public void onMonthsSelected(int months) {
        // Entry point once months are known, also called directly with 0 when no options apply. It
        // records months on the operation and in the report, takes the commission of the first
        // option with the same months value, and then clears availableMonths so a later call
        // cannot reuse them.
        Logger.logDebug(TAG, "onMonthsSelected() called with: months = [" + months + "]");
        addToStackTrace("onMonthsSelected: " + months);
        this.months = months;
        operation.setMonths(months);
        newRelicReport.put(NewRelicConstants.MSI, months);

        if (operation != null && operation.getCard() != null && operation.getCard().getCardType() != null) {
            newRelicReport.put(NewRelicConstants.CARD_TYPE, operation.getCard().getCardType().name());
        }
        addReportCardBrand(operation);

        if (availableMonths != null && availableMonths.size() > 0) {
            for (int i = 0; i < availableMonths.size(); i++) {
                PaymentMonth paymentMonth = availableMonths.get(i);
                if (paymentMonth.getMonths() == months) {
                    newRelicReport.put(NewRelicConstants.COMMISSION, (float) paymentMonth.getCommission());
                    break;
                }
            }
            availableMonths = null;
        }
        // runOnUiThread runs at once on the UI thread and otherwise posts, so sendPayment below
        // may start before the loading screen changes.
        try{
            ((AppCompatActivity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Chip cards keep the "No retires la tarjeta" message; swipe and both
                    // contactless types show "Espera, por favor".
                    String msg="No retires la tarjeta";

                    if (operation != null && operation.getCard() != null && operation.getCard().getCardType() != null) {
                        switch (operation.getCard().getCardType()){
                            case SWIPE:
                            case CONTACTLESS_MGS:
                            case CONTACTLESS: msg="Espera, por favor"; break;
                        }
                    }

                    // An already shown loading screen is updated in place; otherwise a new one is
                    // sent with ON_MONTH_SELECTED.
                    if(LoadingFragment.Companion.isShowing()){
                        LoadingFragment loadingFragment=LoadingFragment.Companion.getInstance();
                        loadingFragment.updateTexts("Procesando pago…",msg,LoadingFragment.LoadingState.LOADING);
                    }else {
                        LoadingFragment loadingFragment = LoadingFragment.
                                Companion.newInstance("Procesando pago…",
                                msg, LoadingFragment.LoadingState.LOADING);
                        paymentListener.onUpdateMessage(SolviVikDefinitions.Status.ON_MONTH_SELECTED, loadingFragment);
                    }
                }
            });
        }catch (Exception ex){
            Logger.logError(ex);
        }

        sendPayment();
    }

    /*****************
     *
     * SEND PAYMENT
     *
     *****/
    private void onShowPaymentError(String code, String error, SolviVikDefinitions.Error errorType) {
        // Reports the status code and message to New Relic, then ends the payment through
        // onPaymentError.
        newRelicReport.put(NewRelicConstants.STATUS, code);
        newRelicReport.put(NewRelicConstants.PAYMENT_ERROR, error);
        NewRelicReport.sendRestReport(context, NewRelicConstants.EventType.Transactions, newRelicReport);
        onPaymentError(errorType, error);
    }

    private boolean validateCardType(){
        // True only when operation, card, card type, currency, authentication method and reader
        // are all set. Currency comes from startTransaction and the reader from
        // prepareTransaction; the card type and authentication method come from reader code or
        // onReturnBatchData.
        if( operation==null ||
                operation.getCard()==null ||
                operation.getCard().getCardType()==null ||
                operation.getCurrency()==null ||
                operation.getAuthMethod()==null ||
                operation.getReader()==null){
            return false;
        }else{
            return true;
        }
    }

    protected void sendPayment() {
        // Sends the operation to the server after validateCardType passes. On approval it builds a
        // SolviVikTransaction and saves the token, external id and EMV response in Global for the
        // signature screen, then reverses, reports to a waiting reader, or moves on to documents.
        // On failure it marks the server error, tells a waiting reader, reports metrics and raises
        // CARD_DECLINED one second later.
        Logger.logDebug(TAG, "sendPayment() called with: paymentListener = [" + paymentListener + "]");
        addToStackTrace("sendPayment");
        try{

            // A missing required field ends the payment before any server call.
            if(!validateCardType()){
                onShowPaymentError(NewRelicConstants.TRANSACTION_INTERRUPTED, context.getString(R.string.transaction_interrupted),
                        SolviVikDefinitions.Error.TRANSACTION_INTERRUPTED);
                return;
            }

            // Only an already shown loading screen is updated; no new screen is created on this
            // path.
            if(LoadingFragment.Companion.isShowing()){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String msgLoading = "No retires la tarjeta";

                // Same texts as in onMonthsSelected: chip cards keep the do-not-remove message.
                switch (BaseReader.this.operation.getCard().getCardType()) {
                    case SWIPE:
                    case CONTACTLESS_MGS:
                        msgLoading = "Espera, por favor";
                        break;
                    case CONTACTLESS:
                        msgLoading = "Espera, por favor";
                        break;
                }

                LoadingFragment loadingFragment = LoadingFragment.Companion.getInstance();
                loadingFragment.updateTexts("Procesando pago…", msgLoading, LoadingFragment.LoadingState.LOADING);
                paymentListener.onUpdateMessage(SolviVikDefinitions.Status.ON_PAYMENT_SENT, loadingFragment);
            }
        });
        }
        }catch (Exception ex){
            Logger.logError(ex);
        }

        // Start of the server phase; getTransactionTimeSpent counts from here to the moment it is
        // called.
        timeAtSendPayment = System.currentTimeMillis();
        if (!cancelOperation) {
            paymentServerErrorEncountered = false;
            repository.sendTpPayment(new RepositoryListener<CardPaymentResult>() {
                @Override
                public void onSuccess(CardPaymentResult cardPaymentResult) {
                    Logger.logDebug(TAG, "sendTpPayment.onSuccess() called with: cardPaymentResult = [" + cardPaymentResult + "]");
                    addToStackTrace("sendTpPayment.onSuccess");
                    SolviVikTransaction solviVik = new SolviVikTransaction();
                    Receipt receipt = cardPaymentResult.getReceipt();
                    Reference reference = receipt.getReference();
                    Total total = receipt.getTotal();
                    Total tip = receipt.getTip();
                    sr.pago.sdk.model.dto.Card card = receipt.getCard();

                    solviVik.setResponseEMV(cardPaymentResult.getEmvResponse());
                    solviVik.setIssuerScriptData(cardPaymentResult.getIssuerScriptData());
                    solviVik.setTag8a(cardPaymentResult.getTag8a());
                    solviVik.setToken(cardPaymentResult.getToken());
                    solviVik.setMethod(cardPaymentResult.getMethod());
                    solviVik.setCardType(cardPaymentResult.getCardType());
                    solviVik.setCryptogramType(cardPaymentResult.getCryptogramType());
                    solviVik.setCryptogramValue(cardPaymentResult.getCryptogramValue());
                    solviVik.setAuthorizationCode(cardPaymentResult.getAutorizationCode());
                    solviVik.setAffiliation(receipt.getAffiliation());
                    solviVik.setCardNumber(card.getNumber());
                    solviVik.setTransactionId(receipt.getTransaction());
                    solviVik.setPaymentMethod(receipt.getStatus());
                    solviVik.setReference(reference.getDescription());
                    solviVik.setCardHolderName(card.getHolderName());
                    solviVik.setCardLabel(card.getLabel());
                    solviVik.setAuthenticationMethod(card.getAuthenticationMethod());
                    solviVik.setCurrency(total.getCurrency());
                    solviVik.setArqc(receipt.getARQC());
                    solviVik.setAid(receipt.getAID());
                    solviVik.setOperator(receipt.getTransactionType());
                    solviVik.setHasDevolution(receipt.isHasDevolution());


                    // A non-numeric amount or tip leaves the transaction's default value; amount
                    // is parsed first, so a bad amount also skips the tip.
                    try {
                        solviVik.setAmount(Double.parseDouble(total.getAmount()));
                        solviVik.setTip(Double.parseDouble(tip.getAmount()));
                    } catch (NumberFormatException ignored) {
                    }
                    try {
                        // Expects a timestamp with a numeric zone offset such as -0600 after the
                        // seconds; a mismatch leaves the timestamp unset.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
                        Date date = simpleDateFormat.parse(receipt.getTimestamp());
                        solviVik.setTimestamp(date);
                    } catch (ParseException ignored) {
                    }
                    Global.getInstance().holder = card.getLabel();

                    // openSignature reads the token and external transaction back from these keys
                    // when it builds the signature intent.
                    Global.setStringKey(context, "transactionToken", cardPaymentResult.getToken());
                    Global.setStringKey(context, "externalTransaction", receipt.getTransaction());
                    Global.setStringKey(context, "emv", cardPaymentResult.getEmvResponse());

                    solviVikTransaction = solviVik;

                    // When reverseOperation is set, the approval is not used: a waiting reader is
                    // told the payment failed and reverseOperation runs.
                    if (reverseOperation) {
                        if (isWaitingForOnlineResult) {
                            setOnlineProcessResult(false, solviVikTransaction);
                        }
                        reverseOperation();
                    } else {
                        isReading = false;
                        transactionApproved = true;

                        // A reader waiting for the online result continues its own flow; otherwise
                        // swipe and contactless payments go straight to documents, and chip
                        // payments go no further here.
                        if (isWaitingForOnlineResult) {
                            setOnlineProcessResult(true, solviVikTransaction);
                        } else if (operation.getCard().getCardType() != Card.CardType.CHIP) {
                            validatePaymentDocuments();
                        }
                    }
                }

                @Override
                public void onError(String code, String error) {
                    Logger.logDebug(TAG, "sendTpPayment.onError() called with: code = [" + code + "], reason = [" + error + "]");
                    transactionApproved = false;
                    try {
                        addToStackTrace("sendPayment.onError -> code: " + code + " error: " + error);
                    } catch (NullPointerException ex) {
                        addToStackTrace("sendPayment.onError: " + code);
                    }

                    paymentServerErrorEncountered = true;
                    isReading = false;
                    if (isWaitingForOnlineResult) {
                        setOnlineProcessResult(false, null);
                    }
                    newRelicReport.put(NewRelicConstants.STATUS, code);
                    newRelicReport.put(NewRelicConstants.PAYMENT_ERROR, error);
                    NewRelicReport.sendRestReport(context, NewRelicConstants.EventType.Transactions, newRelicReport);
                    // The one-second delay comes before the error report, and onPaymentError waits
                    // another second before calling the listener when the message is non-empty.
                    final Handler on = new Handler(Looper.getMainLooper());
                    on.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onPaymentError(SolviVikDefinitions.Error.CARD_DECLINED, error);
                        }
                    }, 1000);

                }

                @Override
                public void onCardPaymentError(CardPaymentError rs) {
                    Logger.logDebug(TAG, "onError() with: rs = [" + rs.toString() + "]");
                    transactionError = rs;
                    transactionApproved = false;
                    try {
                        addToStackTrace("sendPayment.onError -> Error: " + rs.toString());

                    } catch (NullPointerException ex) {
                        addToStackTrace("sendPayment.onError: -> Failed to print error");
                    }

                    paymentServerErrorEncountered = true;
                    isReading = false;
                    if (isWaitingForOnlineResult) {
                        setOnlineProcessResult(false, null);
                    }
                    String error;
                    // A detail message, when present, is preferred over the general description.
                    if (rs.getError().getDetail() != null) {
                        error = rs.getError().getDetail().getMessage();
                    } else {
                        error = rs.getError().getDescription();
                    }

                    newRelicReport.put(NewRelicConstants.STATUS, rs.getError().getCode());
                    newRelicReport.put(NewRelicConstants.PAYMENT_ERROR, error);
                    NewRelicReport.sendRestReport(context, NewRelicConstants.EventType.Transactions, newRelicReport);
                    final Handler on = new Handler(Looper.getMainLooper());
                    on.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onPaymentError(SolviVikDefinitions.Error.CARD_DECLINED, error
                       );
                        }
                    },
                            1000);
                }

            }, operation);
        } else {
            // With cancelOperation set, nothing is sent and the payment ends as
            // TRANSACTION_INTERRUPTED.
            newRelicReport.put(NewRelicConstants.STATUS, NewRelicConstants.TRANSACTION_INTERRUPTED);
            newRelicReport.put(NewRelicConstants.PAYMENT_ERROR, context.getString(R.string.transaction_interrupted));
            NewRelicReport.sendRestReport(context, NewRelicConstants.EventType.Transactions, newRelicReport);
            onPaymentError(SolviVikDefinitions.Error.TRANSACTION_INTERRUPTED, context.getString(R.string.transaction_interrupted));
        }

    }

    protected void validatePaymentDocuments() {
        // Signature payments open SignatureActivity; all others finish at once through the
        // signature listener with an empty signature, which ends in onPaymentSuccess. Success
        // metrics are sent right afterward, so for signature payments the measured time ends when
        // the signature screen opens.
        Logger.logDebug(TAG, "validatePaymentDocuments() called");
        addToStackTrace("validatePaymentDocuments -> overridden");
        if (operation.getAuthMethod() == AuthenticationMethod.SIGNATURE) {
            onUpdateMessage(SolviVikDefinitions.Status.ON_REQUEST_SIGNATURE, null);
            openSignature();
        } else {
            onSignatureCompleteListener.onSignatureProcessComplete("");
        }
        sendSuccessMetrics();
    }

    protected void reverseOperation() {
        // With isLacpi set and a known transaction id, it asks the server to reverse that
        // transaction and returns; the server's answer is only logged. Otherwise it only sets the
        // reverseOperation flag, so the next approval in sendPayment reports failure to a waiting
        // reader and calls this method again.
        Logger.logDebug(TAG, "reverseOperation()" );
        addToStackTrace("reverseOperation() -> Lacpi: "+ isLacpi);
        //Check if lacpi or not
        if(isLacpi) {
            if (solviVikTransaction != null && solviVikTransaction.getTransactionId() != null) {
                Logger.logDebug(TAG, "reverseOperation() -> " + solviVikTransaction.getTransactionId());
                repository.reverseTpPayment(new RepositoryListener<ReversalResponse>() {
                    @Override
                    public void onSuccess(ReversalResponse result) {
                        Logger.logDebug(TAG, "reverseTpPayment.onSuccess() called");
                    }

                    @Override
                    public void onError(String code, String error) {
                        Logger.logDebug(TAG, "reverseTpPayment.onError() called with: code = [" + code + "], reason = [" + error + "]");
                        addToStackTrace("CancelOperationListener.onError: " + code);

                    }

                    @Override
                    public void onCardPaymentError(CardPaymentError rs) {

                    }
                }, solviVikTransaction.getTransactionId());
                return;
            }
        }
        reverseOperation = true;

    }

    private void openSignature() {
        // Builds the SignatureActivity intent from the Global keys saved in sendPayment and from
        // solviVikTransaction, which must be non-null. The tip is added only when it is above
        // zero, and the listener's extras are merged last, so they replace any key with the same
        // name.
        Logger.logDebug(TAG, "openSignature() called");
        addToStackTrace("openSignature");
        if (context != null) {
            Intent intent = new Intent(context, SignatureActivity.class);
            String transactionToken = Global.getStringKey(context, "transactionToken");
            String externalTransaction = Global.getStringKey(context, "externalTransaction");
            intent.putExtra("SIGNATURE_FOR_PAYMENT", true);
            intent.putExtra("SIGNATURE_TRANSACTION_TOKEN_KEY", transactionToken);
            intent.putExtra("SIGNATURE_TRANSACTION_EXT_KEY", externalTransaction);
            intent.putExtra("SIGNATURE_TRANSACTION_AMOUNT_KEY", String.valueOf(solviVikTransaction.getAmount()));
            if (solviVikTransaction.getTip() > 0) {
                intent.putExtra("SIGNATURE_TRANSACTION_TIP_KEY", String.valueOf(solviVikTransaction.getTip()));
            }
            Bundle params = paymentListener.getSignatureViewCustomAttributes();

            if (params != null) {
                intent.putExtras(params);
            }

            context.startActivity(intent);
        }
    }

    /**********
     *
     * Other getters
     *
     **********/


    public ReaderListener getReaderListener() {
        // Listener for reader events, kept for subclasses; nothing in this class calls it.
        return readerListener;
    }

    public void setReaderListener(ReaderListener readerListener) {
        this.readerListener = readerListener;
    }

    public List<SPTransactionDocument> getDocuments() {
        // Signature documents of the current payment, or null if none was taken.
        return documents;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public SolviVikDefinitions.Status getLastKnownStatus() {
        // Static status shared by all readers; see lastKnownStatus.
        return lastKnownStatus;
    }

    public SolviVikTransaction getSolviVikTransaction() {
        return solviVikTransaction;
    }

    public void setContext(Context context) {
        // Also replaces the Repository, so every later server call uses the new context.
        repository = new Repository(context);
        this.context = context;
    }

    public final int getMonths() {
        return months;
    }

    private String getFormattedNumber(int exp) {
        Logger.logDebug(TAG, "getFormattedNumber");
        if (exp < 10) {
            return String.format(Definitions.Companion.FORMATTED_NUMBER(), exp);
        } else {
            return String.valueOf(exp);
        }
    }

    private String getFormattedYear(int exp) {
        Logger.logDebug(TAG, "getFormattedYear");
        String modifiedExp = String.valueOf(exp).substring(String.valueOf(exp).length() - 2);
        return modifiedExp;
    }

    protected static void onUpdateMessage(SolviVikDefinitions.Status message, Fragment screen) {
        // Publishes a status unless a payment error is already recorded, so a late progress update
        // cannot replace the error. With no screen given, a LoadingFragment titled with the status
        // name is sent. The status is recorded even when no listener is set.
        if (lastKnownStatus != SolviVikDefinitions.Status.ON_PAYMENT_ERROR) {
            lastKnownStatus = message;
            if (paymentListener != null) {
                if (screen == null) {
                    LoadingFragment loadingFragment = LoadingFragment.
                            Companion.newInstance(message.name(), "",
                            LoadingFragment.LoadingState.LOADING);
                    paymentListener.onUpdateMessage(message, loadingFragment);
                } else {
                    paymentListener.onUpdateMessage(message, screen);
                }
            }
        }
    }

    /**
     * Its name is added to reader metrics by setReadersMetrics.
     */
    protected abstract SolviVikDefinitions.Reader getReaderType();

    public void onPaymentError(SolviVikDefinitions.Error error, String errorMessage) {
        // Stops reading and, unless the payment was canceled, closes any open dialog and records
        // ON_PAYMENT_ERROR and the message. A non-empty message is shown on the loading screen,
        // updated in place or sent as a new one, and the listener's onPaymentError follows one
        // second later. A null or empty message calls the listener at once. onUpdateMessage
        // ignores later updates until prepareTransaction.
        isReading = false;
        if (lastKnownStatus != SolviVikDefinitions.Status.ON_TRANSACTION_CANCELED) {
            closeAmexCvvDialog();
            lastKnownStatus = SolviVikDefinitions.Status.ON_PAYMENT_ERROR;
            BaseReader.errorMessage = errorMessage;
            if (paymentListener != null) {
                if (errorMessage != null && !errorMessage.isEmpty()) {
                    if(LoadingFragment.Companion.isShowing()){
                        LoadingFragment loadingFragment=LoadingFragment.Companion.getInstance();
                        loadingFragment.updateTexts("Error al realizar el pago",errorMessage,
                                LoadingFragment.LoadingState.FAILURE);
                    }else {
                        LoadingFragment loadingFragment = LoadingFragment.
                                Companion.newInstance("Error al realizar el pago",
                                errorMessage, LoadingFragment.LoadingState.FAILURE);

                        paymentListener.onUpdateMessage(lastKnownStatus, loadingFragment);
                    }

                    final Handler on = new Handler(Looper.getMainLooper());
                    on.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            paymentListener.onPaymentError(error, errorMessage);
                        }
                    },
                            1000);

                } else {
                    paymentListener.onPaymentError(error, errorMessage);
                }
            }
        }

    }

    private void closeAmexCvvDialog() {
        // Covers both the CVV and the PAN dialog, since both are stored in amexDialog.
        if (amexDialog != null) {
            amexDialog.dismiss();
            amexDialog = null;
        }
    }

    protected static void onPaymentSuccess() {
        // Static so the static signature listener can finish the payment; the listener receives
        // the transaction together with any signature documents.
        lastKnownStatus = SolviVikDefinitions.Status.ON_PAYMENT_SUCCESS;
        if (paymentListener != null) {
            paymentListener.onPaymentSuccess(solviVikTransaction, documents);
        }
    }

    public void getReaderInfoBattery() {
    }

    public void setBandCardAllowed(boolean allowed) {
        isBandCardAllowed = allowed;
    }

    /**
     * Set the amount below which Months won't be available
     */
    public void setMinMSIAmount(double minMSIAmount) {
        this.msiMinAmount = minMSIAmount;
    }

    public void onError() {
    }

    /***
     * NEW RELIC METRICS
     */


    private final void sendSuccessMetrics() {
        Logger.logDebug(TAG, "sendSuccessMetrics() called");
        // Sends SUCCESS together with the transaction time in seconds from
        // getTransactionTimeSpent.
        newRelicReport.put(NewRelicConstants.STATUS, NewRelicConstants.SUCCESS);
        newRelicReport.put(NewRelicConstants.TRANSACTION_TIME, getTransactionTimeSpent());
        NewRelicReport.sendRestReport(context, NewRelicConstants.EventType.Transactions, newRelicReport);
    }

    protected final void sendErrorMetrics(String error, String message) {
        Logger.logDebug(TAG, "sendErrorMetrics() called with: error = [" + error + "], message = [" + message + "]");
        // Sends the given status and message with everything already in the shared report.
        newRelicReport.put(NewRelicConstants.STATUS, error);
        newRelicReport.put(NewRelicConstants.PAYMENT_ERROR, message);
        NewRelicReport.sendRestReport(context, NewRelicConstants.EventType.Transactions, newRelicReport);
    }

    protected final void setPaymentMetrics(double total, double amount, double tip, String reference, String currency) {
        Logger.logDebug(TAG, "setPaymentMetrics() called with: total = [" + total + "], amount = [" + amount + "], tip = [" + tip + "], reference = [" + reference + "], currency = [" + currency + "]");
        // Amounts are stored as floats. Coordinates come from LocationHelper's last known
        // location, or "Unavailable" when there is none.
        newRelicReport.put(NewRelicConstants.TOTAL, (float) total);
        newRelicReport.put(NewRelicConstants.AMOUNT, (float) amount);
        newRelicReport.put(NewRelicConstants.TIP, (float) tip);
        newRelicReport.put(NewRelicConstants.REFERENCE, reference);
        newRelicReport.put(NewRelicConstants.CURRENCY, currency);
        if (getLocation() != null) {
            newRelicReport.put(NewRelicConstants.LATITUDE, String.valueOf(getLocation().getLatitude()));
            newRelicReport.put(NewRelicConstants.LONGITUDE, String.valueOf(getLocation().getLongitude()));
        } else {
            newRelicReport.put(NewRelicConstants.LATITUDE, "Unavailable");
            newRelicReport.put(NewRelicConstants.LONGITUDE, "Unavailable");
        }
    }

    protected final void setReadersMetrics(String version, String reader, String software, String model, String update) {
        // Adds this reader's type name to the version, model and software data.
        NewRelicReport.setReadersMetrics(version, reader, software, model, update, getReaderType().name());
    }

    protected final void addToStackTrace(String event) {
        // Each breadcrumb goes both to NewRelicReport and to the info log under TAG_INFO.
        NewRelicReport.addToStackTrace(event);
        Logger.logInfo(TAG_INFO,event);
    }

    protected final void setPaymentStartTime() {
        Logger.logDebug(TAG, "setPaymentStartTime() called");
        // Start point for the time measured in getTransactionTimeSpent.
        timeAtPaymentStart = System.currentTimeMillis();
    }

    protected final void setCIVRequestTime() {
        Logger.logDebug(TAG, "setCIVRequestTime() called");
        timeAtCIVRequest = System.currentTimeMillis();
    }

    protected final void setCIVAuthTime() {
        Logger.logDebug(TAG, "setCIVAuthTime() called");
        timeAtCIVAuth = System.currentTimeMillis();
    }

    protected final void setPaymentSentTime() {
        Logger.logDebug(TAG, "setPaymentSentTime() called");
        // sendPayment also sets this value directly when it starts the server call.
        timeAtSendPayment = System.currentTimeMillis();
    }

    private float getTransactionTimeSpent() {
        // Total time minus the waits for the user. For a dialog payment starting at 0, with the
        // dialog opened at 2000, accepted at 5000, options shown at 6000, payment sent at 6500 and
        // this call at 9500, the result is (6000-5000)+(2000-0)+(9500-6500) = 6000 ms, returned as
        // 6.0. The 3000 ms in the dialog and the 500 ms spent choosing are left out. Without a
        // dialog, only timeAtMSIRequest minus timeAtPaymentStart is added.
        long interruptionTime = 0;
        if (pinTransaction || cvvRequested) {
            interruptionTime += (timeAtMSIRequest - timeAtCIVAuth) +
                    (timeAtCIVRequest - timeAtPaymentStart);
        } else {
            interruptionTime += (timeAtMSIRequest - timeAtPaymentStart);
        }
        long totalTime = (System.currentTimeMillis() - timeAtSendPayment) + interruptionTime;
        return totalTime / 1000f;
    }

    public void showPANDialog() {
        // Asks for digits that must match the end of the card number before a swipe continues. A
        // match dismisses the dialog and calls continueMSRPayment; a mismatch shows the error text
        // and keeps the dialog open. It shares amexDialog and cvvRequested with the CVV dialog, so
        // error handling and timing treat both the same way.
        Logger.logDebug(TAG, "showPANDialog() called");
        addToStackTrace("showPANDialog");
        onUpdateMessage(SolviVikDefinitions.Status.ON_PAN_REQUEST, null);
        LayoutInflater inflater = ((AppCompatActivity) context).getLayoutInflater();

        final View viewPanDialog = inflater.inflate(R.layout.dialog_card_pan, null);
        final TextView wrongPanTextView = viewPanDialog.findViewById(R.id.dialogCardPanError);
        final EditText panEditText = viewPanDialog.findViewById(R.id.dialogCardPanDigits);
        panEditText.getBackground().setColorFilter(context.getResources().getColor(android.R.color.black), PorterDuff.Mode.SRC_ATOP);
        panEditText.setTextColor(context.getResources().getColor(android.R.color.black));
        AlertDialog.Builder b = new AlertDialog.Builder(context)
                .setView(viewPanDialog)
                .setCancelable(false)
                .setPositiveButton(Definitions.Companion.ACCEPT(), null)
                .setNegativeButton(Definitions.Companion.CANCEL(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(panEditText.getWindowToken(), 0);
                        }
                        SolviVikTP.getInstance().cancelPayment();
                        dialog.dismiss();
                    }
                });
        cvvRequested = true;
        setCIVRequestTime();
        amexDialog = b.create();
        amexDialog.show();

        final Button btnPositive = amexDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        btnPositive.setTextColor(Color.BLACK);

        final Button btnPositive2 = amexDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        btnPositive2.setTextColor(Color.LTGRAY);
        btnPositive2.setEnabled(false);
        btnPositive2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                panNumber = panEditText.getText().toString();
                if (isPANValid(panNumber)) {
                    amexDialog.dismiss();
                    continueMSRPayment();
                } else {
                    wrongPanTextView.setVisibility(View.VISIBLE);
                }
            }
        });
        panEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Accept becomes active at exactly four characters.
                if (panEditText.length() == 4) {
                    btnPositive2.setEnabled(true);
                    btnPositive2.setTextColor(Color.rgb(49, 172, 127));
                } else {
                    btnPositive2.setTextColor(Color.LTGRAY);
                    btnPositive2.setEnabled(false);
                }
            }
        });
    }

    private boolean isPANValid(String panNumber) {
        // Compares the entry with the last four characters of the card number: for
        // "411111******1234", only "1234" passes. The card number must hold at least four
        // characters.
        String currentPan = operation.getCard().getCardNumber();
        currentPan = currentPan.substring(currentPan.length() - 4);
        return panNumber.equals(currentPan);
    }

    private void continueMSRPayment() {
        // Shows the online-process loading screen after 100 ms but calls validateMonths right
        // away, so the month flow starts before that screen appears.
        final Handler loadHandler = new Handler(Looper.getMainLooper());
        loadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LoadingFragment loadingFragment = LoadingFragment.
                        Companion.newInstance("Procesando", "Espera un momento",
                        LoadingFragment.LoadingState.LOADING);
                paymentListener.onUpdateMessage(SolviVikDefinitions.Status.ON_REQUEST_ONLINE_PROCESS,
                        loadingFragment);
            }
        }, 100);
        validateMonths();
    }

    private HashMap<String, Object> generateReaderVinculation(Hashtable decodeData) {
        HashMap<String, Object> newRelic = new HashMap<>();
        Set set = decodeData.entrySet();
        Iterator iterator = set.iterator();
        while (iterator.hasNext()) {
            Map.Entry mentry = (Map.Entry) iterator.next();
            newRelic.put(String.valueOf(mentry.getKey()), String.valueOf(mentry.getValue()));
        }
        newRelic.put(NewRelicConstants.LATITUDE, String.valueOf(getLocation().getLatitude()));
        newRelic.put(NewRelicConstants.LONGITUDE, String.valueOf(getLocation().getLongitude()));
        newRelic.put(NewRelicConstants.DATECURRENT, getDateMilliseconds());
        return newRelic;
    }

    private Location getLocation() {
        return LocationHelper.Companion.getInstance().getLastKnownLocation();
    }

    private long getDateMilliseconds() {
        return System.currentTimeMillis();
    }

    private void addReportCardBrand(Operation op) {
        // Adds the brand name only when the operation, card and brand all exist.
        if (op != null && op.getCard() != null && op.getCard().getCardBrand() != null) {
            newRelicReport.put(NewRelicConstants.CARD_BRAND, op.getCard().getCardBrand().name());
        }
    }


}
