package com.bbpos.bbdevice.ota;

import java.util.Hashtable;
import java.util.List;

/**
 * Stand-in for the BBPOS over-the-air update controller, written from its callers in this
 * project: the results and the listener the app implements.
 */
public class BBDeviceOTAController {

    public enum OTAResult {
        SUCCESS,
        BATTERY_LOW_ERROR,
        DEVICE_COMM_ERROR,
        SERVER_COMM_ERROR,
        STOPPED
    }

    public interface BBDeviceOTAControllerListener {

        void onReturnRemoteKeyInjectionResult(OTAResult result, String data);

        void onReturnRemoteFirmwareUpdateResult(OTAResult result, String data);

        void onReturnRemoteConfigUpdateResult(OTAResult result, String data);

        void onReturnLocalFirmwareUpdateResult(OTAResult result, String data);

        void onReturnLocalConfigUpdateResult(OTAResult result, String data);

        void onReturnOTAProgress(double progress);

        void onReturnTargetVersionResult(OTAResult result, Hashtable<String, String> data);

        void onReturnTargetVersionListResult(OTAResult result, List<Hashtable<String, String>> list, String data);

        void onReturnSetTargetVersionResult(OTAResult result, String data);

        void onReturnOTADebugLog(Hashtable<String, Object> data);
    }
}
