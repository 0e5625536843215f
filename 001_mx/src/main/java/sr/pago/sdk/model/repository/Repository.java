/*
 * Sends the SDK's HTTP calls for server configuration time, reversals, partial-payment promotions,
 * signatures, card payments and payment settings, and turns each reply into calls on a
 * RepositoryListener. The constructor builds one shared connection and a base header map, and
 * every request copies that map before adding its own authorization header, so the shared map
 * never holds a token. Every call except the configuration fetch first asks the account store for
 * a bearer token, and only builds and sends its request inside that token callback. A reply is
 * checked for its success flag and then either handed to onSuccess or reduced to a code and
 * message for onError. Transport failures go through one shared error listener that reports
 * through onError or onCardPaymentError.
 */
package sr.pago.sdk.model.repository;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.provider.Settings;

import com.google.gson.Gson;
import com.solvivik.connectionmanager.Connection;
import com.solvivik.connectionmanager.ConnectionError;
import com.solvivik.connectionmanager.ConnectionErrorListener;
import com.solvivik.connectionmanager.ConnectionListener;
import com.solvivik.connectionmanager.ConnectionMethod;
import com.solvivik.connectionmanager.ConnectionRequest;
import com.solvivik.locationmanager.helper.LocationHelper;
import com.solvivik.sdkentities.reader.Definitions;
import com.solvivik.sdkentities.reader.SolviVikDefinitions;
import com.solvivik.sdkentities.services.remote.responses.PreferencesResponse;

import java.io.Serializable;
import java.util.HashMap;

import com.solvivik.sdk.openkeyboard.utils.Encryptor;
import sr.pago.sdk.model.dto.Affiliated;
import sr.pago.sdk.model.dto.CardPaymentError;
import sr.pago.sdk.model.dto.CardPaymentResult;
import sr.pago.sdk.model.dto.DigitalSignature;
import sr.pago.sdk.model.dto.External;
import sr.pago.sdk.model.dto.Failure;
import sr.pago.sdk.model.dto.Msr;
import sr.pago.sdk.model.dto.Origin;
import sr.pago.sdk.model.dto.PartialPaymentPromotion;
import sr.pago.sdk.model.dto.Payment;
import sr.pago.sdk.model.dto.Reader;
import sr.pago.sdk.model.dto.Reference;
import sr.pago.sdk.model.dto.ServerTime;
import sr.pago.sdk.model.dto.Total;
import sr.pago.sdk.model.dto.TpCard;
import sr.pago.sdk.model.dto.TpPayment;
import sr.pago.sdk.model.requests.TpPaymentRQ;
import sr.pago.sdk.model.responses.CardPaymentRS;
import sr.pago.sdk.model.responses.PartialPaymentPromotionRS;
import sr.pago.sdk.model.responses.SerializableResponse;
import sr.pago.sdk.model.responses.ServerTimeRS;
import sr.pago.sdk.model.reversal.ReversalResponse;
import sr.pago.sdk.object.Card;
import sr.pago.sdkservices.object.Global;
import sr.pago.sdk.object.Operation;
import sr.pago.sdk.utils.FormatUtilsKt;
import sr.pago.sdk.utils.Logger;
import sr.pago.sdk.utils.SdkTpRemoteUtilsKt;
import sr.pago.sdkservices.utils.Sp;

public final class Repository
{
    private final String TAG = Repository.class.getSimpleName();
    /**
     * Base headers used by every request: user agent, content type and device id. Each request
     * copies them into its own map before adding authorization.
     */
    private final HashMap<String, String> mHeaders = new HashMap<>();
    /**
     * Unknown-error text, used both as the code and as the fallback message when a failed call's
     * body can't be parsed and the error type is neither connection loss nor timeout.
     */
    private final String UNKNOWN_ERROR = "Sucedió un error desconocido";

    /**
     * Two values from Sp joined by one space, so "a" and "b" give "a b". It is sent as the
     * authorization header of the configuration call and as the key inside a card payment's
     * External block.
     */
    private String appKey;
    private Connection mConnection;
    private Context context;
    /**
     * Timeout given to every request made here: 65 * 1000 = 65000 ms.
     */
    private final int CONNECT_TIMEOUT = 65 * 1000;
    private final int READ_TIMEOUT = 120 * 1000;


