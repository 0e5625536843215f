package mx.welrivex.scorpion.smart.roam;

import android.app.Activity;
import android.content.Context;

import com.roam.roamreaderunifiedapi.DeviceManager;
import com.roam.roamreaderunifiedapi.callback.DeviceStatusHandler;
import com.roam.roamreaderunifiedapi.data.Device;

import mx.welrivex.scorpion.smart.roam.deviceHelpers.ExternalCardReaderHelper;
import mx.welrivex.scorpion.smart.roam.deviceManagers.DeviceManagerDelegate;
import mx.welrivex.scorpion.smart.roam.deviceManagers.RP750XManager;
import mx.welrivex.scorpion.smart.roam.events.CardInfoEvent;
import mx.welrivex.scorpion.smart.roam.events.MostrarLectoresEvent;
import mx.welrivex.scorpion.smart.roam.model.PaymentInfo;
import mx.welrivex.util.otto.BusProvider;

/**
 * One card reading for a screen: finds the reader (asking the screen to show the reader list with
 * MostrarLectoresEvent when none is connected), asks the screen for the amount once the reader is
 * ready, and posts the card read as a CardInfoEvent. The screen answers the authorization through
 * authResponseHandler; the end of the transaction reaches its AuthorizationHandler.
 */
public class CardReaderHelper implements DeviceManagerDelegate {

    /**
     * Set when a card has been read; the screen reports the charge's result through it.
     */
    public DeviceManagerDelegate.AuthResponseHandler authResponseHandler;

    private final Context context;
    private final BusProvider busProvider;
    private final RP750XManager rp750XManager;

    private Activity activity;
    private String localReference;
    private CardReaderHandler cardReaderHandler;
    private ExternalCardReaderHelper externalCardReaderHelper;
    private Device selectedDevice;
    private boolean reading;

    public CardReaderHelper(Context context, BusProvider busProvider) {
        this.context = context;
        this.busProvider = busProvider;
        this.rp750XManager = new RP750XManager(this);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * The sale's reference, sent with the card data.
     */
    public void setLocalReference(String localReference) {
        this.localReference = localReference;
    }

    public DeviceManager getDeviceManager() {
        return rp750XManager.getDeviceManager();
    }

    public void startCardReaderForReading(CardReaderHandler cardReaderHandler, AuthorizationHandler authorizationHandler) {
        this.cardReaderHandler = cardReaderHandler;
        this.externalCardReaderHelper = new ExternalCardReaderHelper(cardReaderHandler, authorizationHandler);
        this.authResponseHandler = null;
        this.selectedDevice = null;
        this.reading = true;
        cardReaderHandler.onStatusChange(CardReaderStatus.CHECKING_READER);
        if (rp750XManager.isConnected()) {
            rp750XManager.connect(getContext(), statusHandler);
        } else {
            busProvider.post(new MostrarLectoresEvent());
        }
    }

    /**
     * A reader chosen from the list: connects to it.
     */
    public void onDeviceSeleceted(Device device) {
        selectedDevice = device;
        rp750XManager.connect(getContext(), statusHandler);
    }

    /**
     * The reader list was closed: without a chosen or connected reader there is nothing to read with.
     */
    public void onDisconnected() {
        if (reading && selectedDevice == null && !rp750XManager.isConnected()) {
            reading = false;
            cardReaderHandler.onStatusChange(CardReaderStatus.NOT_CONNECTED);
        }
    }

    /**
     * The screen no longer waits for a card: a reader that connects later starts no transaction.
     */
    public void stopReader() {
        reading = false;
    }

    @Override
    public void handlePaymentInfo(PaymentInfo paymentInfo, AuthResponseHandler authResponseHandler) {
        this.authResponseHandler = authResponseHandler;
        CardInfoEvent event = new CardInfoEvent();
        event.track1Data = paymentInfo.track1Data;
        event.track2Data = paymentInfo.track2Data;
        event.pan = paymentInfo.pan;
        event.cuenta = paymentInfo.pan;
        event.holderName = paymentInfo.holderName;
        event.cardExpDate = paymentInfo.cardExpDate;
        event.applicationExpirationDate = paymentInfo.appExpDate;
        event.dataEmv = paymentInfo.emvData;
        event.encryptedTrack = paymentInfo.encryptedTrack;
        event.ksn = paymentInfo.ksn;
        event.monto = paymentInfo.amount;
        event.modoEntrada = paymentInfo.modoEntrada;
        event.unknown = paymentInfo.isUnknown;
        event.reference = localReference;
        busProvider.post(event);
    }

    private Context getContext() {
        return activity != null ? activity : context;
    }

    private final DeviceStatusHandler statusHandler = new DeviceStatusHandler() {
        @Override
        public void onConnected() {
            if (!reading) {
                return;
            }
            cardReaderHandler.onStatusChange(CardReaderStatus.CONNECTED);
            final ExternalCardReaderHelper external = externalCardReaderHelper;
            cardReaderHandler.onTransactionRequested(amount -> rp750XManager.startTransaction(amount, external));
        }

        @Override
        public void onDisconnected() {
            if (reading) {
                reading = false;
                cardReaderHandler.onStatusChange(CardReaderStatus.NOT_CONNECTED);
            }
        }

        @Override
        public void onError(String message) {
            if (reading) {
                reading = false;
                cardReaderHandler.onError(mx.welrivex.scorpion.smart.roam.model.Error.getCardReaderGeneralErrorWithMessage(message));
            }
        }
    };
}
