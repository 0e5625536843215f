/*
 * Builds and sends two web-service calls, a card payment and a partial-payment promotion lookup,
 * over one shared Connection. Each public method first prepares its request, then asks
 * AccountRepository for a bearer token, and sends only from inside that token callback, adding the
 * token to a per-call copy of the shared headers. A ConnectionListener unwraps either the success
 * payload or its Failure, and transport or HTTP errors go through getConnectionErrorListener; both
 * paths end in the caller's RepositoryListener. The card payment body is serialized to JSON and
 * sent encrypted under a random per-request key.
 */
package com.solvivik.sdk.openkeyboard;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.util.Consumer;

import com.google.gson.Gson;
import com.solvivik.connectionmanager.Connection;
import com.solvivik.connectionmanager.ConnectionError;
import com.solvivik.connectionmanager.ConnectionErrorListener;
import com.solvivik.connectionmanager.ConnectionListener;
import com.solvivik.connectionmanager.ConnectionMethod;
import com.solvivik.connectionmanager.ConnectionRequest;
import com.solvivik.locationmanager.helper.LocationHelper;
import com.solvivik.sdk.openkeyboard.models.Card;
import com.solvivik.sdk.openkeyboard.models.CardPaymentRS;
import com.solvivik.sdk.openkeyboard.models.CardPaymentResult;
import com.solvivik.sdk.openkeyboard.models.CypheredPaymentRequest;
import com.solvivik.sdk.openkeyboard.models.Ecommerce;
import com.solvivik.sdk.openkeyboard.models.External;
import com.solvivik.sdk.openkeyboard.models.Failure;
import com.solvivik.sdk.openkeyboard.models.InputCard;
import com.solvivik.sdk.openkeyboard.models.Location;
import com.solvivik.sdk.openkeyboard.models.Origin;
import com.solvivik.sdk.openkeyboard.models.PartialPaymentPromotion;
import com.solvivik.sdk.openkeyboard.models.PartialPaymentPromotionRS;
import com.solvivik.sdk.openkeyboard.models.Payment;
import com.solvivik.sdk.openkeyboard.models.PaymentRequest;
import com.solvivik.sdk.openkeyboard.models.Reference;
import com.solvivik.sdk.openkeyboard.models.RepositoryListener;
import com.solvivik.sdk.openkeyboard.models.SerializableResponse;
import com.solvivik.sdk.openkeyboard.models.Tip;
import com.solvivik.sdk.openkeyboard.models.Total;
import com.solvivik.sdk.openkeyboard.utils.Encryptor;
import com.solvivik.sdk.openkeyboard.utils.Logger;
import com.solvivik.sdk.openkeyboard.utils.SdkOkRemoteUtilsKt;
import com.solvivik.storagemanager.repository.AccountRepository;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;

import sr.pago.sdkservices.utils.Sp;

public final class Repository {
    private final String TAG = "Repository";
    /**
     * Headers shared by every request; only the constructor writes to this map, and each call
     * copies it before adding its token.
     */
    private final HashMap<String, String> mHeaders = new HashMap<>();
    private final String UNKNOWN_ERROR = "Sucedió un error desconocido";
    private Connection mConnection;
    private String appKey;
    private Context context;
    /**
     * Passed as the request timeout in both calls.
     */
    private final int CONNECT_TIMEOUT = 65_000;
    private final int READ_TIMEOUT = 120_000;

