/*
 * Stand-in for the PAX EasyLink SDK (com.tortebex.easylink.api.EasyLinkSdkManager) that drives a
 * PAX D180 reader over Bluetooth. Written from the SDK reader's calls only. There is no device:
 * connecting to an address succeeds, the device info is what a test gives (setDeviceInfo), status
 * reports are what a test sends (sendReport), values
 * set with setData are kept by tag, and getData answers the tags asked for (a byte string of tag,
 * length and value per tag) from those values and from the card a test presents (presentCard).
 * Results follow the SDK's convention: 0 is success, anything else an error code.
 */
package com.tortebex.easylink.api;

import android.content.Context;

import com.tortebex.easylink.listener.FileDownloadListener;
import com.tortebex.easylink.listener.IReportListener;
import com.tortebex.easylink.model.DataModel;
import com.tortebex.easylink.model.TLVDataObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class EasyLinkSdkManager {

    public static final int RESULT_OK = 0;
    public static final int RESULT_NOT_CONNECTED = 5001;
    public static final int RESULT_NO_DATA = 5003;

    private static EasyLinkSdkManager instance;
    private static Hashtable<String, String> deviceInfo = new Hashtable<>();
    private static final Map<String, byte[]> card = new HashMap<>();

    private final Map<String, byte[]> values = new HashMap<>();
    private String connectedAddress;
    private IReportListener reportListener;

    public static synchronized EasyLinkSdkManager getInstance(Context context) {
        if (instance == null) {
            instance = new EasyLinkSdkManager();
        }
        return instance;
    }

    /** What the simulated reader reports about itself. */
    public static void setDeviceInfo(Hashtable<String, String> info) {
        deviceInfo = new Hashtable<>(info);
    }

    /** Values (by tag, hex) the reader reads from the next card. */
    public static synchronized void presentCard(Map<String, byte[]> cardValues) {
        card.clear();
        card.putAll(cardValues);
    }

    public int connect(String address) {
        connectedAddress = address;
        return RESULT_OK;
    }

    public int disconnect() {
        connectedAddress = null;
        return RESULT_OK;
    }

    public boolean isConnected() {
        return connectedAddress != null;
    }

    public Hashtable<String, String> getDeviceInfo() {
        return isConnected() ? new Hashtable<>(deviceInfo) : new Hashtable<>();
    }

    public void registerReportListener(IReportListener listener) {
        reportListener = listener;
    }

    /** A status report (JSON) from the simulated reader, as the device would send it. */
    public byte[] sendReport(String json) {
        return reportListener == null ? null : reportListener.onReport(json.getBytes());
    }

    public int setData(DataModel.DataType type, List<TLVDataObject> items, ByteArrayOutputStream response) {
        if (!isConnected()) {
            return RESULT_NOT_CONNECTED;
        }
        for (TLVDataObject item : items) {
            values.put(hex(item.getTag()), item.getValue());
        }
        return RESULT_OK;
    }

    public int setData(DataModel.DataType type, byte[] tlv, ByteArrayOutputStream response) {
        return isConnected() ? RESULT_OK : RESULT_NOT_CONNECTED;
    }

    /**
     * Answers each tag asked for (one- or two-byte tags, read in sequence) that has a value.
     */
    public int getData(DataModel.DataType type, byte[] tags, ByteArrayOutputStream response) {
        if (!isConnected()) {
            return RESULT_NOT_CONNECTED;
        }
        boolean found = false;
        int i = 0;
        while (i < tags.length) {
            int length = (tags[i] & 0x1F) == 0x1F || tags[i] == 0x03 ? 2 : 1;
            byte[] tag = new byte[Math.min(length, tags.length - i)];
            System.arraycopy(tags, i, tag, 0, tag.length);
            i += tag.length;
            byte[] value;
            synchronized (EasyLinkSdkManager.class) {
                value = card.containsKey(hex(tag)) ? card.get(hex(tag)) : values.get(hex(tag));
            }
            if (value != null) {
                response.write(tag, 0, tag.length);
                response.write(value.length);
                response.write(value, 0, value.length);
                found = true;
            }
        }
        return found ? RESULT_OK : RESULT_NO_DATA;
    }

    public int startTransaction() {
        return isConnected() ? RESULT_OK : RESULT_NOT_CONNECTED;
    }

    public int completeTransaction() {
        return isConnected() ? RESULT_OK : RESULT_NOT_CONNECTED;
    }

    public int sendCancel() {
        return RESULT_OK;
    }

    public int fileDownLoad(String path, FileDownloadListener listener) {
        File file = new File(path == null ? "" : path);
        if (!isConnected() || !file.isFile()) {
            return RESULT_NO_DATA;
        }
        long total = Math.max(1, file.length());
        listener.onDownloadProgress((int) total, (int) total);
        return RESULT_OK;
    }

    private static String hex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format("%02X", b & 0xFF));
        }
        return builder.toString();
    }
}
