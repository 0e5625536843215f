/*
 * Stand-in for the BBPOS WisePad device SDK (com.bbpos.bbdevice.BBDeviceController), a card reader
 * reached over Bluetooth. Written from the SDK reader's calls only. There is no device: connecting
 * to an address succeeds, the reader reports the device info a test gives it (setDeviceInfo) and
 * a card check returns the card a test presents (presentCard); without one it answers NO_CARD.
 * decodeTlv decodes EMV TLV hex text.
 */
package com.bbpos.bbdevice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Hashtable;

public class BBDeviceController {

    public enum CheckCardResult {
        NONE, MSR, INSERTED_CARD, TAP_CARD_DETECTED, NO_CARD, BAD_SWIPE
    }

    public enum Error {
        COMM_ERROR, DEVICE_BUSY, INPUT_INVALID
    }

    public interface BBDeviceControllerListener {
        void onBTConnected(String address);

        void onBTDisconnected();

        void onReturnDeviceInfo(Hashtable<String, String> deviceInfo);

        void onReturnCheckCardResult(CheckCardResult result, Hashtable<String, String> decodeData);

        void onError(Error error, String message);
    }

    private static Hashtable<String, String> deviceInfo = new Hashtable<>();
    private static CheckCardResult cardResult = CheckCardResult.NO_CARD;
    private static Hashtable<String, String> cardData = new Hashtable<>();

    private final BBDeviceControllerListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String connectedAddress;

    private BBDeviceController(BBDeviceControllerListener listener) {
        this.listener = listener;
    }

    public static BBDeviceController getInstance(Context context, BBDeviceControllerListener listener) {
        return new BBDeviceController(listener);
    }

    /** What the simulated reader reports about itself. */
    public static void setDeviceInfo(Hashtable<String, String> info) {
        deviceInfo = new Hashtable<>(info);
    }

    /** The card the next card check finds. */
    public static void presentCard(CheckCardResult result, Hashtable<String, String> decodeData) {
        cardResult = result;
        cardData = new Hashtable<>(decodeData);
    }

    public void connectBT(String address) {
        connectedAddress = address;
        handler.post(() -> listener.onBTConnected(address));
    }

    public void disconnectBT() {
        if (connectedAddress != null) {
            connectedAddress = null;
            handler.post(listener::onBTDisconnected);
        }
    }

    public void getDeviceInfo() {
        if (connectedAddress == null) {
            handler.post(() -> listener.onError(Error.COMM_ERROR, "not connected"));
            return;
        }
        final Hashtable<String, String> info = new Hashtable<>(deviceInfo);
        handler.post(() -> listener.onReturnDeviceInfo(info));
    }

    public void checkCard(Hashtable<String, Object> data) {
        final CheckCardResult result = cardResult;
        final Hashtable<String, String> decodeData = new Hashtable<>(cardData);
        cardResult = CheckCardResult.NO_CARD;
        cardData = new Hashtable<>();
        handler.post(() -> listener.onReturnCheckCardResult(result, decodeData));
    }

    /**
     * Tag (upper-case hex) to value (hex) for each BER-TLV item; constructed items are kept whole
     * and their contents are added too.
     */
    public static Hashtable<String, String> decodeTlv(String tlv) {
        Hashtable<String, String> tags = new Hashtable<>();
        String data = tlv.replace(" ", "").toUpperCase();
        int i = 0;
        while (i + 4 <= data.length()) {
            int start = i;
            int first = Integer.parseInt(data.substring(i, i + 2), 16);
            i += 2;
            if ((first & 0x1F) == 0x1F) {
                int next;
                do {
                    next = Integer.parseInt(data.substring(i, i + 2), 16);
                    i += 2;
                } while ((next & 0x80) != 0);
            }
            String tag = data.substring(start, i);
            int len = Integer.parseInt(data.substring(i, i + 2), 16);
            i += 2;
            if (len > 0x80) {
                int n = len & 0x7F;
                len = Integer.parseInt(data.substring(i, i + 2 * n), 16);
                i += 2 * n;
            }
            String value = data.substring(i, Math.min(data.length(), i + 2 * len));
            i += 2 * len;
            tags.put(tag, value);
            if ((first & 0x20) != 0) {
                tags.putAll(decodeTlv(value));
            }
        }
        return tags;
    }
}