    public Repository(Context context)
    {
        // Kept for reading the device id and for the bearer token lookups.
        this.context = context;
        // If the checked NameNotFoundException is thrown, the steps after the throwing call in
        // this block are skipped and only logged, but the content type and device headers below
        // are still added.
        try
        {
            appKey = String.format("%s %s", new Sp().getPvv(), new Sp().getPrv());
            mConnection = new Connection(context, System.getProperty("scorpion.url.paylink", "https://api.paylink.example/"));
            // The app user agent is used while the application is running, and the generic one
            // otherwise.
            mHeaders.put("X-User-Agent", SdkTpRemoteUtilsKt.isApplicationRunning(context) ? SdkTpRemoteUtilsKt.getUserAgentApp(context) : SdkTpRemoteUtilsKt.getUserAgentGeneric(context));
        } catch (PackageManager.NameNotFoundException e)
        {
            Logger.logError(e);
        }

        mHeaders.put(Definitions.Companion.CONTENT_TYPE(), Definitions.Companion.APP_JSON());
        mHeaders.put("X-device", getDeviceUuid());
    }


    /*************************
     ********* 63
     *************************/
    public final void getServerTIme(final RepositoryListener<ServerTime> listener)
    {
        // Copy of the base headers, so adding the token here leaves mHeaders unchanged for the
        // other calls.
        final HashMap<String, String> headers = new HashMap<>(mHeaders);
        // Unlike every other call here, this one authenticates with appKey directly and does not
        // wait for a bearer token.
        headers.put(Definitions.Companion.AUTH_TOKEN(), appKey);

        ConnectionRequest request = new ConnectionRequest("/v1/configuration", ConnectionMethod.GET);
        request.setTimeout(CONNECT_TIMEOUT);
        request.setHeaders(headers);

        Logger.logDebug(TAG, "WS 63 endpoint: /v1/configuration");

        ConnectionListener connectionListener = new ConnectionListener()
        {
            @Override
            public <R extends Serializable> void onSuccessResponse(R response)
            {
                Logger.logDebug(TAG, "WS 63 response: " + response);
                // The connection was asked for ServerTimeRS, so the response is cast back to that
                // type.
                ServerTimeRS serverTimeResponse = (ServerTimeRS) response;
                // A reply that arrives but reports failure is handled here through onError; the
                // shared error listener only receives ConnectionError callbacks.
                if (serverTimeResponse.isSuccess())
                {
                    final ServerTime result = serverTimeResponse.getServerTime();
                    listener.onSuccess(result);
                } else
                {
                    final Failure error = serverTimeResponse.getFailure();

                    final String message;
                    // The detailed message wins when the failure carries one, and the description
                    // is used otherwise. For example, a detail message "declined" beats a
                    // description "error", but a null detail message falls back to "error".
                    if (error.getDetails() != null && error.getDetails().message != null)
                    {
                        message = error.getDetails().message;
                    } else
                    {
                        message = error.getDescription();
                    }

                    listener.onError(error.getCode(), message);
                }
            }
        };

        // The id 63 passed to the error listener only labels its log line.
        mConnection.makeConnection(request, ServerTimeRS.class, connectionListener, getConnectionErrorListener(listener, 63));
    }

