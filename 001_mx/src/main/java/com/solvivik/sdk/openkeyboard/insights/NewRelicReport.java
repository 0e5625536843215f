/*
 * Collects event fields that callers put into the shared static report map and adds device,
 * network, account, app and time details. It then hands the result to WorkManager as a one-time
 * job that NewRelicReporter runs once a network connection exists. Callers fill report, and
 * optionally call addToStackTrace, before calling sendRestReport. That call sends nothing and
 * returns null while report is empty. Device and app details are gathered once into basicData and
 * merged into every later report, while report and stackTrace are emptied after each send attempt.
 * setServerDate supplies the server clock that addTimeStamp checks the local clock against.
 */
package com.solvivik.sdk.openkeyboard.insights;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.util.Consumer;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.solvivik.sdk.openkeyboard.utils.Global;
import com.solvivik.sdk.openkeyboard.utils.LocaleUtils;
import com.solvivik.sdk.openkeyboard.utils.Logger;
import com.solvivik.sdk.openkeyboard.utils.MobileUtils;
import com.solvivik.sdkentities.services.model.database.AccountInfo;
import com.solvivik.storagemanager.repository.AccountRepository;

import java.util.Date;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

public final class NewRelicReport {
    /**
     * Stays null until setServerDate is called, and while it is null addTimeStamp uses the local
     * time without any check.
     */
    private static Date serverDate;
    /**
     * Collects detail lines across calls until the next send, and is replaced with a new builder
     * after every send attempt.
     */
    private static StringBuilder stackTrace = new StringBuilder();
    /**
     * Process-wide map that callers fill with event fields before calling sendRestReport; an empty
     * map means no report is sent.
     */
    public static HashMap<String, Object> report = new HashMap<>();
    /**
     * Filled once by collectBasicData and merged into every later report.
     */
    private static HashMap<String, Object> basicData = new HashMap<>();

    public static final String APP_SWITCH = "appSwitch";
    public static final String COMPLETE_TRANSACTION_RESULT = "completeTransaction";
    public static final String LOGIN_ERROR = "loginFailReason";
    public static final String PAYMENT_ERROR = "makePaymentFailReason";
    public static final String APP_TOKEN = "productToken";
    public static final String USER = "user";
    public static final String TRANSACTION_TIME = "transactionTime";
    public static final String IS_OPERATOR = "isOperator";
    public static final String EMAIL = "email";
    public static final String STATUS = "status";
    public static final String INVALID_CARD = "INVALID_CARD";
    public static final String CARD_TYPE = "cardType", CARD_NUMBER = "cardNumber";
    public static final String CARD_USER_NAME = "cardUserName", CARD_ZIP = "cardZip";
    public static final String CARD_EXP_DATE = "cardExpDate", CARD_CVV = "cardCvv";
    public static final String AMOUNT = "amount", COMMISSION = "commission", TIP = "tip";
    public static final String CURRENCY = "currency", TOTAL = "total", REFERENCE = "reference";
    public static final String LATITUDE = "latitude", LONGITUDE = "longitude", MSI = "msi";
    public static final String CONNECTION_TYPE = "connectionType", CARRIER = "carrier";
    public static final String CONNECTION_BANDWIDTH = "connectionBandwidth";
    public static final String TRANSACTION_INTERRUPTED = "TRANSACTION_INTERRUPTED";
    public static final String MSR_NOT_ALLOWED = "MSR_NOT_ALLOWED", UNKNOWN = "UNKNOWN";
    public static final String NO_CARD_DETECTED = "NO_CARD_DETECTED";
    public static final String AMOUNT_LESS_THAN_MINIMUM = "AMOUNT_LESS_THAN_MINIMUM";
    public static final String CARD_WITH_CHIP = "CARD_WITH_CHIP";
    public static final String SUCCESS = "SUCCESS";

    public static final String MSI_AVAILABLE = "msi_available", MSI_FILTER = "msi_filtered";


