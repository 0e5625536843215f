/*
 * Callbacks for a reader update: success, failure, and integer progress along the way.
 */
package sr.pago.sdk.interfaces;

public interface UpdateReaderListener {

    void onUpdateSuccess();

    void onUpdateFailure();

    void onUpdateProgress(int progress);
}