    /*************************
     ********* 41
     *************************/
    public final void reverseTpPayment(final RepositoryListener<ReversalResponse> listener, String reversalId)
    {
        // reversalId is appended as given, so "abc123" gives
        // /v1/operations/apply-reversal/abc123/system.
        final String endPoint = "/v1/operations/apply-reversal/" + reversalId + "/system";

        Logger.logDebug(TAG, "WS 41 endpoint: " + endPoint);

        final ConnectionListener connectionListener = new ConnectionListener()
        {
            @Override
            public <R extends Serializable> void onSuccessResponse(R response)
            {
                Logger.logDebug(TAG, "WS 41 response: " + response);
                // The whole response object, not an extracted DTO, is what onSuccess receives.
                ReversalResponse cardPaymentResponse = (ReversalResponse) response;
                if (cardPaymentResponse.isSuccess())
                {
                    listener.onSuccess(cardPaymentResponse);
                } else
                {
                    final Failure error = cardPaymentResponse.getFailure();

                    final String message;
                    if (error.getDetails() != null && error.getDetails().message != null)
                    {
                        message = error.getDetails().message;
                    } else
                    {
                        message = error.getDescription();
                    }

                    listener.onError(error.getCode(), message);
                }
            }
        };

        // The request is built and sent only inside this callback, so nothing goes out until
        // getBearerToken supplies a token.
        androidx.core.util.Consumer<String> tokenConsumer = new androidx.core.util.Consumer<String>()
        {
            @Override
            public void accept(String t)
            {
                // The authorization value is made by formatting the bearer prefix and the token
                // through the shared header template.
                String token = String.format(Definitions.Companion.HEADER_CONTENT(), Definitions.Companion.BEARER(), t);
                Logger.logDebug(TAG, "WS 41 token obtained");

                final HashMap<String, String> headers = new HashMap<>(mHeaders);
                headers.put(Definitions.Companion.AUTH_TOKEN(), token);


                final ConnectionRequest request = new ConnectionRequest(endPoint, ConnectionMethod.GET);
                request.setTimeout(CONNECT_TIMEOUT);
                request.setHeaders(headers);

                mConnection.makeConnection(request, ReversalResponse.class, connectionListener, getConnectionErrorListener(listener, 41));
            }
        };

        // Starts the call: the token lookup runs the consumer above, which sends the request.
        com.solvivik.storagemanager.repository.AccountRepository.Companion.getBearerToken(context, tokenConsumer);
    }

    /*************************
     ********* 40
     *************************/
    public final void getPartialPaymentPromotions(final RepositoryListener<PartialPaymentPromotion> listener, String amount, String op)
    {
        // amount and op are appended as given, so "150.00" and "3" give
        // /v1/partial-payment/promotion/150.00/3.
        final String endPoint = "/v1/partial-payment/promotion/" + amount + "/" + op;

        Logger.logDebug(TAG, "WS 40 endpoint: " + endPoint);

        final ConnectionListener connectionListener = new ConnectionListener()
        {
            @Override
            public <R extends Serializable> void onSuccessResponse(R response)
            {
                Logger.logDebug(TAG, "WS 40 response: " + response);
                PartialPaymentPromotionRS cardPaymentResponse = (PartialPaymentPromotionRS) response;
                if (cardPaymentResponse.isSuccess())
                {
                    // Only the promotion object is extracted from the response and passed on.
                    final PartialPaymentPromotion result2 = cardPaymentResponse.getPartialPaymentPromotion();
                    listener.onSuccess(result2);
                } else
                {
                    final Failure error = cardPaymentResponse.getFailure();

                    final String message;
                    if (error.getDetails() != null && error.getDetails().message != null)
                    {
                        message = error.getDetails().message;
                    } else
                    {
                        message = error.getDescription();
                    }

                    listener.onError(error.getCode(), message);
                }
            }
        };

        androidx.core.util.Consumer<String> tokenConsumer = new androidx.core.util.Consumer<String>()
        {
            @Override
            public void accept(String t)
            {
                String token = String.format(Definitions.Companion.HEADER_CONTENT(), Definitions.Companion.BEARER(), t);
                Logger.logDebug(TAG, "WS 40 token obtained");

                final HashMap<String, String> headers = new HashMap<>(mHeaders);
                headers.put(Definitions.Companion.AUTH_TOKEN(), token);


                final ConnectionRequest request = new ConnectionRequest(endPoint, ConnectionMethod.GET);
                request.setTimeout(CONNECT_TIMEOUT);
                request.setHeaders(headers);

                mConnection.makeConnection(request, PartialPaymentPromotionRS.class, connectionListener, getConnectionErrorListener(listener, 40));
            }
        };

        com.solvivik.storagemanager.repository.AccountRepository.Companion.getBearerToken(context, tokenConsumer);

    }

