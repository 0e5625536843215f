/*
 * Runs as a WorkManager job that reads a Base64 signature stored as a text file under the app's
 * files directory and uploads it with the transaction token and ext through Repository. doWork
 * starts the upload, then blocks on a one-count latch until repositoryListener stores a Result and
 * counts the latch down, so the listener and doWork share the latch and result fields. Connection
 * errors, read failures and interrupts yield retry, which also keeps the file for the next
 * attempt. Any other upload outcome deletes it.
 */
package sr.pago.sdk.signature;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;

import sr.pago.sdk.model.dto.CardPaymentError;
import sr.pago.sdk.model.repository.Repository;
import sr.pago.sdk.model.repository.RepositoryListener;
import sr.pago.sdk.utils.Logger;

public final class SignatureUploader extends Worker{

    private final String TAG = this.getClass().getSimpleName();

    /**
     * Created fresh in doWork before each request is sent; the listener counts it down once to
     * release the waiting worker thread.
     */
    private CountDownLatch latch;
    /**
     * Shared between the listener callbacks and doWork's error paths; doWork returns whatever
     * value was last stored.
     */
    private ListenableWorker.Result result;

    private RepositoryListener repositoryListener = new RepositoryListener() {

        @Override
        public void onSuccess(Object data) {
            Logger.logInfo(TAG, "Signature sent successfully");
            result = ListenableWorker.Result.success();
            latch.countDown();
        }

        @Override
        public void onError(String errorCode, String errorMessage) {
            // Only a connection error is treated as temporary: WorkManager is asked to retry, and
            // the finally block in doWork keeps the file because it skips deletion for retry. Any
            // other code fails the job permanently.
            if(errorCode.equalsIgnoreCase("CONNECTION_ERROR")){
                result = ListenableWorker.Result.retry();
            }else{
                Logger.logWarning(TAG, "Failed to upload the signature due to this error: " + errorCode);
                result = ListenableWorker.Result.failure();
            }

            Logger.logWarning(TAG, "onError: " + errorMessage);
            latch.countDown();
        }

        @Override
        public void onCardPaymentError(CardPaymentError cardPaymentError) {

        }

    };

    public SignatureUploader(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Data inputData = getInputData();
        final String SIGNATURE_KEY = "IMAGE_BASE64";
        // Despite the key name, this value is used as a file name relative to getFilesDir, and the
        // Base64 text is that file's content.
        String signaturePath = inputData.getString(SIGNATURE_KEY);
        String transactionToken = inputData.getString("SIGNATURE_TRANSACTION_TOKEN_KEY");
        String transactionExt = inputData.getString("SIGNATURE_TRANSACTION_EXT_KEY");
        Repository repository = new Repository(getApplicationContext());

        // All three inputs are required; if any is missing the job fails without opening or
        // deleting a file.
        if(signaturePath != null && transactionExt != null && transactionToken != null){
            File image = null;
            FileReader fr = null;
            BufferedReader br = null;
            try{
                image = new File(getApplicationContext().getFilesDir(), signaturePath);
                fr = new FileReader(image);
                br = new BufferedReader(fr);
                StringBuilder stringBuilder = new StringBuilder();
                String line;

                // Lines are joined without separators, so any line breaks in the stored Base64 are
                // dropped before sending.
                while((line = br.readLine()) != null){
                    stringBuilder.append(line);
                }

                String signatureBase64 = stringBuilder.toString();
                // The latch must exist before sendDigitalSignature runs, because the listener
                // counts it down when the response arrives.
                latch = new CountDownLatch(1);
                repository.sendDigitalSignature(repositoryListener, transactionToken, transactionExt, signatureBase64);
                // Block until the repository callback reports the upload result
                try{
                    latch.await();
                }catch(InterruptedException e){
                    // An interrupted wait leaves the upload outcome unknown, so the job is retried
                    // and the file is kept.
                    result = ListenableWorker.Result.retry();
                    Log.i(TAG, getLogMessage(e.getMessage(), result));
                    e.printStackTrace();
                }

            }catch(IOException e){
                result = ListenableWorker.Result.retry();
                Log.e(TAG, "doWork: " + e.getMessage());
            }finally {
                // The file is deleted only after a final success or failure, so a retried run can
                // read the same file again. NullPointerException is caught for the case where the
                // reader was never opened.
                try{
                    fr.close();
                    br.close();
                    if(image != null && !ListenableWorker.Result.retry().equals(result))
                        image.delete();
                } catch(IOException | NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }else{
            result = ListenableWorker.Result.failure();
            Log.i(TAG, getLogMessage("Parameters are null", result));
        }

        return result;
    }

    /**
     * Builds a multi-line message from the worker's tags, its request id, the given text and the
     * result, for the Log.i calls in doWork.
     */
    private String getLogMessage(String msg, Result result) {
        return "TAG: " + getTags().toString() + "\n"
                + " UUID: " + getId() + "\n"
                + " LOG: " + msg + "\n"
                + " Result: " + result.toString();
    }

}
