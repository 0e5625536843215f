/*
 * WorkManager worker that posts the key-value map from its input Data as one report, using
 * Retrofit over OkHttp. doWork blocks until one of the listener callbacks stores the job result
 * and opens the latch. A successful response ends the job with success and an error response ends
 * it with failure. No connection, a server error or a timeout return retry, so WorkManager
 * schedules the job again.
 */
package com.solvivik.sdk.openkeyboard.insights;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.solvivik.sdk.openkeyboard.models.Executor;
import com.solvivik.sdk.openkeyboard.models.interfaces.AppServices;
import com.solvivik.sdk.openkeyboard.models.interfaces.NetworkErrorListener;
import com.solvivik.sdk.openkeyboard.models.interfaces.NetworkSuccessListener;
import com.solvivik.sdk.openkeyboard.models.responses.BaseResponse;
import com.solvivik.sdk.openkeyboard.models.responses.ErrorRS;
import com.solvivik.sdk.openkeyboard.models.responses.NewRelicReportRS;
import com.solvivik.sdk.openkeyboard.utils.Logger;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class NewRelicReporter extends Worker {
    private final String TAG = getClass().getSimpleName();
    /**
     * Written by a listener callback and read in doWork after the latch opens; the latch hand-off
     * makes the write visible across threads.
     */
    private ListenableWorker.Result result;
    /**
     * Created anew in each non-empty doWork before the call starts, so the callbacks count down
     * the latch of the current run.
     */
    private CountDownLatch latch;

    private NetworkSuccessListener<NewRelicReportRS> successListener = new NetworkSuccessListener<NewRelicReportRS>() {
        @Override
        public void onSuccess(NewRelicReportRS data) {
            result = Result.success();
            Logger.logDebug(TAG, getLogMessage("Metrics sent", result));
            latch.countDown();
        }

        @Override
        public void onError(BaseResponse<ErrorRS> error) {
            // An error response ends the job as failed, with no rescheduling.
            result = Result.failure();
            Logger.logDebug(TAG, getLogMessage(error.getResult().getMessage(), result));
            latch.countDown();
        }
    };
    private NetworkErrorListener errorListener = new NetworkErrorListener() {
        @Override
        public void onNoInternet() {
            // Connection, server and timeout problems return retry, so WorkManager runs the job
            // again later.
            result = Result.retry();
            Logger.logDebug(TAG, getLogMessage("onNoInternet", result));
            latch.countDown();
        }

        @Override
        public void onServerError() {
            result = Result.retry();
            Logger.logDebug(TAG, getLogMessage("onServerError", result));
            latch.countDown();
        }

        @Override
        public void onTimeout() {
            result = Result.retry();
            Logger.logDebug(TAG, getLogMessage("onTimeout", result));
            latch.countDown();
        }
    };


    public NewRelicReporter(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {
        OkHttpClient okClient = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .addNetworkInterceptor(new StethoInterceptor())
                .build();

        // The endpoint base can be overridden with a system property; otherwise the default
        // collector address is used.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("scorpion.url.insights", "https://insights-collector.newrelic.com"))
                .client(okClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        AppServices service = retrofit.create(AppServices.class);

        // This is the Data that NewRelicReport.sendRestReport built from its report map.
        Map<String, Object> reportData = getInputData().getKeyValueMap();

        Call<NewRelicReportRS> rsCall = service.sendReport("YOUR_INSIGHTS_INSERT_KEY", reportData);

        // Empty input fails the job without running the prepared call.
        if (reportData.isEmpty()) {
            result = Result.failure();
        } else {
            latch = new CountDownLatch(1);
            Executor<NewRelicReportRS> executor = new Executor<>();
            executor.handleCall(rsCall, successListener, errorListener);

            try {
                // doWork runs on a WorkManager background thread, so it can block here until a
                // listener counts down.
                latch.await();
            } catch (InterruptedException e) {
                // An interrupted wait is treated as a passing problem, and the job is retried.
                result = Result.retry();
                Logger.logDebug(TAG, getLogMessage(e.getMessage(), result));
                e.printStackTrace();
            }
        }
        return result;
    }

    private String getLogMessage(String log, ListenableWorker.Result result) {
        // Produces, for example, "LOG = [onTimeout], UUID = [<work id>], Result = [<result>]".
        return "LOG = [" + log + "], UUID = [" + getId() + "], Result = [" + result + "]";
    }
}