    /*************************
     ******* 4
     ************************/
    public final void sendDigitalSignature(final RepositoryListener<?> listener, String transactionToken, String operation, String base64Image)
    {
        // Unlike the other token calls, this one sends a body, built inside the token callback.
        Logger.logDebug(TAG, "WS 4 endpoint: /v1/payment/signature");

        final ConnectionListener connectionListener = new ConnectionListener()
        {
            @Override
            public <R extends Serializable> void onSuccessResponse(R response)
            {
                Logger.logDebug(TAG, "WS 4 response: " + response);
                SerializableResponse cardPaymentResponse = (SerializableResponse) response;
                if (cardPaymentResponse.isSuccess())
                {
                    // The listener's type is a wildcard, so null is the only value that can be
                    // passed to onSuccess; success is signalled by the call itself.
                    listener.onSuccess(null);
                } else
                {
                    final Failure error = cardPaymentResponse.getFailure();

                    final String message;
                    if (error.getDetails() != null && error.getDetails().message != null)
                    {
                        message = error.getDetails().message;
                    } else
                    {
                        message = error.getDescription();
                    }

                    listener.onError(error.getCode(), message);
                }
            }
        };

        androidx.core.util.Consumer<String> tokenConsumer = new androidx.core.util.Consumer<String>()
        {
            @Override
            public void accept(String t)
            {
                final String token = String.format(Definitions.Companion.HEADER_CONTENT(), Definitions.Companion.BEARER(), t);
                Logger.logDebug(TAG, "WS 4 token obtained");

                final HashMap<String, String> headers = new HashMap<>(mHeaders);
                headers.put(Definitions.Companion.AUTH_TOKEN(), token);

                // The caller's transaction token, operation and base64 image become the POST body.
                final DigitalSignature payload = new DigitalSignature(transactionToken, operation, base64Image);

                final ConnectionRequest request = new ConnectionRequest("/v1/payment/signature", ConnectionMethod.POST, payload);
                request.setTimeout(CONNECT_TIMEOUT);
                request.setHeaders(headers);

                mConnection.makeConnection(request, SerializableResponse.class, connectionListener, getConnectionErrorListener(listener, 4));
            }
        };

        com.solvivik.storagemanager.repository.AccountRepository.Companion.getBearerToken(context, tokenConsumer);
    }