    /**
     * Sets up the connection, the app key and the base headers used by every later call.
     */
    public Repository(Context context) {
        try {
            // The app key is the two Sp values joined by a single space; it is sent in the
            // payment's External block.
            appKey = String.format("%s %s", new Sp().getPvv(), new Sp().getPrv());
            // The base address comes from the scorpion.url.payments system property, with the
            // built-in default used when the property is unset.
            mConnection = new Connection(context, System.getProperty("scorpion.url.payments", "https://api.payments.example/"));

            // Chooses the app-specific user agent when the host application is running and the
            // generic one otherwise.
            boolean isApplicationRunning = SdkOkRemoteUtilsKt.isApplicationRunning(context);
            mHeaders.put("X-User-Agent", isApplicationRunning
                    ? SdkOkRemoteUtilsKt.getUserAgentApp(context)
                    : SdkOkRemoteUtilsKt.getUserAgentGeneric(context));
        } catch (PackageManager.NameNotFoundException e) {
            // The exception is only logged, and the rest of the try is skipped, so X-User-Agent
            // can be absent from the headers.
            Logger.logError(e);
        }
        // These two steps sit after the try, so Content-Type and the context are still set when
        // the catch ran.
        mHeaders.put("Content-Type", "application/json");
        this.context = context;
    }

