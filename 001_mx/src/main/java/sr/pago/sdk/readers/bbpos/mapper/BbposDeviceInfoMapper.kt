/*
 * Turns the key/value device-info table reported by the reader into a ReaderDeviceInfo by copying
 * each string value under a fixed key.
 */
package sr.pago.sdk.readers.bbpos.mapper

import java.util.Hashtable

import sr.pago.sdk.mappers.ReaderMapper
import sr.pago.sdk.readers.ReaderDeviceInfo

internal class BbposDeviceInfoMapper :
    ReaderMapper<Hashtable<String?, String?>?, ReaderDeviceInfo> {

    /**
     * A null or empty table yields a default ReaderDeviceInfo; otherwise any key the reader did
     * not send comes through as a null field, because Hashtable lookup returns null for absent
     * keys.
     */
    override fun map(input: Hashtable<String?, String?>?) =
        if (input.isNullOrEmpty()) ReaderDeviceInfo()
        else {
            // Every value is passed on as the raw string the reader sent, unparsed, so battery,
            // track, NFC, USB and charging fields keep their text form.
            ReaderDeviceInfo(
                batteryPercent = input["batteryPercentage"],
                firmwareVersion = input["firmwareVersion"],
                deviceSettingVersion = input["deviceSettingVersion"],
                sstVersion = input["serialNumber"],
                hardwareVersion = input["hardwareVersion"],
                pekVersion = input["serialNumber"],
                bootloaderVersion = input["bootloaderVersion"],
                emvPublicKeyKsn = input["pinKsn"],
                emvPublicKeyKsnV2 = input["batteryLevel"],
                emvSignatureKsn = input["emvKsn"],
                trkPublicKeyKsn = input["trackKsn"],
                productID = input["productId"],
                isSupportedTrack1 = input["isSupportedTrack1"],
                isSupportedTrack2 = input["isSupportedTrack2"],
                isSupportedTrack3 = input["isSupportedTrack3"],
                isSupportedNfc = input["isSupportedNfc"],
                isUsbConnected = input["isUsbConnected"],
                isCharging = input["isCharging"]
            )
        }
}