    /***********************
     *****  3
     ***********************/
    public final void sendTpPayment(final RepositoryListener<CardPaymentResult> listener, Operation operation)
    {
        Logger.logDebug(TAG, "WS 3 endpoint: /v1/payment/card");

        // The payment block carries appKey as its external key; its second field is left null.
        final External external = new External(appKey, null);
        final Reference reference = new Reference(null, operation.getReference());
        // Total and tip both use the operation's currency characters, with amounts already
        // formatted as strings.
        final Total total = new Total(operation.getStringTotal(), operation.getCurrencyChars());
        final Total tip = new Total(operation.getStringTip(), operation.getCurrencyChars());


        // Fixed coordinates are used when there is no last known location; the doubles are
        // narrowed to float.
        Location myLocation = LocationHelper.Companion.getInstance().getLastKnownLocation();
        final sr.pago.sdk.model.dto.Location location;
        if (myLocation != null)
        {
            location = new sr.pago.sdk.model.dto.Location((float) myLocation.getLatitude(), (float) myLocation.getLongitude());
        } else
        {
            location = new sr.pago.sdk.model.dto.Location(19.349274f, -99.19023f);
        }

        final Origin origin = new Origin();
        // A Reader is created when missing so that the device id can be set on it; this changes
        // the caller's Operation object.
        if(operation.getReader() == null)
            operation.setReader(new Reader());
        String deviceId = getDeviceUuid();
        operation.getReader().setDeviceId(deviceId);
        origin.setDevice(operation.getReader());
        String ip = "203.0.113.10";
        origin.setIp(ip);
        origin.setLocation(location);

        final Payment payment = new Payment();
        payment.setExternal(external);
        payment.setReference(reference);
        payment.setTotal(total);
        payment.setTip(tip);
        payment.setOrigin(origin);

        final Card card = operation.getCard();
        // The full card data, including the security code, goes into the encrypted payload. The
        // card type and auth method enum names are lowercased, so SWIPE becomes "swipe".
        final TpCard tpCard = new TpCard(card.getCardHolderName(), card.getStringCardBrand(), card.getMaskedCardNumber(), card.getCardSecurityCode(), card.getExpMonth(), card.getExpYear(), null, operation.getCard().getCardType().name().toLowerCase(), operation.getAuthMethod().name().toLowerCase());
        final TpPayment tpPayment = new TpPayment();
        tpPayment.setTotal(total);
        // With a payment token, the origin and token are sent next to total and card. Without one,
        // the full payment block is attached instead.
        if(operation.getPaymentToken() != null)
        {
            tpPayment.setOrigin(origin);
            tpPayment.setToken(operation.getPaymentToken());
        } else {
            tpPayment.setPayment(payment);
        }

        tpPayment.setCard(tpCard);
        tpPayment.setMonths(String.valueOf(operation.getMonths()));
        // Swiped cards send their three tracks, and every other card type sends EMV data instead.
        if (operation.getCard().getCardType() == Card.CardType.SWIPE)
            tpPayment.setMsr(new Msr(card.getTrack1(), card.getTrack2(), card.getTrack3()));
        else
            tpPayment.setEmv(card.getEmv());

        // The affiliation is sent only when it is non-null and non-empty.
        if (operation.getCard().getAffiliation() != null && !operation.getCard().getAffiliation().equals(""))
        {
            tpPayment.setAffiliated(new Affiliated(operation.getCard().getAffiliation()));
        }


        // Other card types leave the entry mode unset
        switch (operation.getCard().getCardType())
        {
            case SWIPE:
                tpPayment.setEntryMode("90");
                break;
            case CHIP:
                tpPayment.setEntryMode("05");
                break;
            case CONTACTLESS:
                tpPayment.setEntryMode("07");
                break;
            case CONTACTLESS_MGS:
                tpPayment.setEntryMode("91");
                break;
            default:
                break;
        }

        // This is serialized before the masking below, so the encrypted payload keeps the unmasked
        // card data.
        Gson gson = new Gson();
        String payloadJson = gson.toJson(tpPayment);

        // From here to the log call, only a copy for logging is built: masked number, no security
        // code, no track or EMV data. Since payloadJson is already fixed, none of this changes
        // what is sent.
        tpCard.setNumber(FormatUtilsKt.maskCardNumber(tpCard.getNumber()));
        tpPayment.setCard(new TpCard(card.getCardHolderName(), card.getStringCardBrand(), tpCard.getNumber(), null, card.getExpMonth(), card.getExpYear(), null, operation.getCard().getCardType().name().toLowerCase(), operation.getAuthMethod().name().toLowerCase()));
        tpPayment.setMsr(null);
        tpPayment.setEmv(null);
        String logJson = gson.toJson(tpPayment);
        Logger.logDebug(TAG, "WS 3 data: " + logJson);


        // The body that carries the encrypted key and data; the token callback below captures it.
        final TpPaymentRQ request = new TpPaymentRQ();
        // Starts empty so that the loop condition repeats while encryption keeps failing.
        String data = "";
        int tries = 0;

        // Retry until the payload encrypts, up to 100 attempts
        do
        {
            // Each attempt uses a fresh random key. That key is RSA-encrypted for the server, the
            // payload is AES-encrypted with it, and all whitespace is stripped from both results.
            String key = Encryptor.getRandomKey();
            try
            {
                String encKey = Encryptor.rsaEncrypt(key);
                encKey = encKey.replaceAll("\\s+", "");
                request.setKey(encKey);

                data = Encryptor.aesEncrypt(payloadJson, key);
                data = data.replaceAll("\\s+", "");
            } catch (Exception e)
            {
                Logger.logError(e);
            }
            // This is set on every pass, so the request ends up holding the data of the last
            // attempt, paired with that attempt's encrypted key.
            request.setData(data);
            tries++;
        } while (tries < 100 && data.isEmpty());

        final ConnectionListener connectionListener = new ConnectionListener()
        {
            @Override
            public <R extends Serializable> void onSuccessResponse(R response)
            {
                Logger.logDebug(TAG, "WS 3 response: " + response);
                CardPaymentRS cardPaymentResponse = (CardPaymentRS) response;
                if (cardPaymentResponse.isSuccess())
                {
                    // Only the extracted payment result reaches the listener.
                    final CardPaymentResult result = cardPaymentResponse.getCardPaymentResult();
                    listener.onSuccess(result);
                } else
                {
                    final Failure error = cardPaymentResponse.getFailure();

                    final String message;
                    if (error.getDetails() != null && error.getDetails().message != null)
                    {
                        message = error.getDetails().message;
                    } else
                    {
                        message = error.getDescription();
                    }

                    listener.onError(error.getCode(), message);
                }
            }
        };

        androidx.core.util.Consumer<String> tokenConsumer = new androidx.core.util.Consumer<String>()
        {
            @Override
            public void accept(String t)
            {
                String token = String.format(Definitions.Companion.HEADER_CONTENT(), Definitions.Companion.BEARER(), t);
                Logger.logDebug(TAG, "WS 3 token obtained");

                final HashMap<String, String> headers = new HashMap<>(mHeaders);
                headers.put(Definitions.Companion.AUTH_TOKEN(), token);


                // The encrypted TpPaymentRQ built above is the POST body.
                final ConnectionRequest request2 = new ConnectionRequest("/v1/payment/card", ConnectionMethod.POST, request);
                request2.setTimeout(CONNECT_TIMEOUT);
                request2.setHeaders(headers);
                mConnection.makeConnection(request2, CardPaymentRS.class, connectionListener, getConnectionErrorListener(listener, 3));
            }
        };

        // The token lookup is started before the global values below are set.
        com.solvivik.storagemanager.repository.AccountRepository.Companion.getBearerToken(context, tokenConsumer);

        // Amount and currency are joined by a space, so "100.00" and "USD" give "100.00 USD". The
        // holder becomes an empty string when the card has no name. Both are set on the calling
        // thread right after the lookup is started.
        Global.getInstance().amount = String.format("%s %s", operation.getAmount(), operation.getCurrencyChars());
        Global.getInstance().holder = card.getCardHolderName() != null ? card.getCardHolderName() : "";
    }

