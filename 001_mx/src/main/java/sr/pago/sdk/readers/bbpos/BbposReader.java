/*
 * Runs a Bluetooth card reader through BBDeviceController, which calls back into this class.
 * startReader connects to the stored address, and the connection is reported only when the device
 * info comes back. startTransaction goes straight to checkCard, whose result either feeds a swiped
 * card into BaseReader's flow or ends the payment. The isReading and isReaderConnected flags
 * shared with BaseReader decide which callbacks fire on errors and on device info. OTA installs
 * store Kotlin callbacks, which the public forwarding methods at the end invoke.
 */
package sr.pago.sdk.readers.bbpos;

import android.content.Context;

import com.bbpos.bbdevice.BBDeviceController;
import com.bbpos.bbdevice.ota.BBDeviceOTAController;
import com.solvivik.sdkentities.reader.SolviVikDefinitions;
import com.solvivik.sdkentities.reader.interfaces.PaymentListener;

import java.util.Hashtable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import sr.pago.sdk.SolviVikTP;
import sr.pago.sdk.readers.BaseReader;
import sr.pago.sdk.readers.bbpos.ota.BbposOtaListener;
import sr.pago.sdk.utils.Logger;

/**
 * BBPOS readers over Bluetooth: connects to the paired address, reports the device info, reads
 * swiped cards into the payment flow of BaseReader, and installs firmware/config files (OTA).
 * Chip and contactless reads are not handled by this reader and end the payment with the result.
 */
public abstract class BbposReader extends BaseReader implements BBDeviceController.BBDeviceControllerListener {

    private static final String TAG = "BbposReader";

    /**
     * Created in startReader only when an address exists; stopReader and getReaderInfo check it
     * for null.
     */
    private BBDeviceController controller;
    private Function1<Integer, Unit> otaProgress;
    private Function2<Boolean, OtaErrorType, Unit> otaResult;

    public BbposReader(Context context) {
        super(context);
    }

    @Override
    public void startReader(Context context) {
        super.startReader(context);
        String address = SolviVikTP.getInstance().getReaderMAC(context);
        // With no stored address, the reader reports NO_BLUETOOTH_ADDRESS and no controller is
        // created.
        if (address == null || address.isEmpty()) {
            readerListener.onError(SolviVikDefinitions.Error.NO_BLUETOOTH_ADDRESS);
            return;
        }
        controller = BBDeviceController.getInstance(context, this);
        // Connecting is reported before connectBT; the connected event comes later, from
        // onReturnDeviceInfo.
        readerListener.onReaderConnecting();
        controller.connectBT(address);
    }

    @Override
    public void stopReader() {
        super.stopReader();
        if (controller != null) {
            controller.disconnectBT();
        }
    }

    @Override
    public void getReaderInfo() {
        super.getReaderInfo();
        if (controller != null) {
            controller.getDeviceInfo();
        }
    }

    @Override
    public void getReaderInfoBattery() {
        // There is no separate battery request: this asks for the full device info.
        getReaderInfo();
    }

    @Override
    public void startTransaction(double amount, double tip, String reference, String affiliation,
                                 PaymentListener paymentListener, String paymentToken) {
        super.startTransaction(amount, tip, reference, affiliation, paymentListener, paymentToken);
        checkCard();
    }

    @Override
    public void checkCard() {
        super.checkCard();
        // Set before checkCard so that a controller error during the read also fails the payment
        // in onError.
        isReading = true;
        controller.checkCard(new Hashtable<>());
    }

    @Override
    public void onBTConnected(String address) {
        Logger.logDebug(TAG, "onBTConnected " + address);
        controller.getDeviceInfo();
    }

    @Override
    public void onBTDisconnected() {
        // Cleared so that the next returned device info reports the reader as connected again.
        isReaderConnected = false;
        readerListener.onReaderDisconnected();
    }

    @Override
    public void onReturnDeviceInfo(Hashtable<String, String> deviceInfo) {
        // The brand and type keys are added to the controller's own map, which then goes to
        // handleDeviceInfo and to the listener.
        deviceInfo.put("brand", "Bbpos");
        deviceInfo.put("type", "bluetooth");
        // Read before handleDeviceInfo runs, so onReaderConnected fires only when the reader was
        // not yet marked connected; later getReaderInfo answers just return the info.
        boolean wasConnected = isReaderConnected;
        handleDeviceInfo(deviceInfo, "bluetooth");
        if (!wasConnected) {
            readerListener.onReaderConnected();
        }
        readerListener.onReturnReaderInfo(deviceInfo);
    }

    @Override
    public void onReturnCheckCardResult(BBDeviceController.CheckCardResult result, Hashtable<String, String> decodeData) {
        // Cleared first so that a later onError is not taken as a failed read.
        isReading = false;
        switch (result) {
            case MSR:
                handleMsr(decodeData);
                validateMonths();
                break;
            case NO_CARD:
                onPaymentError(SolviVikDefinitions.Error.NO_CARD_DETECTED, "No se detectó tarjeta");
                break;
            // INSERTED_CARD and TAP_CARD_DETECTED share one branch; any result other than these,
            // MSR and NO_CARD becomes INVALID_CARD.
            case INSERTED_CARD:
            case TAP_CARD_DETECTED:
                onPaymentError(SolviVikDefinitions.Error.CARD_NOT_SUPPORTED, "Desliza la tarjeta");
                break;
            default:
                onPaymentError(SolviVikDefinitions.Error.INVALID_CARD, "Tarjeta inválida");
                break;
        }
    }

    @Override
    public void onError(BBDeviceController.Error error, String message) {
        Logger.logDebug(TAG, "onError " + error + " " + message);
        // readerListener always hears DEVICE_ERROR; the payment also fails, with the controller's
        // message, only if a card read was running.
        boolean wasReading = isReading;
        isReading = false;
        readerListener.onError(SolviVikDefinitions.Error.DEVICE_ERROR);
        if (wasReading) {
            onPaymentError(SolviVikDefinitions.Error.DEVICE_ERROR, message);
        }
    }

    //********* OTA *********
    @Override
    public void onProgressFileOtaUpdate(Function1<Integer, Unit> onProgress) {
        otaProgress = onProgress;
    }

    @Override
    public void onInstallFileOtaUpdate(String file, OtaFileType type, Function2<Boolean, OtaErrorType, Unit> function) {
        otaResult = function;
        BbposOtaListener otaListener = BbposOtaListener.Companion.getInstance();
        // The shared OTA listener instance is bound to this reader before it is given to the OTA
        // controller.
        otaListener.onBindReader(this);
        BBDeviceOTAController otaController = BBDeviceOTAController.getInstance(context, otaListener);
        Hashtable<String, Object> data = new Hashtable<>();
        data.put("filePath", file);
        // Only FIRMWARE takes the firmware path; every other file type goes to the config update.
        if (type == OtaFileType.FIRMWARE) {
            otaController.startRemoteFirmwareUpdate(data);
        } else {
            otaController.startRemoteConfigUpdate(data);
        }
    }

    public void onBindProgressOtaUpdate(int progress) {
        if (otaProgress != null) {
            otaProgress.invoke(progress);
        }
    }

    public void onInstallFileOtaUpdateSuccess() {
        if (otaResult != null) {
            otaResult.invoke(true, null);
        }
    }

    public void onInstallFileOtaUpdateFailed(OtaErrorType errorType) {
        if (otaResult != null) {
            otaResult.invoke(false, errorType);
        }
    }
}