    /**
     * The keys from here down are set by this class itself, not by callers.
     */
    private static final String STACK_TRACE = "stackTrace";
    private static final String APP_NAME = "appName", APP_VERSION = "appVersion";
    private static final String APP_BUILD = "appBuild", APP_BUNDLE = "appBundle";
    private static final String DEVICE_ID = "deviceID", SDK_BUILD = "sdkBuild";
    private static final String OS_NAME = "osName", OS_VERSION = "osVersion";
    private static final String SDK_VERSION = "sdkVersion", TIMESTAMP = "timestamp";
    private static final String PAYMENT_TYPE = "paymentType", DEVICE_MODEL = "deviceModel";
    private static final String DEVICE_MANUFACTURER = "deviceManufacturer";
    private static final String CUSTOM_EVENT = "eventType", DEVICE_SERIAL = "serialNumber";

    //----------------------------------------------------------------------------------------------

    public static UUID sendRestReport(Context context, EventType eventType) {

        // Returns null without touching either buffer when no caller field was added, so the
        // enriched fields alone never cause a send.
        if (!report.isEmpty()) {

            String serialNumber = MobileUtils.Companion.getSerialNumber(context);
            report.put(DEVICE_SERIAL, serialNumber);

            String androidID = MobileUtils.Companion.getAndroidId(context);
            report.put(DEVICE_ID, androidID);

            String customEvent = getNewRelicEnvironment(context, eventType);
            report.put(CUSTOM_EVENT, customEvent);

            String connectionType = MobileUtils.Companion.getConnectionType(context);
            report.put(CONNECTION_TYPE, connectionType);

            String carrierName = MobileUtils.Companion.getCarrierName(context);
            report.put(CARRIER, carrierName);

            Integer bandwidth = MobileUtils.Companion.getConnectionBandwidth(context);
            report.put(CONNECTION_BANDWIDTH, bandwidth);

            // Login reports carry no stack trace, but the collected lines are still thrown away in
            // the finally block.
            if (eventType != EventType.Login) {
                stackTrace.append("\n");
                report.put(STACK_TRACE, stackTrace.toString());
            }

            // Filled on the first send; a failure inside collectBasicData still leaves the fixed
            // fields, so the map is non-empty and the lookup is not tried again.
            if (basicData.isEmpty()) collectBasicData(context);

            String appSwitchStatus = Global.getStringKey(context, "prefAppSwitch");
            boolean shouldDoNotRecordAppSwitch = appSwitchStatus.isEmpty();
            // The switch state is recorded only when the stored preference is non-empty and
            // differs, ignoring case, from the sentinel value.
            if (!appSwitchStatus.equalsIgnoreCase("pxlNull") && !shouldDoNotRecordAppSwitch) {
                report.put(APP_SWITCH, Global.getStringKey(context, "prefAppSwitch"));
            }

            // Blocks this thread until the account lookup calls back.
            setUserInfo(context, report);

            // Merged after the caller's fields, so a caller entry that uses a basic-data key is
            // overwritten.
            report.putAll(basicData);

            // May leave the timestamp out entirely when the clocks disagree; see addTimeStamp.
            addTimeStamp(report);

            try {
                // WorkManager Data accepts only primitives, strings and arrays of them, and it has
                // a size limit. An unsupported value or an oversized map therefore throws here,
                // and the exception reaches the caller after the finally block has cleared the
                // buffers.
                Data data = new Data.Builder().putAll(report).build();

                Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();

                OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(NewRelicReporter.class).setConstraints(constraints).setInputData(data).build();

                // The returned work id lets callers observe the queued job.
                WorkManager.getInstance().enqueue(request);

                return request.getId();
            } finally {
                // Both buffers are reset after the request is built from them, or when building
                // fails, so the next report starts empty.
                stackTrace = new StringBuilder();

                NewRelicReport.report.clear();
            }

        }
        return null;
    }