    /********************************
     ********* PRIVATE METHODS
     ********************************/
    private ConnectionErrorListener getConnectionErrorListener(final RepositoryListener repositoryListener, final int webServiceId)
    {
        // The raw listener type lets this one error listener serve every DTO type. webServiceId is
        // used only in the log line.
        return new ConnectionErrorListener()
        {
            @Override
            public void onErrorResponse(ConnectionError error)
            {
                CardPaymentError loginError;
                Gson gson = new Gson();

                // A host-resolution failure, recognised by its reason text, skips body parsing and
                // is reported through onError with the CONNECTION_ERROR name.
                if (error.getReason() != null && error.getReason().contains("Unable to resolve host"))
                {
                    repositoryListener.onError(ConnectionError.ErrorType.CONNECTION_ERROR.name(), "No se pudo conectar con el servidor");
                } else
                {
                    try
                    {
                        // A null or empty errorBody parses to null without throwing, so that
                        // case is passed on to the handling below.
                        loginError = gson.fromJson(error.errorBody, CardPaymentError.class);
                        if (loginError == null)
                            throw new com.google.gson.JsonParseException("Empty error body");
                        // A parsed error body is passed on unchanged.
                        repositoryListener.onCardPaymentError(loginError);
                    } catch (Exception ex)
                    {
                        // Reached when errorBody is empty or not valid CardPaymentError JSON; the
                        // error type decides the code and message.
                        loginError = new CardPaymentError();
                        CardPaymentError.Error errorDetail = new CardPaymentError.Error();
                        CardPaymentError.Detail err = new CardPaymentError.Detail();

                        Logger.infoDebug(TAG, "WS " + webServiceId + " error: " + error.getError());
                        // Connection loss maps to NO_INTERNET and a timeout maps to TIMEOUT.
                        // Anything else uses the unknown-error text as its code and the reason as
                        // the message when there is one, so each branch makes one
                        // onCardPaymentError call.
                        if (error.getError() == ConnectionError.ErrorType.CONNECTION_ERROR)
                        {
                            errorDetail.setCode(SolviVikDefinitions.Error.NO_INTERNET.name());
                            err.setMessage("Se perdió la conexión con Paylink.");
                            errorDetail.setDetail(err);
                            loginError.setError(errorDetail);
                            repositoryListener.onCardPaymentError(loginError);
                        } else if (error.getError() == ConnectionError.ErrorType.TIME_OUT)
                        {
                            errorDetail.setCode(SolviVikDefinitions.Error.TIMEOUT.name());
                            // The timeout message warns that the transaction may still have been
                            // recorded and asks the user to check their history.
                            err.setMessage("Se perdió la conexión, reintente más tarde. \n" +
                                    "(Es posible que Paylink haya registrado la transacción, por favor, revise su historial)");
                            errorDetail.setDetail(err);
                            loginError.setError(errorDetail);
                            repositoryListener.onCardPaymentError(loginError);
                        } else
                        {
                            errorDetail.setCode(UNKNOWN_ERROR);
                            err.setMessage((error.getReason() != null) ? error.getReason() : UNKNOWN_ERROR);
                            errorDetail.setDetail(err);
                            loginError.setError(errorDetail);
                            repositoryListener.onCardPaymentError(loginError);
                        }
                    }
                }
            }
        };
    }

