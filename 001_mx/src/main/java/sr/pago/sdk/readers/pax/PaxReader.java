/*
 * Runs a card payment on an external card reader through a shared manager object.
 * prepareTransaction resets the per-payment state. startTransaction then runs processTransaction
 * on a background thread: it writes the amount, date, time and configuration to the reader, starts
 * the reader's transaction and branches on the detected card type into swipe handling (handleMSR)
 * or chip and contactless handling (handleICC). Chip and contactless reads go online through
 * onRequestOnlineProcess and block on a latch until setOnlineProcessResult supplies the host's
 * answer, which is written back to the reader. Reader prompts arrive as JSON through a report
 * listener and become screen updates, most of which are posted to a Handler. Two latches tie the
 * background thread to values delivered from outside, so setServerTime and setOnlineProcessResult
 * must be called only after processTransaction has created them.
 */
package sr.pago.sdk.readers.pax;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.tortebex.easylink.api.EasyLinkSdkManager;
import com.tortebex.easylink.listener.FileDownloadListener;
import com.tortebex.easylink.listener.IReportListener;
import com.tortebex.easylink.model.DataModel;
import com.tortebex.easylink.model.TLVDataObject;
import com.solvivik.sdkentities.reader.SolviVikDefinitions.EnergyMode;
import com.solvivik.sdkentities.reader.SolviVikDefinitions.Error;
import com.solvivik.sdkentities.reader.SolviVikDefinitions.Status;
import com.solvivik.sdkentities.reader.SolviVikTransaction;
import com.solvivik.sdkentities.reader.interfaces.PaymentListener;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import sr.pago.sdk.R;
import sr.pago.sdk.fragments.payment.AnimationType;
import sr.pago.sdk.fragments.payment.CardAnimationFragment;
import sr.pago.sdk.fragments.payment.LoadingFragment;
import sr.pago.sdk.insights.NewRelicReport;
import sr.pago.sdk.interfaces.UpdateReaderListener;
import sr.pago.sdk.model.CardBrand;
import sr.pago.sdk.model.dto.AuthenticationMethod;
import sr.pago.sdk.model.dto.Reader;
import sr.pago.sdk.object.Card;
import sr.pago.sdkservices.object.Global;
import sr.pago.sdk.readers.BaseReader;
import sr.pago.sdk.readers.pax.Utils.Convert;
import sr.pago.sdk.readers.pax.Utils.PaxReaderStatus;
import sr.pago.sdk.readers.pax.Utils.TransDataTag;
import sr.pago.sdk.readers.utils.ReaderUtilsKt;
import sr.pago.sdk.utils.Logger;
import sr.pago.sdk.utils.SdkTpConstants;
import sr.pago.sdk.utils.TLVDecoderHelper;
import sr.pago.sdk.utils.TlvUtilities;

/**
 * Holds the state for one payment at a time. The latches, the tag set, the flags and the online
 * result are overwritten by each new prepareTransaction and processTransaction, so two payments
 * must not overlap on one instance.
 */
public abstract class PaxReader extends BaseReader {

    private static final String TAG = "PaxReader";

    /**
     * Static, so every instance of this class shares one manager. It must be assigned before any
     * transaction, cancel, download or energy-mode call, because each of them dereferences it.
     */
    protected static EasyLinkSdkManager easyLinkSdkManager;
    /**
     * countDownLatch gates the online result in handleICC and the PAN dialog wait in handleMSR.
     * serverTimeCountDown gates preparePayment until setServerTime runs. processTransaction
     * creates both afresh, each with a count of one.
     */
    protected CountDownLatch countDownLatch, serverTimeCountDown;

    /**
     * Tag set used for reader reads and writes. It is recreated in prepareTransaction, so that
     * method must run before startTransaction, or preparePayment dereferences null.
     */
    private TransDataTag transDataTag;
    /**
     * preparePayment stores each setData outcome here, and handleMSR reads it. processTransaction
     * declares a local of the same name that shadows it.
     */
    private int result;
    /**
     * approved is written by setOnlineProcessResult and read after the latch wait in handleICC.
     * isCanceled turns true only when the reader accepts a cancel. It also stops a running file
     * download through cancelDownload.
     */
    private boolean approved, isCanceled = false;
    /**
     * transaction holds the host response used to build the reader's online-result tags.
     * prepareTransaction nulls it, so a null value after the wait means no response object was
     * delivered.
     */
    private SolviVikTransaction onlineResult, transaction;
    /**
     * serverTime must hold at least twelve characters when its latch opens. caption is set by the
     * report listener for card status codes 3, 4 and 9, and can still be null when a loading
     * screen first reads it.
     */
    private String serverTime, caption;
    /**
     * Created with the looper of the constructing thread, so runOnUiThread reaches the main thread
     * only if the reader is built there.
     */
    private Handler handler = new Handler();
    /**
     * Background pool; startTransaction's work runs here, so the blocking latch waits never stall
     * the handler's thread.
     */
    private ExecutorService backgroundExecutor;
    private UpdateReaderListener listener;
    /**
     * Contactless switch taken from remote config. It stays false until a fetch started by
     * prepareTransaction succeeds, and a payment started before the fetch completes uses the
     * previous value.
     */
    private boolean ctlss = false;

    /**
     * Logs the values and forwards them to the metrics report. Note that the report call takes
     * uuid before battery, unlike this method's own parameter order.
     */
    private void setPaxMetrics(String battery, String uuid, String firmwareVersion, String osVersion, String model, String appName, String appVersion, String packageName) {
        Logger.logDebug(TAG, "setPaxMetrics() called with: batteryLevel = [" + battery + "]" +
                ", firmwareVersion = [" + firmwareVersion + "], osVersion = [" + osVersion + "], appSoName = [" + model + "]");
        NewRelicReport.setPaxMetrics(uuid, battery, firmwareVersion, osVersion, model, getReaderType().name(), appName, appVersion, packageName);
    }

    /**
     * Builds only the executor: a fixed pool of ten low-priority daemon threads. The factory logs
     * a warning each time the pool creates a thread, so at most ten warnings appear.
     */
    PaxReader(Context context) {
        super(context);
        backgroundExecutor = Executors.newFixedThreadPool(10, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Logger.logWarning(TAG, "newThread");
                Thread thread = new Thread(r, "Background executor service");
                thread.setPriority(Thread.MIN_PRIORITY);
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    /**
     * Adds the type and an empty brand to the map, then notifies readerListener twice: once
     * directly on the calling thread and once through the handler. The battery level is copied
     * onto readerInfo only when a device-info report has already created it.
     */
    protected void handleBatteryInfo(final Hashtable<String, String> returnMessage, String type) {
        returnMessage.put("type", type);
        returnMessage.put("brand", "");
        readerListener.onReturnReaderInfo(returnMessage);

        runOnUiThread(() -> {
            if (readerListener != null) {
                readerListener.onReturnReaderInfo(returnMessage);
            }
        });

        if (readerInfo != null) {
            String batteryLevel = returnMessage.get("batteryLevel");
            readerInfo.setBatteryLevel(batteryLevel);
        }
    }

    /**
     * Fills type and brand, lets the base class handle the map, posts it to readerListener,
     * rebuilds readerInfo from the reported fields, and sends a scaled battery level plus version
     * data to the metrics report.
     */
    @Override
    protected void handleDeviceInfo(final Hashtable<String, String> deviceInfoData, String type) {
        // Stays "0" when the level is missing or not an integer, because the parse failure below
        // is caught and only logged.
        String paxBatteryLevel = "0";
        deviceInfoData.put("type", type);
        deviceInfoData.put("brand", "");
        super.handleDeviceInfo(deviceInfoData, type);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (readerListener != null)
                    readerListener.onReturnReaderInfo(deviceInfoData);
            }
        });
        String batteryLevel = deviceInfoData.get("batteryLevel");
        String osVersion = deviceInfoData.get("OSVersion");
        String appSoName = deviceInfoData.get("AppSOName");
        String appName = deviceInfoData.get("AppName");
        String screenSize = deviceInfoData.get("ScreenSize");
        String osName = deviceInfoData.get("OSName");
        String uid = deviceInfoData.get("uid");
        String firmwareVersion = deviceInfoData.get("firmwareVersion");
        String iccCapable = deviceInfoData.get("IccCapable");
        String magCapable = deviceInfoData.get("MagCapable");
        String terminalModel = deviceInfoData.get("TerminalModel");
        String termAppName = deviceInfoData.get("termAppName");
        String termAppVer = deviceInfoData.get("termAppVer");
        String pkg = deviceInfoData.get("");

        try {
            if (!batteryLevel.equalsIgnoreCase("")) {
                // Scales the reported level by 25 for metrics only, e.g. "3" becomes "75".
                // readerInfo keeps the raw value. A null level throws here and is caught in the
                // same way as a bad number.
                Integer auxBattery = Integer.parseInt(batteryLevel) * 25;
                paxBatteryLevel = String.valueOf(auxBattery);
            }
        } catch (Exception ex) {
            Logger.logError(ex);
        }