    /**
     * Sends a card payment and reports the outcome asynchronously on listener, either as a
     * CardPaymentResult or as an error code and message. amount and tipAmount are sent separately
     * and also summed into the payment total, one currency applies to every amount, and
     * installments "0" means no months field is sent.
     */
    public final void sendOKPayment(RepositoryListener<CardPaymentResult> listener, InputCard card, double amount, double tipAmount, String referenceCode, String installments, String currency) {
        String endPoint = "/v1/payment/card";
        Logger.logDebug(TAG, String.format("WS 1 endpoint: %s", endPoint));

        PaymentRequest paymentRequest = new PaymentRequest();
        Total total = new Total();
        Ecommerce ecommerce = new Ecommerce();
        Payment payment = new Payment();
        Card cardRequest = new Card();
        External external;
        Origin origin;
        Reference reference;
        Tip tip;
        Total total2;
        String data;
        // Runs on a successful HTTP response: the body is cast to CardPaymentRS and its own
        // success flag decides between the result and its Failure code and message.
        ConnectionListener paymentSuccessListener = new ConnectionListener() {
            @Override
            public <RS extends Serializable> void onSuccessResponse(RS rs) {
                Logger.logDebug(TAG, String.format("WS 1 response: %s", rs));
                CardPaymentRS polResponse = (CardPaymentRS) rs;
                if (polResponse.isSuccess()) {
                    CardPaymentResult cardPaymentResult = polResponse.getCardPaymentResult();
                    listener.onSuccess(cardPaymentResult);
                } else {
                    Failure failure = polResponse.getFailure();
                    listener.onError(failure.getCode(), failure.getMessage());
                }
            }
        };

        // String.valueOf on a double gives text such as "100.0"; this top-level total holds the
        // amount without the tip.
        total.setAmount(String.valueOf(amount));
        total.setCurrency(currency);

        ecommerce.setCvv(card.getCvv());
        try {
            // Swaps the two halves of the expiration, so "1226" becomes "2612".
            ecommerce.setExpiration(card.getExpiration().substring(2, 4) + card.getExpiration().substring(0, 2));
        } catch (Exception e) {
            // A null or shorter-than-four-character expiration throws inside the try and is sent
            // as "0000" instead.
            ecommerce.setExpiration("0000");
        }
        ecommerce.setHolderName(card.getHolderName());
        ecommerce.setIp("");
        ecommerce.setRaw(card.getCardNumber());

        external = new External(appKey, "");
        // Coordinates come from the last known location in LocationHelper, read once for latitude
        // and once for longitude.
        Location location = new Location(String.valueOf(LocationHelper.Companion.getInstance().getLastKnownLocation().getLatitude()), String.valueOf(LocationHelper.Companion.getInstance().getLastKnownLocation().getLongitude()));
        origin = new Origin("", location, "device");
        reference = new Reference("", referenceCode);
        tip = new Tip(String.valueOf(tipAmount), currency);
        // The payment total includes the tip: amount 100 and tip 15 give "115.0", next to a tip of
        // "15.0".
        total2 = new Total(String.valueOf(amount + tipAmount), currency);
        payment.setExternal(external);
        payment.setOrigin(origin);
        payment.setReference(reference);
        payment.setTip(tip);
        payment.setTotal(total2);

        cardRequest.setCvv(card.getCvv());
        try {
            // Same swap and "0000" fallback as the ecommerce block above.
            cardRequest.setExpiration(card.getExpiration().substring(2, 4) + card.getExpiration().substring(0, 2));
        } catch (Exception e) {
            cardRequest.setExpiration("0000");
        }
        cardRequest.setHolderName(card.getHolderName());
        cardRequest.setNosignature("true");
        cardRequest.setNumber(card.getCardNumber());
        // Both number and raw carry the full card number.
        cardRequest.setRaw(card.getCardNumber());
        cardRequest.setType(card.getType());

        paymentRequest.setTotal(total);
        paymentRequest.setEcommerce(ecommerce);
        paymentRequest.setPayment(payment);
        paymentRequest.setCard(cardRequest);

        // "0" means no installments, so months stays unset; any other value, such as "3", is sent
        // as given.
        if (!installments.equals("0")) {
            paymentRequest.setMonths(installments);
        }

        // The plain JSON is only encrypted below, never sent directly; the log line keeps the card
        // data out of the logs.
        data = new Gson().toJson(paymentRequest);
        Logger.logDebug(TAG, "WS 1 data: [redacted]");

        CypheredPaymentRequest tpPaymentRQ = new CypheredPaymentRequest();

        // Retry with a fresh key until the payload is encrypted
        int maxTries = 100;
        int attempts = 0;
        String key, encryptedData = "";
        // Each try draws a new random key, RSA-encrypts that key and AES-encrypts the JSON with
        // it. The loop stops at the first try that produces non-empty ciphertext, or after 100
        // tries.
        do {
            key = Encryptor.getRandomKey();
            try {
                String encrypted = Encryptor.rsaEncrypt(key);
                // Removes all whitespace so the encrypted key is sent as one unbroken string; the
                // same is done to the data below.
                encrypted = encrypted.replaceAll("\\s+", "");
                tpPaymentRQ.setKey(encrypted);
                encryptedData = Encryptor.aesEncrypt(data, key);
                encryptedData = encryptedData.replaceAll("\\s+", "");
            } catch (Exception exception) {
                Logger.logError(exception);
            }
            // Set on every try; if all 100 tries fail, data is left as the empty string.
            tpPaymentRQ.setData(encryptedData);
            attempts++;
        } while (attempts < maxTries && encryptedData.isEmpty());

        // Runs once AccountRepository supplies a token, so the request is built and sent only at
        // that point.
        Consumer<String> getBearerTokenCall = new Consumer<String>() {
            @Override
            public void accept(String token) {
                String bearerToken = String.format("Bearer %s", token);
                Logger.logDebug(TAG, "WS 1 token: [redacted]");
                // A copy keeps the per-call Authorization entry out of the shared map, so one
                // call's token never leaks into another.
                HashMap<String, String> tempHeaders = new HashMap<>(mHeaders);
                tempHeaders.put(Definitions.AUTH_TOKEN(), bearerToken);

                ConnectionRequest connectRQ = new ConnectionRequest(endPoint, ConnectionMethod.POST, tpPaymentRQ);

                connectRQ.setTimeout(CONNECT_TIMEOUT);
                connectRQ.setHeaders(tempHeaders);
                // The 1 passed here is used only to label error log lines.
                mConnection.makeConnection(connectRQ, CardPaymentRS.class, paymentSuccessListener, getConnectionErrorListener(listener, 1));
            }
        };

        // Starts the token lookup; nothing is sent until its callback runs.
        AccountRepository.Companion.getBearerToken(context, getBearerTokenCall);
    }