    private String getDeviceUuid()
    {
        // Reads ANDROID_ID from the secure settings. The value is used for the X-device header and
        // for the reader's device id.
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /*************************
     ********* 65
     *************************/
    public final void getPaymentPreferences(final RepositoryListener<PreferencesResponse> listener)
    {
        Logger.logDebug(TAG, "WS 65 endpoint: /v1/account/payment/settings");

        final ConnectionListener connectionListener = new ConnectionListener()
        {
            @Override
            public <R extends Serializable> void onSuccessResponse(R response)
            {
                Logger.logDebug(TAG, "WS 65 response: " + response);
                PreferencesResponse preferencesResponse = (PreferencesResponse) response;

                if (preferencesResponse.isSuccess())
                {
                    // A success flag without preferences is still reported as an error, with the
                    // code ERROR_NULL_RESPONSE.
                    if (preferencesResponse.getPreferences() == null)
                        listener.onError("ERROR_NULL_RESPONSE", "Error de Servicio");
                    else
                        listener.onSuccess(preferencesResponse);
                } else
                {
                    // This reply uses a different Failure type. Its code and message go straight
                    // to onError, without the detail fallback the other calls use.
                    com.solvivik.sdkentities.models.Failure error = preferencesResponse.getFailure();
                    listener.onError(error.getCode(), error.getMessage());
                }
            }
        };

        androidx.core.util.Consumer<String> tokenConsumer = new androidx.core.util.Consumer<String>()
        {
            @Override
            public void accept(String t)
            {
                String token = String.format(Definitions.Companion.HEADER_CONTENT(), Definitions.Companion.BEARER(), t);
                Logger.logDebug(TAG, "WS 65 token obtained");

                final HashMap<String, String> headers = new HashMap<>(mHeaders);
                headers.put(Definitions.Companion.AUTH_TOKEN(), token);

                final ConnectionRequest request = new ConnectionRequest("/v1/account/payment/settings", ConnectionMethod.GET);
                request.setTimeout(CONNECT_TIMEOUT);
                request.setHeaders(headers);

                mConnection.makeConnection(request, PreferencesResponse.class, connectionListener, getConnectionErrorListener(listener, 65));
            }
        };

        com.solvivik.storagemanager.repository.AccountRepository.Companion.getBearerToken(context, tokenConsumer);
    }


}