        // A new Reader replaces the previous one on every device-info report, so later battery
        // updates in handleBatteryInfo apply to the latest object.
        readerInfo = new Reader();
        readerInfo.setOsVersion(osVersion);
        readerInfo.setAppSoName(appSoName);
        readerInfo.setAppName(appName);
        readerInfo.setScreenSize(screenSize);
        readerInfo.setOsName(osName);
        readerInfo.setBrand("");
        readerInfo.setBatteryLevel(batteryLevel);
        readerInfo.setUid(uid);
        readerInfo.setFirmwareVersion(firmwareVersion);
        readerInfo.setIccCapable(iccCapable);
        readerInfo.setType(type);
        readerInfo.setMagCapable(magCapable);
        readerInfo.setTerminalModel(terminalModel);
        setPaxMetrics(paxBatteryLevel, uid, firmwareVersion, osVersion, appSoName, termAppName, termAppVer, pkg);
    }


    @Override
    public void prepareTransaction() {
        super.prepareTransaction();
        // Resets the per-payment flags. Signature is the default authorization method until a PIN
        // prompt in the report listener or the card's CVM data in handleICC changes it.
        reverseOperation = false;
        pinTransaction = false;
        operation.setAuthMethod(AuthenticationMethod.SIGNATURE);
        transaction = null;
        // A fresh tag set and a cleared cancel flag for this payment. If isCanceled stayed true,
        // cancelDownload and the no-card branch of processTransaction would both treat the new
        // payment as canceled.
        transDataTag = new TransDataTag();
        isCanceled = false;
        // The fetch is asynchronous, and its listener is bound to context cast to Activity, so the
        // reader must be built with an Activity context or this throws ClassCastException. ctlss
        // changes only when the fetch succeeds.
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener((Activity) context, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            ctlss = mFirebaseRemoteConfig.getBoolean("ft_ctlss_pinpad_android");
                            Logger.logDebug(TAG, "Contactless remote value -> " + ctlss);
                        } else {
                            Log.d(TAG, "Config params failed: ");
                        }
                    }
                });
    }

    @Override
    public void cancelTransaction() {
        super.cancelTransaction();
        // cancelOperation is set whatever the reader returns, so the report listener and
        // processTransaction still stop the payment at their next check. isCanceled and isReading
        // change only when the reader answers 0.
        int result = easyLinkSdkManager.sendCancel();
        Logger.logInfo(TAG, "cancelTransaction() Result -> " + result);
        cancelOperation = true;
        if (result == 0) {
            isCanceled = true;
            isReading = false;
        }
    }

    @Override
    public void updateReader(String appToDownload, String certName, UpdateReaderListener listener) {
        super.updateReader(appToDownload, certName, listener);
        this.listener = listener;
        // fileDownLoad returns its code to this thread, which calls onUpdateSuccess or
        // onUpdateFailure directly. Progress arrives separately through MyFileDownloadListener and
        // is posted to the handler. certName is the file handed to the download; appToDownload is
        // only logged.
        int result = easyLinkSdkManager.fileDownLoad(certName, new MyFileDownloadListener());
        Log.d(TAG, "fileDownLoad = " + result + ", fileName = " + appToDownload + ", filePath = " + certName);
        if (result == 0) {
            listener.onUpdateSuccess();
        } else {
            listener.onUpdateFailure();
        }
    }

    /**
     * Bridges download callbacks to the stored UpdateReaderListener. cancelDownload polls
     * isCanceled, so a cancel the reader accepts also stops a download.
     */
    private class MyFileDownloadListener implements FileDownloadListener {
        @Override
        public void onDownloadProgress(int current, int total) {
            // Integer percentage, e.g. 512 of 2048 gives 25. A total of 0 throws
            // ArithmeticException, and a current value above about 21 million overflows the int
            // multiplication.
            final int progress = (current * 100) / total;
            Logger.logInfo(TAG, "onDownloadProgress -> " + current + " from " + total + " - " + progress + "%");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onUpdateProgress(progress);
                }
            });
        }

        @Override
        public boolean cancelDownload() {
            return isCanceled;
        }
    }

    @Override
    public void startTransaction(double amount, double tip, String reference, String msi,
                                 PaymentListener listener, String data) {
        super.startTransaction(amount, tip, reference, msi, listener, data);
        // Cleared after the base call, so a cancel left over from an earlier payment does not stop
        // this one. The work then moves off the handler's thread because processTransaction blocks
        // on latches and reader calls.
        cancelOperation = false;

        runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    processTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Only the innermost stack frame is checked. An array-index failure raised
                    // directly in handleMSR, such as a track 2 without '=' leaving split[1]
                    // missing, gives CARD_NOT_SUPPORTED. An exception thrown inside a called
                    // library method, or an InterruptedException from a latch wait, gives UNKNOWN.
                    // Either error is reported on this background thread rather than posted.
                    if (e.getStackTrace()[0].getMethodName().contains("handleMSR"))
                        onPaymentError(Error.CARD_NOT_SUPPORTED, "Error al leer la tarjeta");
                    else
                        onPaymentError(Error.UNKNOWN, "Ocurrió un error al procesar el pago");
                }
            }
        });
    }

    /**
     * Writes the payment to the reader in three rounds: first the amount, then type, currency,
     * exponent, date and time, then configuration. It waits for setServerTime to deliver the time.
     * It returns the result of the last assigned setData call, the contactless configuration
     * write. Earlier results are overwritten, and the one-time configuration writes are only
     * logged.
     */
    private int preparePayment() throws InterruptedException {
        Logger.logInfo(TAG, "preparePayment");
        long init = SystemClock.elapsedRealtime();
        // Each branch of the currency selection assigns currencyChars, which is passed on to the
        // payment metrics. A null map or a missing key takes the else branch.
        if (additionalData != null && additionalData.containsKey("currency_code")) {
            switch (additionalData.get("currency_code").toString()) {
                case "840":
                    currencyChars = "";
                    break;
                case "484":
                    currencyChars = "";
                    break;
                default:
                    currencyChars = "";
            }
        } else
            currencyChars = "";

        // getFinalAmount(true) must return a parsable number. A NumberFormatException propagates
        // to startTransaction's handler and ends as an UNKNOWN error.
        double fAmount = Double.parseDouble(getFinalAmount(true));
        setPaymentMetrics(fAmount, amount, tip, reference, currencyChars);
        ArrayList<TLVDataObject> listTran = new ArrayList<>();
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        // The amount tag value is a fixed six-byte BCD field, room for twelve digits.
        byte[] value = new byte[6];
        String format = String.format(Locale.US, "", fAmount);
        format = format.replace(".", "");
        addToStackTrace("preparePayment() -> setAmount fAmount -> " + format);
        byte[] bcd = Convert.strToBcd(format);
        // Right-aligns the BCD bytes and leaves leading zero bytes. A 3-byte BCD result is copied
        // to offset 3, and bytes 0 to 2 stay 0. A result longer than six bytes makes the offset
        // negative, and arraycopy throws.
        System.arraycopy(bcd, 0, value, value.length - bcd.length, bcd.length);
        listTran.add(new TLVDataObject(transDataTag.getAmountTag(), value));
        addToStackTrace("preparePayment() -> setAmount amount byte[] -> " + Arrays.toString(value));

        // Each setData call overwrites the field result, so only the latest code survives to the
        // end of the method.
        result = easyLinkSdkManager.setData(DataModel.DataType.TRANSACTION_DATA, listTran, byteArrayOutputStream);
        addToStackTrace("preparePayment() -> setAmount result -> " + result);

        // The list is cleared and reused, so the second write does not send the amount again.
        listTran.clear();
        listTran.add(new TLVDataObject(transDataTag.getTransTypeTag(), new byte[]{0x00}));
        listTran.add(new TLVDataObject(transDataTag.getCurrencyCodeTag(), new byte[]{}));
        listTran.add(new TLVDataObject(transDataTag.getCurrencyExponentTag(), new byte[]{0x02}));

        // The latch must already exist, which processTransaction ensures. The wait ends only when
        // setServerTime counts it down and has no timeout.
        requestServerTime("");
        serverTimeCountDown.await();
        // The first six characters of serverTime become the date tag and characters 6 to 11 the
        // time tag, each packed into three BCD bytes. A string shorter than twelve characters
        // throws here and ends as an UNKNOWN error.
        listTran.add(new TLVDataObject(transDataTag.getTransDateTag(), Convert.strToBcd(serverTime.substring(0, 6))));
        listTran.add(new TLVDataObject(transDataTag.getTransTimeTag(), Convert.strToBcd(serverTime.substring(6, 12))));
        result = easyLinkSdkManager.setData(DataModel.DataType.TRANSACTION_DATA, listTran, byteArrayOutputStream);
        addToStackTrace("preparePayment() -> setTransactionData result -> " + result);
        Logger.logDebug(TAG, "trans data result = " + result);

        ByteArrayOutputStream baos2 = new ByteArrayOutputStream();

        // Contactless
        if (ctlss) {
            // The two branches write different configuration entries depending on ctlss. This
            // result is the value preparePayment returns.
            result = easyLinkSdkManager.setData(DataModel.DataType.CONFIGURATION_DATA, new byte[]{}, baos2);
        } else {
            result = easyLinkSdkManager.setData(DataModel.DataType.CONFIGURATION_DATA, new byte[]{}, baos2);
        }
        Logger.logDebug(TAG, "Contactless activation set to -> " + ctlss);

        // Guarded by a stored preference, so these writes run once per preference store, not once
        // per connected reader. The flag is set even when the writes report failure.
        if (!Global.getBooleanPreference(context, "key_pax_configured")) {
            Logger.logWarning(TAG, "Reader isn't configured, configuring.");
            addToStackTrace("Reader isn't configured, configuring.");
            Logger.logDebug(TAG, "Report result = " + easyLinkSdkManager.setData(DataModel.DataType.CONFIGURATION_DATA, new byte[]{}, baos2));
            Logger.logDebug(TAG, "No pin for MSR result = " + easyLinkSdkManager.setData(DataModel.DataType.CONFIGURATION_DATA, new byte[]{}, baos2));
            Logger.logDebug(TAG, "normal mode result = " + easyLinkSdkManager.setData(DataModel.DataType.CONFIGURATION_DATA, new byte[]{}, baos2));
            Logger.logDebug(TAG, "0202 & 0203 result = " + easyLinkSdkManager.setData(DataModel.DataType.CONFIGURATION_DATA, new byte[]{}, baos2));
            Logger.logDebug(TAG, "0205 & 0206 result = " + easyLinkSdkManager.setData(DataModel.DataType.CONFIGURATION_DATA, new byte[]{}, baos2));
            Logger.logDebug(TAG, "Cancel fallback result = " + easyLinkSdkManager.setData(DataModel.DataType.CONFIGURATION_DATA, new byte[]{}, baos2));
            Global.setBooleanPreference(context, "key_pax_configured", true);
        }

        long end = SystemClock.elapsedRealtime();
        // Elapsed wall time in seconds, e.g. 2500 ms logs as 2.5, including the wait for server
        // time.
        double time = (end - init) / 1000.0;
        Logger.logDebug(TAG, "preparePayment() took -> " + time);
        return result;
    }

    /**
     * Must be called only after processTransaction has created serverTimeCountDown. The value is
     * stored before the countdown so that the released preparePayment reads it.
     */
    @Override
    public void setServerTime(String time) {
        super.setServerTime(time);
        serverTime = time;
        serverTimeCountDown.countDown();
    }

    /**
     * Each of the two enum cases writes its own configuration entry. Any other mode leaves result
     * at 0 and sends nothing, and only the result is logged.
     */
    @Override
    public void setEnergyMode(EnergyMode energyMode) {
        Logger.logDebug(TAG, "setEnergyMode() with: energyMode = [" + energyMode + "]");
        super.setEnergyMode(energyMode);
        int result = 0;
        ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
        switch (energyMode) {
            case CONTINUOUS_ENERGY:
                result = easyLinkSdkManager.setData(DataModel.DataType.CONFIGURATION_DATA, new byte[]{}, baos2);
                break;
            case ENERGY_SAVER:
                result = easyLinkSdkManager.setData(DataModel.DataType.CONFIGURATION_DATA, new byte[]{}, baos2);
                break;
        }
        Logger.logDebug(TAG, "setEnergyMode() result -> " + result);
    }

    /**
     * Runs one payment on the background thread. It creates both latches, shows the insert-card
     * prompt and prepares the reader. It then registers the report listener, starts the reader's
     * transaction, and reads the card type, contactless kind and path to choose a handler. A
     * non-zero handler code other than 5003 is mapped to one payment error at the end, unless
     * paymentServerErrorEncountered is already set.
     */
    private void processTransaction() throws InterruptedException {
        Logger.logDebug(TAG, "processTransaction() called");
        addToStackTrace("processTransaction");
        // Fresh latches for each payment. A latch left at zero by the previous payment would let
        // the waits below pass at once.
        countDownLatch = new CountDownLatch(1);
        serverTimeCountDown = new CountDownLatch(1);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                paymentListener.onUpdateMessage(Status.ON_CARD_WAITING, CardAnimationFragment.newInstance(AnimationType.INSERTION));
            }
        });

        // On failure, an UNKNOWN error is posted and the method ends without registering the
        // listener or starting the reader's transaction.
        int result = preparePayment();
        addToStackTrace("preparePayment() -> " + result);
        if (result != 0) {
            addToStackTrace("preparePayment() failed");
            sendErrorMetrics(result + "", context.getString(R.string.unknown_error));
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onPaymentError(Error.UNKNOWN, context.getString(R.string.unknown_error));
                }
            });
        } else {
            // Parses each report as JSON into PaxReaderStatus, switches on its current status and
            // answers every report with an empty array. A cancel requested through
            // cancelTransaction is acted on at the searchMode, readCardStatus and enterPin checks.
            easyLinkSdkManager.registerReportListener(new IReportListener() {
                @Override
                public byte[] onReport(byte[] reportedData) {
                    if (reportedData != null) {
                        String reports = new String(reportedData);
                        Logger.logDebug(TAG, "IReportListener.onReport() called with: reportedData = [" + reports + "]");
                        Gson gson = new Gson();
                        PaxReaderStatus status = gson.fromJson(reports, PaxReaderStatus.class);
                        String prompts = status.getPrompts();
                        addToStackTrace("onReport: prompts = " + prompts);

                        if (status.getCurrentStatus() != null) {
                            String currentStatus = status.getCurrentStatus();
                            Logger.logDebug(TAG, "currentStatus = [" + currentStatus + "]");
                            addToStackTrace("currentStatus: " + currentStatus);
                            switch (currentStatus) {
                                // Re-shows the insertion prompt. If a cancel is pending, it sends
                                // another cancel and reports TRANSACTION_CANCELED, and this check
                                // runs on the handler's thread.
                                case "searchMode":
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            paymentListener.onUpdateMessage(Status.ON_CARD_WAITING, CardAnimationFragment.newInstance(AnimationType.INSERTION));
                                            if (cancelOperation) {
                                                int result = easyLinkSdkManager.sendCancel();
                                                Logger.logInfo(TAG, "cancelTransaction() Result -> " + result);
                                                sendErrorMetrics(Error.TRANSACTION_CANCELED.name(), context.getString(R.string.cancel));
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        onPaymentError(Error.TRANSACTION_CANCELED, context.getString(R.string.cancel));
                                                    }
                                                });
                                            }
                                        }
                                    });
                                    break;
                                case "readCardStatus":
                                    // A pending cancel returns here before the card status is
                                    // read, so no further reading prompts appear.
                                    if (cancelOperation) {
                                        int result = easyLinkSdkManager.sendCancel();
                                        Logger.logInfo(TAG, "cancelTransaction() Result -> " + result);
                                        sendErrorMetrics(Error.TRANSACTION_CANCELED.name(), context.getString(R.string.cancel));
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                onPaymentError(Error.TRANSACTION_CANCELED, context.getString(R.string.cancel));
                                            }
                                        });
                                        return new byte[0];
                                    }

                                    if (status.getJsonData().getStatus() != null) {
                                        String cardStatus = status.getJsonData().getStatus();
                                        Logger.logDebug(TAG, "cardStatus = [" + cardStatus + "]");
                                        addToStackTrace("cardStatus: " + cardStatus);
                                        // Codes 3, 4 and 9 start the payment timer and set the
                                        // shared caption: detect type 0 asks the cardholder not to
                                        // remove the card, and any other type asks them to wait.
                                        // Code 8 asks for card removal. Other codes change
                                        // nothing.
                                        switch (cardStatus) {
                                            case "3":
                                            case "4":
                                            case "9":
                                                setPaymentStartTime();
                                                caption = status.getJsonData().getDetectType() == 0 ?
                                                        "No retires la tarjeta" : "Espera, por favor";
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Updates the loading screen if it is already
                                                        // visible and otherwise creates one. The same
                                                        // pattern repeats at each reading stage below.
                                                        if (LoadingFragment.Companion.isShowing()) {
                                                            LoadingFragment.Companion.getInstance()
                                                                    .updateTexts("Leyendo", caption,
                                                                            LoadingFragment.LoadingState.LOADING);
                                                        } else {
                                                            LoadingFragment fragment = LoadingFragment.Companion.newInstance(
                                                                    "Leyendo", caption, LoadingFragment.LoadingState.LOADING);
                                                            paymentListener.onUpdateMessage(Status.ON_CARD_STARTED,
                                                                    fragment);
                                                        }
                                                    }
                                                });
                                                break;
                                            case "8":
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        onUpdateMessage(Status.ON_REMOVE_CARD,
                                                                CardAnimationFragment.newInstance(AnimationType.REMOVE));
                                                    }
                                                });
                                                break;
                                        }
                                    }
                                    break;
                                case "enterPin":
                                    // INIT and INPUT mark the payment as PIN-authorized and start
                                    // the PIN timer, and RETRY only updates the screen. A pending
                                    // cancel breaks out before either of them.
                                    String pinStatus = status.getJsonData().getPinStatus();
                                    Logger.logDebug(TAG, "pinStatus = [" + pinStatus + "]");
                                    addToStackTrace("pinStatus: " + pinStatus);
                                    if (cancelOperation) {
                                        int cancel = easyLinkSdkManager.sendCancel();
                                        Logger.logInfo(TAG, "cancelTransaction() Result -> " + cancel);
                                        sendErrorMetrics(Error.TRANSACTION_CANCELED.name(), context.getString(R.string.cancel));
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                onPaymentError(Error.TRANSACTION_CANCELED, context.getString(R.string.cancel));
                                            }
                                        });
                                        break;
                                    }
                                    switch (pinStatus) {
                                        case "INIT":
                                        case "INPUT":
                                            setCIVRequestTime();
                                            pinTransaction = true;
                                            operation.setAuthMethod(AuthenticationMethod.PIN);
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    paymentListener.onUpdateMessage(Status.ON_REQUEST_PIN_ENTRY,
                                                            CardAnimationFragment.newInstance(AnimationType.PIN_REQUEST));
                                                }
                                            });
                                            break;
                                        case "RETRY":
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    paymentListener.onUpdateMessage(Status.ON_REQUEST_PIN_RETRY, null);
                                                }
                                            });
                                            break;
                                    }
                                    break;
                            }
                        }
                    }
                    return new byte[0];
                }
            });

            // The return code of starting the reader's transaction is not checked. The three reads
            // below decide the flow.
            easyLinkSdkManager.startTransaction();
            ByteArrayOutputStream baos8a = new ByteArrayOutputStream();
            ByteArrayOutputStream baos4 = new ByteArrayOutputStream();
            ByteArrayOutputStream baos5 = new ByteArrayOutputStream();
            // Each read puts its value bytes into its own buffer, and only the last byte of each
            // buffer is inspected below.
            int cardType = easyLinkSdkManager.getData(DataModel.DataType.CONFIGURATION_DATA, transDataTag.getCardTypeTag(), baos8a);
            int ctlssType = easyLinkSdkManager.getData(DataModel.DataType.CONFIGURATION_DATA, transDataTag.getCardClssType(), baos4);
            int ctlssPath = easyLinkSdkManager.getData(DataModel.DataType.CONFIGURATION_DATA, transDataTag.getCardPathType(), baos5);
            Logger.logDebug(TAG, "CardType -> " + cardType + " - " + Arrays.toString(baos8a.toByteArray()));
            Logger.logDebug(TAG, "getCardClssType -> " + ctlssType + " - " + Arrays.toString(baos4.toByteArray()));
            Logger.logDebug(TAG, "getCardPathType -> " + ctlssPath + " - " + Arrays.toString(baos5.toByteArray()));
            addToStackTrace("CardType: " + cardType);

            // A failed card-type read is reported as a decline before any buffer is examined.
            if (cardType != 0) {
                sendErrorMetrics(Error.CARD_DECLINED.name(), context.getString(R.string.card_declined));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onPaymentError(Error.CARD_DECLINED, context.getString(R.string.card_declined));
                    }
                });
                return;
            }

            // Path 0xFF, contactless kind 0xFF and card type 4 together are treated as more than
            // one card presented, and the message asks for a single card. An empty buffer makes
            // the index -1, which throws and ends as an UNKNOWN error.
            if (baos5.toByteArray()[baos5.size() - 1] == (byte) 0xFF &&
                    baos4.toByteArray()[baos4.size() - 1] == (byte) 0xFF &&
                    baos8a.toByteArray()[baos8a.size() - 1] == (byte) 0x04) {
                sendErrorMetrics(Error.CARD_DECLINED.name(), "Acerque solo una tarjeta");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onPaymentError(Error.CARD_DECLINED, "Acerque solo una tarjeta");
                    }
                });
                return;
            }

            // Last cancel check before the card is read. Cancels requested after this point are
            // seen only by the report listener.
            if (cancelOperation) {
                sendErrorMetrics(Error.TRANSACTION_CANCELED.name(), context.getString(R.string.cancel));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onPaymentError(Error.TRANSACTION_CANCELED, context.getString(R.string.cancel));
                    }
                });
                return;
            }

            // Dispatches on the last card-type byte, as the log lines name them: 0 none, 1 swipe,
            // 2 fallback swipe, 3 chip, 4 contactless. Any other value gives 4002, which falls to
            // the CARD_DECLINED default below.
            switch (baos8a.toByteArray()[baos8a.size() - 1]) {
                case 0:
                    Logger.logDebug(TAG, "CardType -> NONE");
                    addToStackTrace("CardType: NONE");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // isCanceled separates a cancel the reader accepted from a read that
                            // ended without a card.
                            if (isCanceled) {
                                sendErrorMetrics(Error.TRANSACTION_CANCELED.name(), "TRANSACTION_CANCELED");
                                onPaymentError(Error.TRANSACTION_CANCELED, "");
                            } else {
                                sendErrorMetrics(Error.NO_CARD_DETECTED.name(), context.getString(R.string.no_card_detected));
                                onPaymentError(Error.NO_CARD_DETECTED, context.getString(R.string.no_card_detected));
                            }
                        }
                    });
                    return;
                case 1:
                    Logger.logDebug(TAG, "CardType -> MSR");
                    addToStackTrace("CardType: MSR");
                    // When swipe is not allowed, the error is posted and the local result stays 0
                    // from preparePayment, so the mapping at the end adds no second error.
                    if (!isBandCardAllowed) {
                        isReading = false;
                        sendErrorMetrics(Error.MSR_NOT_ALLOWED.name(), context.getString(R.string.msr_not_allowed));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onPaymentError(Error.MSR_NOT_ALLOWED, context.getString(R.string.msr_not_allowed));
                            }
                        });
                    } else {
                        isReading = true;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (LoadingFragment.Companion.isShowing()) {
                                        LoadingFragment.Companion.getInstance().updateTexts("Leyendo", caption,
                                                LoadingFragment.LoadingState.LOADING);
                                    } else {
                                        LoadingFragment fragment = LoadingFragment.Companion.newInstance("Leyendo", caption, LoadingFragment.LoadingState.LOADING);
                                        paymentListener.onUpdateMessage(Status.ON_CARD_STARTED, fragment);
                                    }
                                } catch (Exception e) {
                                    Logger.logError(e);
                                }
                            }
                        });
                        // Marks the operation as a swipe before handleMSR reads the tracks.
                        operation.getCard().setCardType(Card.CardType.SWIPE);
                        result = handleMSR();
                    }
                    break;
                case 2:
                    Logger.logDebug(TAG, "CardType -> Fallback swipe");
                    addToStackTrace("CardType: Fallback swipe");
                    if (!isBandCardAllowed) {
                        isReading = false;
                        sendErrorMetrics(Error.MSR_NOT_ALLOWED.name(), context.getString(R.string.msr_not_allowed));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onPaymentError(Error.MSR_NOT_ALLOWED, context.getString(R.string.msr_not_allowed));
                            }
                        });
                    } else {
                        isReading = true;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (LoadingFragment.Companion.isShowing()) {
                                        LoadingFragment.Companion.getInstance().updateTexts("Leyendo", caption,
                                                LoadingFragment.LoadingState.LOADING);
                                    } else {
                                        LoadingFragment fragment = LoadingFragment.Companion.newInstance("Leyendo", caption, LoadingFragment.LoadingState.LOADING);
                                        paymentListener.onUpdateMessage(Status.ON_CARD_STARTED, fragment);
                                    }
                                } catch (Exception e) {
                                    Logger.logError(e);
                                }
                            }
                        });
                        operation.getCard().setCardType(Card.CardType.SWIPE);
                        result = handleMSR();
                    }
                    break;
                case 3:
                    // Marks the operation as a chip read; handleICC uses this card type to choose
                    // the non-contactless tag set.
                    operation.getCard().setCardType(Card.CardType.CHIP);
                    Logger.logDebug(TAG, "CardType -> ICC");
                    addToStackTrace("CardType: ICC");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (LoadingFragment.Companion.isShowing()) {
                                    LoadingFragment.Companion.getInstance().updateTexts("Leyendo", caption, LoadingFragment.LoadingState.LOADING);
                                } else {
                                    LoadingFragment fragment = LoadingFragment.Companion.newInstance("Leyendo", caption, LoadingFragment.LoadingState.LOADING);
                                    paymentListener.onUpdateMessage(Status.ON_CARD_STARTED, fragment);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    result = handleICC();
                    break;
                case 4:
                    // Path byte 0x11 marks a contactless magstripe read, and any other path is
                    // plain contactless. Both go to handleICC, which picks the contactless tag set
                    // from this card type.
                    if (baos5.toByteArray()[baos5.size() - 1] == 0x11) {
                        operation.getCard().setCardType(Card.CardType.CONTACTLESS_MGS);
                        Logger.logDebug(TAG, "CardType -> Contactless magstripe");
                        addToStackTrace("CardType: Contactless magstripe");
                    } else {
                        operation.getCard().setCardType(Card.CardType.CONTACTLESS);
                        Logger.logDebug(TAG, "CardType -> Contactless");
                        addToStackTrace("CardType: Contactless");
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (LoadingFragment.Companion.isShowing()) {
                                    LoadingFragment.Companion.getInstance().updateTexts("Leyendo", caption, LoadingFragment.LoadingState.LOADING);
                                } else {
                                    LoadingFragment fragment = LoadingFragment.Companion.newInstance("Leyendo", caption, LoadingFragment.LoadingState.LOADING);
                                    paymentListener.onUpdateMessage(Status.ON_CARD_STARTED, fragment);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    result = handleICC();
                    break;
                default:
                    Logger.logDebug(TAG, "CardType -> Unknown");
                    addToStackTrace("CardType: Unknown");
                    result = 4002;
                    break;
            }
            Logger.logDebug(TAG, "getData() Result -> " + result);
            addToStackTrace("getData() Result: " + result);
            // 5003 counts as success alongside 0. Worked cases: handleICC's 4044 after the PIN
            // limit sets isPinExceeded gives PIN_LIMIT_EXCEEDED. A 4043 after a reversal gives
            // CARD_REMOVED. A declined online result returns 1 and falls to the CARD_DECLINED
            // default.
            if (result != 0 && result != 5003) {
                Logger.logDebug(TAG, "paymentServerErrorEncountered -> " + paymentServerErrorEncountered);
                addToStackTrace("paymentServerErrorEncountered: " + paymentServerErrorEncountered);
                // Set when a server error has already been reported elsewhere; it suppresses this
                // second report.
                if (!paymentServerErrorEncountered) {
                    final int finalResult = result;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 3005 comes from handleICC when no authorization was performed on a
                            // PIN payment, and it is shown with the PIN-not-entered text.
                            switch (finalResult) {
                                case 3005:
                                    sendErrorMetrics(Error.CARD_REMOVED.name(), context.getString(R.string.pin_not_entered));
                                    onPaymentError(Error.CARD_REMOVED, context.getString(R.string.pin_not_entered));
                                    break;
                                case 4043:
                                    sendErrorMetrics(Error.CARD_REMOVED.name(), context.getString(R.string.card_removed));
                                    onPaymentError(Error.CARD_REMOVED, context.getString(R.string.card_removed));
                                    break;
                                case 4044:
                                    // isPinExceeded is checked before pinBipassed; handleICC sets
                                    // both from the issuer data bits.
                                    if (isPinExceeded) {
                                        sendErrorMetrics(Error.PIN_LIMIT_EXCEEDED.name(), context.getString(R.string.pin_exceeded));
                                        onPaymentError(Error.PIN_LIMIT_EXCEEDED, context.getString(R.string.pin_exceeded));
                                    } else {
                                        if (pinBipassed) {
                                            sendErrorMetrics(Error.CARD_DECLINED.name(), context.getString(R.string.pin_bypassed));
                                            onPaymentError(Error.CARD_DECLINED, context.getString(R.string.pin_bypassed));
                                        } else {
                                            sendErrorMetrics(Error.CARD_DECLINED.name(), context.getString(R.string.card_declined));
                                            onPaymentError(Error.CARD_DECLINED, context.getString(R.string.card_declined));
                                        }
                                    }
                                    break;
                                case 5004:
                                    sendErrorMetrics(Error.CARD_BLOCKED.name(), context.getString(R.string.card_blocked));
                                    onPaymentError(Error.CARD_BLOCKED, context.getString(R.string.card_blocked));
                                    break;
                                case 5002:
                                case -1:
                                    sendErrorMetrics(Error.CARD_READ.name(), context.getString(R.string.card_read));
                                    onPaymentError(Error.CARD_READ, context.getString(R.string.card_read));
                                    break;
                                default:
                                    sendErrorMetrics(Error.CARD_DECLINED.name(), context.getString(R.string.card_declined));
                                    onPaymentError(Error.CARD_DECLINED, context.getString(R.string.card_declined));
                                    break;
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Reads the three tracks. It takes the card number and expiry from track 2 and the middle
     * field of track 1, rejects numbers of the wrong length and chip cards, then passes the data
     * to prepareOperation. It returns 5004 after posting its own error and 0 on success. For
     * non-AMEX cards it waits on countDownLatch after showing the PAN dialog.
     */
    private int handleMSR() throws InterruptedException {
        Logger.logDebug(TAG, "handleMSR() called");
        addToStackTrace("handleMSR");
        ByteArrayOutputStream baos1 = new ByteArrayOutputStream();
        ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
        ByteArrayOutputStream baos3 = new ByteArrayOutputStream();

        int result1 = easyLinkSdkManager.getData(DataModel.DataType.CONFIGURATION_DATA, transDataTag.getTrack1Tag(), baos1);
        String track1 = Convert.byte2Str(baos1.toByteArray(), 5);
        Logger.logDebug(TAG, "getTrack1: result = [" + result + "], track1 length = [" + track1.length() + "]");
        if (result != 0) {
            return result;
        }

        int result2 = easyLinkSdkManager.getData(DataModel.DataType.CONFIGURATION_DATA, transDataTag.getTrack2Tag(), baos2);
        String track2 = Convert.byte2Str(baos2.toByteArray(), 5);
        Logger.logDebug(TAG, "getTrack2: result = [" + result + "], track2 length = [" + track2.length() + "]");
        if (track2.startsWith("")) {
            track2 = track2.substring(1);
            Logger.logDebug(TAG, "Cutting track2: result = [" + result + "], track2 length = [" + track2.length() + "]");
        }

        if (result != 0) {
            return result;
        }

        easyLinkSdkManager.getData(DataModel.DataType.CONFIGURATION_DATA, transDataTag.getTrack3Tag(), baos3);
        String track3 = Convert.byte2Str(baos3.toByteArray(), 2);
        Logger.logDebug(TAG, "getTrack3: result = [" + result + "], track3 length = [" + track3.length() + "]");
        // A swipe fails outright only when both the track 1 and track 2 reads fail. One readable
        // track lets parsing continue.
        if (result1 != 0 && result2 != 0) {
            return 5004;
        }

        Hashtable<String, String> hashtable = new Hashtable<>();
        hashtable.put("", "");

        String track1SD = "";
        // Stores the text between the first and last '^', e.g. "A^XY^Z" gives "XY", and keeps the
        // whole track 1 for sending. With fewer than two carets, first equals last and track 1 is
        // not sent.
        if (!track1.isEmpty()) {
            int first = track1.indexOf("^");
            int last = track1.lastIndexOf("^");

            if (first != last) {
                hashtable.put("", track1.substring(first + 1, last));
                track1SD = track1;
            } else {
                hashtable.put("", "");
                track1SD = "";
            }
        } else {
            hashtable.put("", "");
        }

        if (!track2.isEmpty()) {
            // Splits track 2 at '='. The part before it is the card number. The next four
            // characters go to the two expiry keys, with characters 2 to 3 as the month, and the
            // three after them are the service code. For "=ABCDEFG" the month is "CD" and the
            // service code "EFG".
            String[] split = track2.split("=");
            String number = split[0];
            String rest = split[1].substring(0, 4);
            String serviceCode = split[1].substring(4, 7);

            // Numbers shorter than 10 or longer than 16 characters are rejected as INVALID_CARD,
            // and 5004 is returned.
            if (number == null || number.length() > 16 || number.length() < 10) {
                isReading = false;
                sendErrorMetrics(Error.INVALID_CARD.name(), context.getString(R.string.invalid_card));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onPaymentError(Error.INVALID_CARD, context.getString(R.string.invalid_card));
                    }
                });
                return 5004;
            }
            hashtable.put("emv_month", rest.substring(2, 4));
            hashtable.put("", rest.substring(0, 2));
            hashtable.put("emv_card_number", number.trim());

            // A service code that ReaderUtilsKt reports as chip-type rejects the swipe with
            // CARD_WITH_CHIP, so such a card has to be inserted instead.
            if (ReaderUtilsKt.isCardChipType(serviceCode)) {
                isReading = false;
                sendErrorMetrics(Error.CARD_WITH_CHIP.name(), context.getString(R.string.card_with_chip));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onPaymentError(Error.CARD_WITH_CHIP, context.getString(R.string.card_with_chip));
                    }
                });
                return 5004;
            }

            hashtable.put("", "false");
            hashtable.put("", "true");
            // Tracks are encoded with Base64.DEFAULT, which ends the output with a newline. Track
            // 3 is sent as "-" whatever was read.
            hashtable.put("emv_track1", Base64.encodeToString(track1SD.trim().getBytes(StandardCharsets.UTF_8), Base64.DEFAULT));
            hashtable.put("emv_track2", Base64.encodeToString(track2.trim().getBytes(StandardCharsets.UTF_8), Base64.DEFAULT));
            hashtable.put("emv_track3", "-");

            prepareOperation(hashtable);
            if (operation.getCard().getCardBrand() != CardBrand.AMEX && track1SD.startsWith("")) {
                String track1Cut = track1SD.substring(1);
                Logger.logDebug(TAG, "Cutting track1: result = [" + result + "], track1 length = [" + track1Cut.length() + "]");
            }

            // AMEX swipes show the CVV pop-up and return 0 without waiting. Other brands show the
            // PAN dialog, and the background thread waits on countDownLatch, which
            // setOnlineProcessResult releases.
            if (operation.getCard().getCardBrand() == CardBrand.AMEX) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setAmexCvvPopUp();
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (LoadingFragment.Companion.isShowing()) {
                            LoadingFragment.Companion.getInstance().updateTexts("Leyendo", caption,
                                    LoadingFragment.LoadingState.LOADING);
                        } else {
                            LoadingFragment fragment = LoadingFragment.Companion.newInstance("Leyendo", caption, LoadingFragment.LoadingState.LOADING);
                            paymentListener.onUpdateMessage(Status.ON_CARD_STARTED, fragment);
                        }
                        showPANDialog();
                    }
                });
                countDownLatch.await();
            }
        } else {
            // A swipe without track 2 data is reported as CARD_READ.
            isReading = false;
            sendErrorMetrics(Error.CARD_READ.name(), context.getString(R.string.card_read));
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onPaymentError(Error.CARD_READ, context.getString(R.string.card_read));
                }
            });
            return 5004;
        }
        return 0;
    }

    /**
     * Reads the chip or contactless result from the reader and decodes it as TLV. It then either
     * returns an early decline code or fills missing tags, picks the authorization method from the
     * CVM data and sends the payment online. After setOnlineProcessResult releases the latch, it
     * writes the host's answer tags back and completes the reader transaction for contact chips.
     * It returns 0 when approved, 1 when declined, or an error code for processTransaction to map.
     */
    private int handleICC() throws InterruptedException {
        Logger.logDebug(TAG, "handleICC() called");
        addToStackTrace("handleICC");
        if (pinTransaction) {
            setCIVAuthTime();
        }

        int result;
        ByteArrayOutputStream emv = new ByteArrayOutputStream();
        // Contactless cards read a different tag set, chosen from the card type processTransaction
        // set just before.
        if (operation.getCard().getCardType() == Card.CardType.CONTACTLESS || operation.getCard().getCardType() == Card.CardType.CONTACTLESS_MGS) {
            result = easyLinkSdkManager.getData(DataModel.DataType.TRANSACTION_DATA, transDataTag.getCtlssTags(), emv);
        } else {
            result = easyLinkSdkManager.getData(DataModel.DataType.TRANSACTION_DATA, transDataTag.getTransResultTag(), emv);
        }
        addToStackTrace("handleICC: getTransactionResult -> " + result);
        Logger.logDebug(TAG, "getTransactionResult: result = [" + result + "]");
        // On a read failure, the TLV is built only for logging and the reader's code is returned
        // unchanged. 5003 continues as success.
        if (result != 0 && result != 5003) {
            String tlv = "";
            try {
                tlv = Convert.bcdToStr(emv.toByteArray()).substring(4);
                tlv = tlv + "";
                Logger.logDebug(TAG, "");
                addToStackTrace("handleICC: TLV on error");
            } catch (Exception ex) {
                Logger.logDebug(TAG, "");
                addToStackTrace("");
            }
            return result;
        }

        // The first four hex characters of the buffer are dropped before TLV decoding.
        String tlv = Convert.bcdToStr(emv.toByteArray()).substring(4);
        tlv = tlv + "";
        addToStackTrace("");
        Logger.logDebug(TAG, "");
        handleIcc(tlv);

        Hashtable hashtable = new Hashtable();
        Hashtable tlvCard = TlvUtilities.decodeTLV(tlv);
        String resultTag = (String) tlvCard.get("");
        String trackTag = (String) tlvCard.get("");
        String expiryTag = (String) tlvCard.get("");
        String issuerDataTag = (String) tlvCard.get("");
        String panTag = (String) tlvCard.get("");

        // Any result value other than "80" ends with 4044 or 3005 without going online. The issuer
        // data is inspected only when an expiry entry was decoded.
        if (!resultTag.equals("80")) {
            if (expiryTag != null) {
                String tagDevice = issuerDataTag;
                // Takes the third byte of the issuer data as hex, e.g. "AABBCC" gives 0xCC, and
                // tests its bit string: position 2 for the PIN try limit and position 4 for PIN
                // not entered. Each sets its flag, falls back to signature and returns 4044.
                int tagDeviceI = Integer.parseInt(tagDevice.substring(4, 6), 16) & 255;
                String binary = String.format("", Integer.toBinaryString(tagDeviceI)).replace(' ', '0');
                boolean pinLimit = binary.substring(2, 3).equals("1");
                if (pinLimit) {
                    addToStackTrace("handleICC: pinExceeded -> " + "true");
                    Logger.logDebug(TAG, "handleICC: pinExceeded -> " + " true");
                    isPinExceeded = true;
                    pinTransaction = false;
                    operation.setAuthMethod(AuthenticationMethod.SIGNATURE);
                    return 4044;
                }
                boolean noPinTransaction = binary.substring(4, 5).equals("1");
                if (noPinTransaction) {
                    addToStackTrace("handleICC: pin not entered -> " + "true");
                    Logger.logDebug(TAG, "handleICC: pin not entered -> " + " true");
                    pinBipassed = true;
                    pinTransaction = false;
                    operation.setAuthMethod(AuthenticationMethod.SIGNATURE);
                    return 4044;
                }
                // The leading bit of the first byte marks that no authorization was performed. The
                // result is 3005 for a PIN payment and 4044 otherwise.
                tagDeviceI = Integer.parseInt(tagDevice.substring(0, 2), 16) & 255;
                binary = String.format("", Integer.toBinaryString(tagDeviceI)).replace(' ', '0');
                boolean noAuthPerformed = binary.substring(0, 1).equals("1");
                if (noAuthPerformed) {
                    Logger.logDebug(TAG, "handleICC: noAuthPerformed -> " + " true");
                    addToStackTrace("handleICC: noAuthPerformed -> " + "true");
                    return pinTransaction ? 3005 : 4044;
                }
            }
            // No flagged bit: a plain decline, with signature as the method.
            pinTransaction = false;
            operation.setAuthMethod(AuthenticationMethod.SIGNATURE);
            return 4044;
        } else {
            if (tlvCard.get("") != null) {
                hashtable.put("", ((String) tlvCard.get("")).trim());
            } else {
                hashtable.put("", "");
            }

            // For an expiry value of at least four characters, characters 2 to 3 are the month and
            // 0 to 1 go under the other expiry key. Otherwise the expiry is rebuilt from four
            // characters of the track data and written back into the TLV, as the 5F24 trace
            // records.
            if (expiryTag != null && expiryTag.length() >= 4) {
                hashtable.put("emv_month", expiryTag.substring(2, 4));
                hashtable.put("", expiryTag.substring(0, 2));
            } else {
                if (trackTag != null && trackTag.length() >= 4) {
                    int idEnd = trackTag.indexOf("");
                    trackTag = trackTag.substring(idEnd + 1, idEnd + 5);
                    hashtable.put("emv_month", trackTag.substring(2, 4));
                    hashtable.put("", trackTag.substring(0, 2));
                    tlv = TlvUtilities.fillTag("", trackTag.substring(0, 2) + trackTag.substring(2, 4) + "28", tlv);
                    addToStackTrace("handleICC: filledTag -> 5F24");
                } else {
                    hashtable.put("emv_month", "");
                    hashtable.put("", "");
                }
            }

            // With no decoded card number, the part of the track data before its separator is used
            // and also written into the TLV. With neither, the number is left empty.
            if (panTag == null || panTag.isEmpty()) {
                String trackData = (String) tlvCard.get("");
                if (trackData == null || trackData.isEmpty()) {
                    hashtable.put("emv_card_number", "");
                } else {
                    int idEnd = trackData.indexOf("");
                    String pan = trackData.substring(0, idEnd);
                    hashtable.put("emv_card_number", pan);
                    tlv = TlvUtilities.fillTag("", pan, tlv);
                }
            } else {
                hashtable.put("emv_card_number", panTag.trim());
            }

            // Sends only the first six digits to the metrics report as the BIN, e.g. a 16-digit
            // number sends its first six. Shorter numbers are sent whole.
            if (((String) hashtable.get("emv_card_number")).length() >= 6) {
                newRelicReport.put("bin", ((String) hashtable.get("emv_card_number")).substring(0, 6));
            } else {
                newRelicReport.put("bin", (String) hashtable.get("emv_card_number"));
            }

            // Each fill here runs only when the decoded entry exists but is empty, so present
            // values are never overwritten. The 9F12 and 5F20 fills take the value of tag 50.
            if (tlvCard.get("") != null && ((String) tlvCard.get("")).isEmpty()) {
                tlv = TlvUtilities.fillTag("", "", tlv);
            }

            if (tlvCard.get("") != null && ((String) tlvCard.get("")).isEmpty()) {
                tlv = TlvUtilities.fillTag("", TlvUtilities.getTagValue("50", tlv), tlv);
                addToStackTrace("handleICC: filledTag -> 9F12");
            }

            if (tlvCard.get("") != null && ((String) tlvCard.get("")).isEmpty()) {
                tlv = TlvUtilities.fillTag("", TlvUtilities.getTagValue("50", tlv), tlv);
                addToStackTrace("handleICC: filledTag -> 5F20");
            }

            // Contactless reads get the reader uid appended as hex, as the 9F1E trace records.
            // readerInfo must already exist from a device-info report, or this throws.
            if (operation.getCard().getCardType() == Card.CardType.CONTACTLESS || operation.getCard().getCardType() == Card.CardType.CONTACTLESS_MGS) {
                tlv += "" + TlvUtilities.AsciiToHexString(readerInfo.getUid());
                addToStackTrace("handleICC: filledTag -> 9F1E");
            }

            // When the 9F34 entry is missing or empty, it is appended and the TLV is decoded
            // again, so the CVM checks below see it.
            if (tlvCard.get("") == null || ((String) tlvCard.get("")).isEmpty()) {
                tlv += "";
                tlvCard = TLVDecoderHelper.decodeTLV(tlv);
                addToStackTrace("handleICC: filledTag -> 9F34");
            }

            // A non-empty 9F6C entry selects these checks. Character 1 of byte one's bit string
            // means signature. Otherwise character 0 of byte two means a customer device, also
            // signature. Otherwise character 0 of byte one means online PIN. If none is set, no
            // authorization is used.
            if (tlvCard.get("") != null && !((String) tlvCard.get("")).isEmpty()) {
                String tag9F6C = (String) tlvCard.get("");
                String tag9F6C_byteOne, tag9F6C_byteTwo;
                addToStackTrace("processContactlessVISACard() -> Tag 9F6C:" + tag9F6C);
                tag9F6C_byteOne = tag9F6C.substring(0, 2);
                tag9F6C_byteOne = String.format("", Integer.toBinaryString(Integer.parseInt(tag9F6C_byteOne, 16) & 255))
                        .replace(' ', '0');
                tag9F6C_byteTwo = tag9F6C.substring(2, 4);
                tag9F6C_byteTwo = String.format("", Integer.toBinaryString(Integer.parseInt(tag9F6C_byteTwo, 16) & 255))
                        .replace(' ', '0');

                boolean firm = tag9F6C_byteOne.substring(1, 2).equals("1");
                addToStackTrace("Byte1.bit7() -> Tag 9F6C:" + Integer.parseInt(tag9F6C.substring(0, 2), 16) + "-" + Integer.parseInt(tag9F6C.substring(2, 4), 16));
                if (firm) {
                    addToStackTrace("CVM VISA: Firma");
                    operation.setAuthMethod(AuthenticationMethod.SIGNATURE);
                } else if (tag9F6C_byteTwo.substring(0, 1).equals("1")) {
                    addToStackTrace("CVM VISA: Customer Device");
                    operation.setAuthMethod(AuthenticationMethod.SIGNATURE);
                } else if (tag9F6C_byteOne.substring(0, 1).equals("1")) {
                    addToStackTrace("CVM VISA: Online PIN");
                    operation.setAuthMethod(AuthenticationMethod.PIN);
                } else {
                    addToStackTrace("");
                    operation.setAuthMethod(AuthenticationMethod.NONE);
                }
            } else {
                // Otherwise the first byte of the CVM result is reduced to bit-string characters 2
                // to 7 and compared with the SdkTpConstants codes. PIN plus signature leaves the
                // method unchanged. PIN codes become PIN, except contactless AMEX with character 1
                // of byte two set, which becomes none. Unknown codes become signature, or none for
                // contactless AMEX.
                String Byte1, Byte2;
                Byte1 = ((String) tlvCard.get("")).substring(0, 2);
                Byte1 = String.format("", Integer.toBinaryString(Integer.parseInt(Byte1, 16) & 255)).replace(' ', '0');
                Byte2 = ((String) tlvCard.get("")).substring(2, 4);
                Byte2 = String.format("", Integer.toBinaryString(Integer.parseInt(Byte2, 16) & 255)).replace(' ', '0');
                String binary = Byte1.substring(2, 8);
                switch (binary) {
                    case SdkTpConstants.CVM_NO_CVM:
                        addToStackTrace("");
                        operation.setAuthMethod(AuthenticationMethod.NONE);
                        break;
                    case SdkTpConstants.CVM_SIGNATURE:
                        addToStackTrace("CVM Result: Firma");
                        operation.setAuthMethod(AuthenticationMethod.SIGNATURE);
                        break;
                    case SdkTpConstants.CVM_PLAIN_TEXT_PIN_PLUS_SIGNATURE:
                    case SdkTpConstants.CVM_ENCRYPTED_PIN_PLUS_SIGNATURE:
                        addToStackTrace("CVM Result: PIN+Firma");
                        break;
                    case SdkTpConstants.CVM_PLAIN_TEXT_PIN:
                    case SdkTpConstants.CVM_ENCRYPTED_PIN_ONLINE:
                    case SdkTpConstants.CVM_ENCRYPTED_PIN:
                        if (operation.getCard().getCardType() == Card.CardType.CONTACTLESS && operation.getCard().getCardBrand() == CardBrand.AMEX && Byte2.substring(1, 2).equals("1")) {
                            addToStackTrace("CVM Result: Fue desconocido y es AMEX");
                            operation.setAuthMethod(AuthenticationMethod.NONE);
                        } else {
                            addToStackTrace("CVM Result: PIN");
                            operation.setAuthMethod(AuthenticationMethod.PIN);
                        }

                        break;
                    default:
                        if (operation.getCard().getCardType() == Card.CardType.CONTACTLESS && operation.getCard().getCardBrand() == CardBrand.AMEX) {
                            addToStackTrace("CVM Result: Fue desconocido y es AMEX");
                            operation.setAuthMethod(AuthenticationMethod.NONE);
                        } else {
                            addToStackTrace("CVM Result: Desconocido");
                            operation.setAuthMethod(AuthenticationMethod.SIGNATURE);
                        }
                        break;
                }
            }

            // The completed TLV and flags go to prepareOperation, and the track fields are sent
            // empty for chip reads.
            hashtable.put("", tlv);
            hashtable.put("", "true");
            hashtable.put("", "false");

            hashtable.put("emv_track1", "");
            hashtable.put("emv_track2", "");
            hashtable.put("emv_track3", "");

            prepareOperation(hashtable);

            // Captures caption now, so a report that changes it later does not alter this screen.
            final String finalCaption = caption;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (LoadingFragment.Companion.isShowing()) {
                        LoadingFragment.Companion.getInstance().updateTexts("Procesando",
                                finalCaption, LoadingFragment.LoadingState.LOADING);
                    } else {
                        LoadingFragment fragment = LoadingFragment.Companion.newInstance("Procesando", finalCaption, LoadingFragment.LoadingState.LOADING);
                        paymentListener.onUpdateMessage(Status.ON_CARD_STARTED, fragment);
                    }
                }
            });
            // The background thread stays here until setOnlineProcessResult counts the latch down.
            // There is no timeout.
            onRequestOnlineProcess();
            countDownLatch.await();

            Logger.logDebug(TAG, "onlineResult -> Approved = " + approved);
            addToStackTrace("handleICC: onlineResult -> " + approved);

            ArrayList<TLVDataObject> listTran = new ArrayList<>();
            ArrayList<TLVDataObject> listConf = new ArrayList<>();
            // AMEX chip with no transaction and no error detail: configuration 0x0308 is set to 2,
            // which the log calls no connection, and tag 72 is added when isLacpi. The reader
            // transaction is completed and 1 is returned, which processTransaction reports as
            // CARD_DECLINED unless a server error was already reported.
            if (transaction == null && operation.getCard().getCardBrand() == CardBrand.AMEX && operation.getCard().getCardType() == Card.CardType.CHIP && (transactionError == null || transactionError.getError().getDetail() == null)) {
                listConf.add(new TLVDataObject(new byte[]{0x03, 0x08}, new byte[]{0x02}));
                if (isLacpi) {
                    listTran.add(fill72());
                }
                ByteArrayOutputStream baos5 = new ByteArrayOutputStream();
                result = easyLinkSdkManager.setData(DataModel.DataType.TRANSACTION_DATA, listTran, baos5);
                Logger.logDebug(TAG, "setOnlineResult() TRANSACTION_DATA Result = " + result);
                addToStackTrace("handleICC: TRANSACTION_DATA setOnlineResult() -> " + result);

                ByteArrayOutputStream baos4 = new ByteArrayOutputStream();
                result = easyLinkSdkManager.setData(DataModel.DataType.CONFIGURATION_DATA, listConf, baos4);
                Logger.logDebug(TAG, "setOnlineResult() CONFIGURATION_DATA Result = " + result);
                addToStackTrace("handleICC: CONFIGURATION_DATA setOnlineResult() -> " + result);

                result = easyLinkSdkManager.completeTransaction();
                Logger.logDebug(TAG, "completeTransaction with no connection -> " + result);
                addToStackTrace("handleICC: completeTransaction with no connection -> " + result);
                return 1;
            }

            // Approval writes tag 8A from characters 4 to 7 of the host's 8A value and sets 0x0308
            // to 0. A decline sets 0x0308 to 1 and writes 8A from the error detail when one is
            // present.
            if (approved) {
                listTran.add(new TLVDataObject(new byte[]{(byte) 0x8A}, Convert.strToBcd(transaction.getTag8a().substring(4, 8))));
                listConf.add(new TLVDataObject(new byte[]{0x03, 0x08}, new byte[]{0x00}));
                // Packages whose name contains "sandbox" skip the authorization code and all host
                // EMV tags (89, 91, 71 and 72).
                if (!context.getPackageName().contains("sandbox")) {
                    if (transaction != null && transaction.getAuthorizationCode() != null) {
                        Logger.logDebug(TAG, "onlineResult -> authCode -> " + transaction.getAuthorizationCode());
                        listTran.add(new TLVDataObject(new byte[]{(byte) 0x89},
                                Convert.strToBcd(TlvUtilities.AsciiToHexString(transaction.getAuthorizationCode()))));
                    } else {
                        Logger.logDebug(TAG, "onlineResult -> authCode failed, setting default ");
                        // Fixed six-byte code, used when the host sent no authorization code.
                        listTran.add(new TLVDataObject(new byte[]{(byte) 0x89},
                                new byte[]{0x30, 0x31, 0x32, 0x33, 0x34, 0x35}));
                    }
                }
            } else {
                if (transactionError != null && transactionError.getError() != null && transactionError.getError().getDetail() != null) {
                    listTran.add(new TLVDataObject(new byte[]{(byte) 0x8A}, Convert.strToBcd(transactionError.getError().getDetail().getTag8a().substring(4, 8))));
                }
                listConf.add(new TLVDataObject(new byte[]{0x03, 0x08}, new byte[]{0x01}));
            }
            if (!context.getPackageName().contains("sandbox")) {
                // Tag 91 comes from the transaction when present, otherwise from the error detail.
                if (transaction != null && transaction.getResponseEMV() != null && !transaction.getResponseEMV().isEmpty()) {
                    listTran.add(new TLVDataObject(new byte[]{(byte) 0x91}, Convert.strToBcd(transaction.getResponseEMV())));
                } else {
                    if (transactionError != null && transactionError.getError() != null && transactionError.getError().getDetail() != null && transactionError.getError().getDetail().getEmvResponse() != null) {
                        listTran.add(new TLVDataObject(new byte[]{(byte) 0x91}, Convert.strToBcd(transactionError.getError().getDetail().getEmvResponse())));
                    }
                }

                // Scripts 71 and 72 are appended from both the transaction and the error detail.
                // Any script 72 sets isLacpiWithScript, so fill72's entry is added only when
                // isLacpi is set and no script 72 arrived.
                boolean isLacpiWithScript = false;
                String script;
                if (transaction != null
                        && (script = transaction.getIssuerScriptData()) != null
                        && !script.isEmpty()) {
                    if (!TlvUtilities.getTagValue("71", script).isEmpty()) {
                        TLVDataObject tlvDataObject71 = new TLVDataObject();
                        tlvDataObject71.setTag(new byte[]{0x71});
                        tlvDataObject71.setValue(Convert.strToBcd(TlvUtilities.getTagValue("71", script)));
                        listTran.add(tlvDataObject71);
                    }
                    if (!TlvUtilities.getTagValue("72", script).isEmpty()) {
                        TLVDataObject tlvDataObject72 = new TLVDataObject();
                        tlvDataObject72.setTag(new byte[]{0x72});
                        tlvDataObject72.setValue(Convert.strToBcd(TlvUtilities.getTagValue("72", script) + ""));
                        listTran.add(tlvDataObject72);
                        isLacpiWithScript = true;
                    }
                }

                if (transactionError != null && transactionError.getError() != null && transactionError.getError().getDetail() != null
                        && transactionError.getError().getDetail().getIssuerScriptData() != null) {
                    String errorScript = transactionError.getError().getDetail().getIssuerScriptData();
                    if (errorScript != null && !errorScript.isEmpty()) {
                        if (!TlvUtilities.getTagValue("71", errorScript).isEmpty()) {
                            TLVDataObject tlvDataObject71 = new TLVDataObject();
                            tlvDataObject71.setTag(new byte[]{0x71});
                            tlvDataObject71.setValue(Convert.strToBcd(TlvUtilities.getTagValue("71", errorScript)));
                            listTran.add(tlvDataObject71);
                        }
                        if (!TlvUtilities.getTagValue("72", errorScript).isEmpty()) {
                            TLVDataObject tlvDataObject72 = new TLVDataObject();
                            tlvDataObject72.setTag(new byte[]{0x72});
                            tlvDataObject72.setValue(Convert.strToBcd(TlvUtilities.getTagValue("72", errorScript) + ""));
                            listTran.add(tlvDataObject72);
                            isLacpiWithScript = true;
                        }
                    }
                }

                if (!isLacpiWithScript && isLacpi) {
                    listTran.add(fill72());
                }
                Logger.logDebug(TAG, "listTran -> " + listTran.toString());
            }

            ByteArrayOutputStream baos5 = new ByteArrayOutputStream();
            // Host tags are written first, then the configuration decision, then completion for
            // contact chips.
            result = easyLinkSdkManager.setData(DataModel.DataType.TRANSACTION_DATA, listTran, baos5);
            Logger.logDebug(TAG, "setOnlineResult() TRANSACTION_DATA Result = " + result);
            addToStackTrace("handleICC: TRANSACTION_DATA setOnlineResult() -> " + result);

            ByteArrayOutputStream baos4 = new ByteArrayOutputStream();
            int result4 = easyLinkSdkManager.setData(DataModel.DataType.CONFIGURATION_DATA, listConf, baos4);
            Logger.logDebug(TAG, "setOnlineResult() CONFIGURATION_DATA Result = " + result4);
            addToStackTrace("handleICC: CONFIGURATION_DATA setOnlineResult() -> " + result4);
            // Contactless cards skip completion and keep the configuration result
            int resultComplete = result4;
            if (operation.getCard().getCardType() == Card.CardType.CONTACTLESS || operation.getCard().getCardType() == Card.CardType.CONTACTLESS_MGS) {
                Logger.logDebug(TAG, "Not completeTransaction()");
            } else {
                resultComplete = easyLinkSdkManager.completeTransaction();
                Logger.logDebug(TAG, "completeTransaction() -> " + resultComplete);
                addToStackTrace("handleICC: completeTransaction() -> " + resultComplete);
            }

            // Reads tag 9F27 only for the log; a conversion failure is sent to the metrics report.
            easyLinkSdkManager.getData(DataModel.DataType.TRANSACTION_DATA, transDataTag.get9F27(), baos5);

            try {
                String tagEmisor = Convert.bcdToStr(baos5.toByteArray());
                Logger.logDebug(TAG, "TAG 031B -> " + tagEmisor);
                addToStackTrace("TAG 031B -> " + tagEmisor);
            } catch (Exception ex) {
                NewRelicReport.sendCaughtException(context, ex);
            }

            addToStackTrace("is Lacpi? ->" + isLacpi);
            // If completion fails on an isLacpi payment that has a transaction id, the payment is
            // reversed and 4043 is returned, which is shown as CARD_REMOVED. Otherwise an approval
            // moves on to validatePaymentDocuments, and a decline posts ON_TRANSACTION_FINISH
            // before returning 1.
            if (resultComplete != 0 && isLacpi && transaction != null && transaction.getTransactionId() != null) {
                reverseOperation();
                return 4043;
            } else {
                if (approved) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                validatePaymentDocuments();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                paymentListener.onUpdateMessage(Status.ON_TRANSACTION_FINISH, null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                return !approved ? 1 : 0;
            }
        }
    }

    /**
     * Builds a new tag 72 entry with a fixed value on each call, so it can be added to either
     * list.
     */
    private TLVDataObject fill72() {
        TLVDataObject tlvDataObject72 = new TLVDataObject();
        tlvDataObject72.setTag(new byte[]{0x72});
        tlvDataObject72.setValue(Convert.strToBcd(""));
        return tlvDataObject72;
    }

    /**
     * Notifies the payment listener through the handler, marks the reader as waiting for the
     * online result and runs validateMonths. handleICC calls it just before waiting on
     * countDownLatch.
     */
    @Override
    public void onRequestOnlineProcess() {
        super.onRequestOnlineProcess();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    paymentListener.onUpdateMessage(Status.ON_REQUEST_ONLINE_PROCESS, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        isWaitingForOnlineResult = true;
        validateMonths();
    }

    /**
     * Stores the host answer, then releases countDownLatch; the fields are set before the
     * countdown so the waiting thread reads them. A call before processTransaction has created the
     * latch throws. A second call on the same latch has no further effect.
     */
    @Override
    public void setOnlineProcessResult(boolean approved, SolviVikTransaction transaction) {
        super.setOnlineProcessResult(approved, transaction);
        this.approved = approved;
        this.transaction = transaction;
        onlineResult = transaction;
        countDownLatch.countDown();
    }

    /**
     * Always posts rather than running inline, even on the handler's own thread, so the block runs
     * after the current code returns.
     */
    protected void runOnUiThread(Runnable rnBlock) {
        handler.post(rnBlock);
    }

    /**
     * Queues on the ten-thread pool and drops the returned Future, so anything thrown out of the
     * runnable is not reported.
     */
    void runInBackground(Runnable runnable) {
        backgroundExecutor.submit(runnable);
    }

    protected void onBTDisconnected() {
    }
}
