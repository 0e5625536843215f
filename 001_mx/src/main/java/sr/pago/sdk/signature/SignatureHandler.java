/*
 * Background task that validates a captured signature and, for payments, uploads it before
 * reporting back to the activity. doInBackground pulls the extras and pad bitmap through
 * SignatureInterface and rejects the bitmap as NO_SIGNATURE or PAD_NULL_EX. Otherwise it encodes
 * the bitmap as a Base64 PNG and either succeeds at once (non-payment) or sends it through
 * Repository, blocking on a one-count latch until the RepositoryListener releases it. A failed
 * upload is queued with WorkManager for a connected network and still counts as success.
 * onPostExecute turns the Boolean into the interface's success or error call.
 */
package sr.pago.sdk.signature;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

import sr.pago.sdk.model.dto.CardPaymentError;
import sr.pago.sdk.model.repository.Repository;
import sr.pago.sdk.model.repository.RepositoryListener;
import sr.pago.sdk.utils.BitmapUtils;
import sr.pago.sdk.utils.Logger;

final class SignatureHandler extends AsyncTask<String, Void, Boolean> {

    private final String TAG = this.getClass().getSimpleName();

    private final SignatureInterface activityInterface;
    /**
     * The latch is created just before the upload and counted down by either repository callback.
     * The background thread waits on it, so those callbacks must arrive on another thread.
     */
    private CountDownLatch latch;
    private String signatureBase64;
    private boolean succeed;
    private String ext, token;
    /**
     * Stays null on success. Each run sets it at most once, and onPostExecute reads it when the
     * result is false.
     */
    private SignatureInterface.ErrorType errorType;

    private RepositoryListener repositoryListener = new RepositoryListener() {
        @Override
        public void onSuccess(Object result) {
            succeed=true;
            Log.i(TAG, "onSuccess: ");
            latch.countDown();
        }

        @Override
        public void onError(String message, String errorCode) {

            // A failed upload is saved and rescheduled, then reported as success, so the flow
            // continues with the local Base64 string.
            postponeDelivery(signatureBase64, token, ext);
            succeed=true;
            latch.countDown();
        }

        @Override
        public void onCardPaymentError(CardPaymentError cardPaymentError) {}
    };

    SignatureHandler(SignatureInterface activityInterface) {
        this.activityInterface = activityInterface;
    }

    @Override
    protected Boolean doInBackground(String... args) {

        Bundle extras = activityInterface.getActivityExtras();
        Bitmap bitmap = null;
        try {
            bitmap = activityInterface.getSignatureFromPad();
        } catch (NullPointerException e){
            // A null pointer while reading the pad becomes PAD_NULL_EX and skips every later
            // check.
            errorType = SignatureInterface.ErrorType.PAD_NULL_EX;
        }

        if (errorType == null) {
            if (bitmap == null) {
                errorType = SignatureInterface.ErrorType.NO_SIGNATURE;
            }
            else if (bitmap.getHeight() < 128 || bitmap.getWidth() < 128) {
                // Either side under 128 pixels counts as no signature; for example, a 300x90
                // bitmap is rejected.
                errorType = SignatureInterface.ErrorType.NO_SIGNATURE;
            }
            else if (computeSizeOnDisk(bitmap) < 4096L) {
                // The PNG written to disk must reach 4096 bytes. computeSizeOnDisk returns -1 on
                // any failure, which also lands here as NO_SIGNATURE.
                errorType = SignatureInterface.ErrorType.NO_SIGNATURE;
            }
            else if (extras != null) {
                boolean isPaymentProcess = extras.getBoolean(SignatureInterface.SIGNATURE_FOR_PAYMENT, true);
                // Encoding happens before the payment check, so both flows get the same Base64
                // PNG.
                signatureBase64 = Base64.encodeToString(BitmapUtils.toByteArray(bitmap, Bitmap.CompressFormat.PNG, false),
                        Base64.DEFAULT);
                if (!isPaymentProcess) {
                    succeed = true;
                } else {
                    token = extras.getString(SignatureInterface.TRANSACTION_TOKEN);
                    ext = extras.getString(SignatureInterface.TRANSACTION_EXT);
                    // Token and extension are both required. If either is missing, the run ends
                    // with TRANSACTION_INFO_MISSING and nothing is uploaded.
                    if (token == null || ext == null) {
                        errorType = SignatureInterface.ErrorType.TRANSACTION_INFO_MISSING;
                        succeed = false;
                    } else {
                        latch = new CountDownLatch(1);

                        sendSignature(activityInterface.getContext(), signatureBase64, token, ext);
                        try {
                            // Blocks this background thread until a repository callback counts
                            // down. An interrupt is treated as success.
                            latch.await();
                        } catch (InterruptedException ignored) {
                            succeed = true;
                        }
                    }
                }
                return succeed;
            }
            else {
                // Null extras are treated as missing transaction data, even for a non-payment
                // signature.
                errorType = SignatureInterface.ErrorType.TRANSACTION_INFO_MISSING;
            }
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        // Runs on the main thread, so the activity may touch its dialogs inside these callbacks.
        if (success) {
            activityInterface.onSignatureProcessSuccess(signatureBase64);
        } else {
            activityInterface.onSignatureProcessError(errorType);
        }
    }

    /**
     * Measures the compressed size by writing the PNG to a fixed private file and reading its
     * length, then closes and deletes the file in finally. The quality argument does not change
     * PNG output.
     */
    private long computeSizeOnDisk(Bitmap signature) {
        Context context = activityInterface.getContext();
        FileOutputStream outputStream = null;
        File file = null;
        String fileName = "Signature.png";
        try {
            outputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            signature.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            file = new File(context.getFilesDir(), fileName);
            long length = file.length();
            outputStream.flush();
            return length;

        } catch (Exception e) {
            Logger.logError(e);
            return -1L;
        } finally {
            try {
                outputStream.close();
                file.delete();
            } catch (IOException | NullPointerException ignored) {

            }
        }
    }

    private void sendSignature(Context context, String signature, String token, String ext) {
        Repository repository = new Repository(context);
        repository.sendDigitalSignature(repositoryListener, token, ext, signature);
    }

    /**
     * Writes the Base64 text to a private file with a random UUID name. The name is returned even
     * if the write failed.
     */
    private String saveToFile(String signature) {
        FileOutputStream outputStream = null;
        String fileName = "Signature-"+ UUID.randomUUID() + ".txt";
        Context context = activityInterface.getContext();
        try {
            outputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            outputStream.write(signature.getBytes());
        } catch (IOException | NullPointerException e) {
            e.printStackTrace();
        }
        finally {
            try {
                outputStream.close();
            } catch (IOException | NullPointerException ignored) {
                ignored.printStackTrace();
            }
        }
        return fileName;
    }

    private void postponeDelivery(String signature, String token, String ext) {
        String fileName = saveToFile(signature);
        // Only the file name travels under the SIGNATURE_BASE64 key, which keeps the work input
        // small. Token and extension go along unchanged.
        Data data = new Data.Builder()
                .putString(SignatureInterface.SIGNATURE_BASE64, fileName)
                .putString(SignatureInterface.TRANSACTION_TOKEN, token)
                .putString(SignatureInterface.TRANSACTION_EXT, ext)
                .build();

        // The upload work waits until any network connection is available.
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        OneTimeWorkRequest uploadSignature = new OneTimeWorkRequest.Builder(SignatureUploader.class)
                .setConstraints(constraints)
                .setInputData(data)
                .build();

        WorkManager.getInstance().enqueue(uploadSignature);
    }
}