    /**
     * Turns a failed call into listener.onError. webServiceId only tags the log lines (1 for
     * payment, 40 for promotions).
     */
    private ConnectionErrorListener getConnectionErrorListener(RepositoryListener repositoryListener, int webServiceId) {
        return new ConnectionErrorListener() {
            @Override
            public void onErrorResponse(ConnectionError error) {
                Gson gson = new Gson();
                try {
                    // The error body is read as a SerializableResponse and its Failure is taken; a
                    // non-JSON body or a missing Failure throws and falls to the catch.
                    Failure polFailure = gson.fromJson(error.errorBody, SerializableResponse.class).getFailure();
                    Logger.logDebug(TAG, String.format("WS %d error: %s", webServiceId, polFailure));
                    // When the body has no code, the HTTP status is used instead, so a null code
                    // with status 404 gives "404".
                    String polCode = (polFailure.getCode() != null)
                            ? polFailure.getCode()
                            : String.valueOf(polFailure.getHttpStatusCode());
                    String polMessage;
                    // When a detail message exists, it is appended on a new line, so "Declined"
                    // with detail "Insufficient funds" gives "Declined \nInsufficient funds".
                    if (polFailure.getDetail() != null && polFailure.getDetail().getMessage() != null) {
                        polMessage = String.format(Locale.US, "%s \n%s", polFailure.getMessage(),
                                (polFailure.getDetail().getMessage() != null) ? polFailure.getDetail().getMessage() : "");

                        repositoryListener.onError(polCode, polMessage);
                    } else {
                        repositoryListener.onError(polCode, polFailure.getMessage());
                    }
                } catch (Exception exception) {
                    // Any failure while reading the error body ends here and reports the fixed
                    // UNKNOWN_ERROR code and message.
                    Logger.logDebug(TAG, String.format("WS %d error: %s", webServiceId, error.getError()));
                    repositoryListener.onError("UNKNOWN_ERROR", UNKNOWN_ERROR);
                }
            }
        };
    }

    /**
     * Fetches the partial-payment promotion for a business and terminal, delivered through
     * listener on success or as a code and message on error.
     */
    public final void getPartialPaymentPromotions(RepositoryListener<PartialPaymentPromotion> listener, String businessId, String terminalId) {
        // The IDs are concatenated as given, so "B1" and "T9" give
        // "/v1/partial-payment/promotion/B1/T9".
        String endPoint = "/v1/partial-payment/promotion/" + businessId + "/" + terminalId;
        Logger.logDebug(TAG, String.format("WS 40 endpoint: %s", endPoint));

        ConnectionListener paymentSuccessListener = new ConnectionListener() {
            @Override
            public <RS extends Serializable> void onSuccessResponse(RS rs) {
                Logger.logDebug(TAG, String.format("WS 40 response: %s", rs));
                PartialPaymentPromotionRS partialPaymentPromotionRS = (PartialPaymentPromotionRS) rs;

                if (partialPaymentPromotionRS.isSuccess()) {
                    PartialPaymentPromotion partialPaymentPromotion = partialPaymentPromotionRS.getPartialPaymentPromotion();
                    listener.onSuccess(partialPaymentPromotion);
                } else {
                    Failure failure = partialPaymentPromotionRS.getFailure();
                    listener.onError(failure.getCode(), failure.getMessage());
                }
            }
        };

        Consumer<String> getBearerTokenCall = new Consumer<String>() {
            @Override
            public void accept(String token) {
                String bearerToken = String.format("Bearer %s", token);
                Logger.logDebug(TAG, "WS 40 token: [redacted]");
                HashMap<String, String> tempHeaders = new HashMap<>(mHeaders);
                tempHeaders.put(Definitions.AUTH_TOKEN(), bearerToken);

                // A GET with no body, unlike the payment call, which posts the encrypted request.
                ConnectionRequest connectRQ = new ConnectionRequest(endPoint, ConnectionMethod.GET);

                connectRQ.setTimeout(CONNECT_TIMEOUT);
                connectRQ.setHeaders(tempHeaders);
                mConnection.makeConnection(connectRQ, PartialPaymentPromotionRS.class, paymentSuccessListener, getConnectionErrorListener(listener, 40));
            }
        };

        AccountRepository.Companion.getBearerToken(context, getBearerTokenCall);
    }
}
