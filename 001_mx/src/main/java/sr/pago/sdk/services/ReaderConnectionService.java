/*
 * All the work starts in the constructor. It asks SolviVikTP for the stored reader info, sets the
 * reader type and address, and then starts the reader with a listener. That listener posts false
 * to mReaderConnectionLiveData on errors and disconnects, and on connection it asks ReaderHelper
 * for the reader info; it never posts true itself.
 */
package sr.pago.sdk.services;

import android.content.Context;

import com.solvivik.sdkentities.reader.SolviVikDefinitions;

import java.util.Hashtable;

import sr.pago.sdk.SolviVikTP;
import sr.pago.sdk.helpers.ReaderHelper;
import sr.pago.sdk.interfaces.ReaderListener;
import sr.pago.sdk.utils.Logger;

/**
 * Connects the reader paired earlier (the one stored by the pairing screen) and, once connected,
 * refreshes its info; the outcome reaches SolviVikTP's reader connection LiveData.
 */
public class ReaderConnectionService {

    private static final String TAG = "ReaderConnectionService";

    public ReaderConnectionService(final Context context) {
        SolviVikTP.getInstance().requestReaderInfo(context, readerInfo -> {
            // No stored info or an empty MAC ends the work here with false, and no reader is
            // started.
            if (readerInfo == null || readerInfo.getMac().isEmpty()) {
                SolviVikTP.getInstance().mReaderConnectionLiveData.postValue(false);
                return;
            }
            // The stored type must name a Reader constant; otherwise valueOf throws
            // IllegalArgumentException.
            SolviVikTP.getInstance().prepareReaderType(SolviVikDefinitions.Reader.valueOf(readerInfo.getType()));
            // Type and address are both set before startReader runs.
            SolviVikTP.getInstance().setBluetoothAddress(readerInfo.getMac());
            SolviVikTP.getInstance().startReader(context, new ReaderListener() {
                @Override
                public void onReaderConnecting() {
                    Logger.logDebug(TAG, "onReaderConnecting");
                }

                @Override
                public void onReaderConnected() {
                    ReaderHelper.Companion.getInstance().onGetReaderInfo(context, null);
                }

                @Override
                public void onReaderDisconnected() {
                    SolviVikTP.getInstance().mReaderConnectionLiveData.postValue(false);
                }

                @Override
                public void onError(SolviVikDefinitions.Error error) {
                    // Errors are logged and reported only as a lost connection.
                    Logger.logDebug(TAG, "onError " + error);
                    SolviVikTP.getInstance().mReaderConnectionLiveData.postValue(false);
                }

                // This listener ignores the device info and the audio auto-configuration
                // callbacks.
                @Override
                public void onReturnReaderInfo(Hashtable<String, String> readerInfo) {
                }

                @Override
                public void onAudioAutoConfigProgressUpdate(double percentage) {
                }

                @Override
                public void onAudioAutoConfigCompleted() {
                }

                @Override
                public void onAudioAutoConfigFailed() {
                }
            });
        });
    }
}
