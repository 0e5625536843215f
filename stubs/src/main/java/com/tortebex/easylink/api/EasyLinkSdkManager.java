package com.tortebex.easylink.api;

import android.content.Context;

import com.tortebex.easylink.listener.FileDownloadListener;
import com.tortebex.easylink.listener.IReportListener;
import com.tortebex.easylink.model.DataModel;
import com.tortebex.easylink.model.TLVDataObject;
import com.tortebex.easylink.util.tlv.TLVUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the EasyLink SDK (PAX-style card reader link), written from its callers in this
 * project. The reader keeps its configuration and transaction data as tag/value sets: setData
 * stores TLV (the card's data can be loaded the same way), getData answers the requested tags
 * packed as TLV. Transactions, cancels and downloads succeed (0).
 */
public class EasyLinkSdkManager {

    private static EasyLinkSdkManager instance;
    private static Hashtable<String, String> deviceInfo = new Hashtable<>();

    private final Map<DataModel.DataType, Map<String, TLVDataObject>> data = new EnumMap<>(DataModel.DataType.class);
    private IReportListener reportListener;
    private String connectedAddress;

    /** The reader link of the app (the SDK's PaxD180 connects it to the paired address). */
    public static synchronized EasyLinkSdkManager getInstance(Context context) {
        if (instance == null) {
            instance = new EasyLinkSdkManager();
        }
        return instance;
    }

    /** What the simulated reader reports about itself (a test sets it). */
    public static void setDeviceInfo(Hashtable<String, String> info) {
        deviceInfo = new Hashtable<>(info);
    }

    public int connect(String address) {
        connectedAddress = address;
        return 0;
    }

    public int disconnect() {
        connectedAddress = null;
        return 0;
    }

    public boolean isConnected() {
        return connectedAddress != null;
    }

    public Hashtable<String, String> getDeviceInfo() {
        return isConnected() ? new Hashtable<>(deviceInfo) : new Hashtable<>();
    }

    private Map<String, TLVDataObject> set(DataModel.DataType type) {
        return data.computeIfAbsent(type, t -> new LinkedHashMap<>());
    }

    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    public int setData(DataModel.DataType type, ArrayList<TLVDataObject> tlvs, ByteArrayOutputStream failedTags) {
        for (TLVDataObject tlv : tlvs) {
            set(type).put(hex(tlv.getTag()), tlv);
        }
        return 0;
    }

    public int setData(DataModel.DataType type, byte[] tlvData, ByteArrayOutputStream failedTags) {
        return setData(type, TLVUtils.unpackTLVs(type, tlvData), failedTags);
    }

    /** Writes the requested tags (BER tags one after another) that the reader holds, as TLV. */
    public int getData(DataModel.DataType type, byte[] tags, ByteArrayOutputStream out) {
        int i = 0;
        while (i < tags.length) {
            int start = i++;
            if ((tags[start] & 0x1F) == 0x1F) {
                while (i < tags.length && (tags[i++] & 0x80) != 0) {
                }
            }
            byte[] tag = new byte[i - start];
            System.arraycopy(tags, start, tag, 0, tag.length);
            TLVDataObject tlv = set(type).get(hex(tag));
            if (tlv != null) {
                String packed = TLVUtils.packTLV(tlv);
                for (int k = 0; k < packed.length(); k += 2) {
                    out.write(Integer.parseInt(packed.substring(k, k + 2), 16));
                }
            }
        }
        return 0;
    }

    public int startTransaction() {
        return 0;
    }

    public int completeTransaction() {
        return 0;
    }

    public int sendCancel() {
        return 0;
    }

    public int fileDownLoad(String fileName, FileDownloadListener listener) {
        if (listener.cancelDownload()) {
            return -1;
        }
        listener.onDownloadProgress(1, 1);
        return 0;
    }

    public void registerReportListener(IReportListener listener) {
        this.reportListener = listener;
    }
}
