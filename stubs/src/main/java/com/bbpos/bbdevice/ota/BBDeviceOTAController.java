/*
 * Stand-in for the BBPOS firmware/config update SDK (com.bbpos.bbdevice.ota.BBDeviceOTAController).
 * Written from the SDK's calls only. There is no device: an update of a file that exists reports
 * progress up to 100 and SUCCESS; a missing file reports FAILED.
 */
package com.bbpos.bbdevice.ota;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.Hashtable;
import java.util.List;

public class BBDeviceOTAController {

    public enum OTAResult {
        SUCCESS, FAILED, SETUP_ERROR, SERVER_COMM_ERROR, DEVICE_COMM_ERROR, BATTERY_LOW_ERROR, STOPPED, NO_UPDATE_REQUIRED
    }

    public interface BBDeviceOTAControllerListener {
        void onReturnRemoteKeyInjectionResult(OTAResult result, String message);

        void onReturnRemoteFirmwareUpdateResult(OTAResult result, String message);

        void onReturnRemoteConfigUpdateResult(OTAResult result, String message);

        void onReturnLocalFirmwareUpdateResult(OTAResult result, String message);

        void onReturnLocalConfigUpdateResult(OTAResult result, String message);

        void onReturnOTAProgress(double percentage);

        void onReturnTargetVersionResult(OTAResult result, Hashtable<String, String> data);

        void onReturnTargetVersionListResult(OTAResult result, List<Hashtable<String, String>> list, String message);

        void onReturnSetTargetVersionResult(OTAResult result, String message);

        void onReturnOTADebugLog(Hashtable<String, Object> data);
    }

    private final BBDeviceOTAControllerListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private BBDeviceOTAController(BBDeviceOTAControllerListener listener) {
        this.listener = listener;
    }

    public static BBDeviceOTAController getInstance(Context context, BBDeviceOTAControllerListener listener) {
        return new BBDeviceOTAController(listener);
    }

    public void startRemoteFirmwareUpdate(Hashtable<String, Object> data) {
        final OTAResult result = install(data);
        handler.post(() -> listener.onReturnRemoteFirmwareUpdateResult(result, result.name()));
    }

    public void startRemoteConfigUpdate(Hashtable<String, Object> data) {
        final OTAResult result = install(data);
        handler.post(() -> listener.onReturnRemoteConfigUpdateResult(result, result.name()));
    }

    private OTAResult install(Hashtable<String, Object> data) {
        Object path = data.get("filePath");
        if (path == null || !new File(path.toString()).isFile()) {
            return OTAResult.FAILED;
        }
        for (int progress = 25; progress <= 100; progress += 25) {
            final double percentage = progress;
            handler.post(() -> listener.onReturnOTAProgress(percentage));
        }
        return OTAResult.SUCCESS;
    }
}