    /**
     * Setting up basic information that will be used on every report
     */
    private static void collectBasicData(Context context) {

        basicData.put(PAYMENT_TYPE, "eCommerce");
        basicData.put(OS_NAME, "Android");
        basicData.put(OS_VERSION, Build.VERSION.RELEASE);
        basicData.put(DEVICE_MODEL, Build.MODEL);
        basicData.put(DEVICE_MANUFACTURER, Build.MANUFACTURER);
        basicData.put(SDK_VERSION, "1.0");

        long sdkBuild = 1L;
        basicData.put(SDK_BUILD, String.valueOf(sdkBuild));

        basicData.put(APP_BUNDLE, context.getPackageName());

        // App name, version and build come from the package manager, and any exception silently
        // leaves them out of basicData.
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo applicationInfo = context.getApplicationInfo();

            String appName = applicationInfo.loadLabel(pm).toString();
            basicData.put(APP_NAME, appName);

            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            basicData.put(APP_VERSION, packageInfo.versionName);

            String appBuild = MobileUtils.Companion.getAppBuild(packageInfo);
            basicData.put(APP_BUILD, appBuild);
        } catch (Exception ignored) {
        }
    }

    /**
     * Adds information for the detail log message
     */
    public static void addToStackTrace(String value) {
        // Each value becomes its own line: "a" then "b" give "\n -> a\n -> b", and sendRestReport
        // adds a final newline.
        stackTrace.append("\n -> ").append(value);
    }

    private static String getNewRelicEnvironment(Context context, EventType eventType) {
        // For example, Transactions with the metadata flag set to true yields "Transactions". With
        // the flag false or missing, or with no metadata at all, it yields "TransactionsSandbox".
        String releaseMode = eventType.name();
        Bundle metaData = getAppMetaData(context);
        if (metaData != null) {
            if (metaData.getBoolean("sr_pago_release_mode")) return releaseMode;
        }
        return releaseMode + "Sandbox";
    }

    //----------------------------------------------------------------------------------------------

    private static void setUserInfo(Context context, HashMap<String, Object> report) {
        // Holds the user, the operator flag and the email, written by the callback and read after
        // the latch opens; countDown and await make those writes visible to this thread.
        final Object[] info = new Object[3];
        final CountDownLatch countDownLatch = new CountDownLatch(1);

        Consumer<AccountInfo> accountInfo = accountInfo1 -> {
            info[0] = accountInfo1.getUser();
            info[1] = accountInfo1.isOperator();
            // Operators report their operator mail, and other users report the account mail.
            info[2] = accountInfo1.isOperator() ? accountInfo1.getOperatorMail() : accountInfo1.getMail();
            countDownLatch.countDown();
        };

        AccountRepository.Companion.getAccountInfo(context, accountInfo);

        try {
            countDownLatch.await();
        } catch (InterruptedException ignored) {
            // On interruption the operator flag becomes the string "unknown", user and email stay
            // null, and the method goes on without the account data.
            info[1] = "unknown";
        }

        report.put(IS_OPERATOR, info[1]);
        report.put(EMAIL, info[2]);
        report.put(USER, info[0]);
    }

    /**
     * Returns null when the package lookup fails or the manifest has no metadata, so callers must
     * check for null, as getNewRelicEnvironment does.
     */
    public static Bundle getAppMetaData(Context context) {
        Bundle metaData = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            metaData = applicationInfo.metaData;
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            Logger.logError(e);
        }
        return metaData;
    }

    private static void addTimeStamp(HashMap<String, Object> report) {
        long epochSeconds = LocaleUtils.getCurrentTimeStamp();

        if (serverDate == null) {
            // With no known server date, the local timestamp is used unchecked.
            report.put(TIMESTAMP, epochSeconds);
        } else {
            long serverSeconds = serverDate.getTime() / 1000;
            long diff = Math.abs(serverSeconds - epochSeconds);

            // This uses integer division. A gap of 3599 seconds gives 0 hours and the timestamp is
            // kept, while 3600 seconds gives 1 and the report goes out with no timestamp field.
            long diffHours = diff / 3600;

            if (diffHours < 1) report.put(TIMESTAMP, epochSeconds);
        }
    }

    //----------------------------------------------------------------------------------------------

    public enum EventType {
        /**
         * The constant's name becomes the reported event type, so renaming a constant changes the
         * value sent.
         */
        Exceptions,
        Transactions,
        Login
    }

    //----------------------------------------------------------------------------------------------

    public static void setServerDate(Date date) {
        // Affects only reports sent after this call, and passing null brings back unchecked local
        // timestamps.
        serverDate = date;
    }
}
