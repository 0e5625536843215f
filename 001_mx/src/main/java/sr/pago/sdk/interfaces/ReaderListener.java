/*
 * Callbacks a reader reports through: connection changes, errors, device info as key-value pairs,
 * and the progress, completion or failure of audio auto-configuration.
 */
package sr.pago.sdk.interfaces;

import com.solvivik.sdkentities.reader.SolviVikDefinitions;

import java.util.Hashtable;

public interface ReaderListener {

    void onReaderConnecting();

    void onReaderConnected();

    void onReaderDisconnected();

    void onError(SolviVikDefinitions.Error error);

    void onReturnReaderInfo(Hashtable<String, String> readerInfo);

    void onAudioAutoConfigProgressUpdate(double percentage);

    void onAudioAutoConfigCompleted();

    void onAudioAutoConfigFailed();
}
