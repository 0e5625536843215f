/*
 * Drives one EMV payment on a card reader through the reader library's command and reply cycle,
 * and turns the card data into a PaymentInfo for authorization. performEMVTransactionStartCommand
 * resets the per-transaction state and sends the start command. Each reply arrives in onResponse,
 * which first maps error or decline conditions to an Error and stops, and otherwise sends the next
 * command: start leads to transaction data, and the chip read is handed to DeviceManagerDelegate
 * for issuer authorization. An approval is then completed on the card before the stop command,
 * while a swipe skips the complete step and stops right after authorization. Reader progress
 * prompts are translated into CardReaderStatus updates for the ExternalCardReaderHelper.
 */
package mx.welrivex.scorpion.smart.roam.deviceHelpers;

import com.roam.roamreaderunifiedapi.DeviceManager;
import com.roam.roamreaderunifiedapi.callback.DeviceResponseHandler;
import com.roam.roamreaderunifiedapi.constants.Command;
import com.roam.roamreaderunifiedapi.constants.ErrorCode;
import com.roam.roamreaderunifiedapi.constants.Parameter;
import com.roam.roamreaderunifiedapi.constants.ProgressMessage;
import com.roam.roamreaderunifiedapi.constants.ResponseCode;
import com.roam.roamreaderunifiedapi.constants.ResponseType;
import com.roam.roamreaderunifiedapi.data.ApplicationIdentifier;
import com.roam.roamreaderunifiedapi.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import mx.welrivex.scorpion.smart.roam.CardReaderStatus;
import mx.welrivex.scorpion.smart.roam.deviceManagers.DeviceManagerDelegate;
import mx.welrivex.scorpion.smart.roam.deviceManagers.RP750XManager;
import mx.welrivex.scorpion.smart.roam.model.PaymentInfo;
import mx.welrivex.scorpion.smart.roam.model.PaymentMethod;

/**
 * Passed as the handler of every command it sends, so command replies and progress prompts all
 * come back to this one instance; its fields hold the state of one transaction at a time.
 */
public class DipTransactionHelper implements DeviceResponseHandler {
    private RP750XManager delegate;
    /**
     * Receives the built PaymentInfo and answers with either the issuer's authorization response
     * code or an Error.
     */
    private DeviceManagerDelegate deviceManagerDelegate;
    /**
     * Sale amount in currency units; it is converted to cents both for the start command and for
     * PaymentInfo.
     */
    private double amount;
    /**
     * Application chosen by the card, taken from the start or final-selection reply; it stays null
     * when no reply carries an AID, and then the TAC lookup is asked for null.
     */
    private String selectedAID;
    private String issuerAuthenticationData;
    /**
     * Set only by the authorization success callback; null means no issuer answer, which
     * validateEMVResponse treats as issuer unreachable on the complete step.
     */
    private String authResponseCode;
    private String applicationCryptogram;
    private boolean shouldIssueReversal;
    private boolean isFallbackSwipe;
    /**
     * False until the first insert prompt of a transaction, so that prompt reports waiting for
     * card and every later one reports that the EMV card should not be swiped.
     */
    private boolean shouldReportSwipedEMVCard;
    private boolean shouldReportCheckCardOrientation;
    private DipConfigHelper dipConfighelper;
    private static final String CRYPTOGRAM_INFORMATION_DATA_40 = "40";
    private static final String CRYPTOGRAM_INFORMATION_DATA_00 = "00";
    public static final String AUTH_RESPONSE_CODE_ONLINE_APPROVE = "00";
    public static final String CRYPTOGRAM_INFORMATION_DATA_80 = "80";
    /**
     * Set per transaction by performEMVTransactionStartCommand; every command except stop
     * dereferences it without a null check.
     */
    private DeviceManager roamDeviceManager = null;
    /**
     * Receives every status, success and error report for the current transaction.
     */
    private ExternalCardReaderHelper externalCardReaderHelper = null;
    /**
     * Run once when a stop reply without error arrives, then cleared so it cannot run twice.
     */
    private Runnable postStopRunnable = null;
    /**
     * Stores the long-lived collaborators; the reader's DeviceManager and the status receiver
     * arrive later with each transaction.
     */
    public DipTransactionHelper(RP750XManager pRoam, DipConfigHelper pDipConfigHelper, DeviceManagerDelegate pDeviceManagerDelegate) {
        dipConfighelper = pDipConfigHelper;
        delegate = pRoam;
        deviceManagerDelegate = pDeviceManagerDelegate;
    }

    /**
     * Entry point for a sale, which must come before any other command because executeCommand uses
     * the device manager set here; calling it again replaces the amount and collaborators and
     * restarts the flow.
     */
    public void performEMVTransactionStartCommand(double pAmount, DeviceManager pRoam, ExternalCardReaderHelper externalCardReaderHelper) {
        amount = pAmount;
        roamDeviceManager = pRoam;
        this.externalCardReaderHelper = externalCardReaderHelper;
        startTransaction();
    }

    /**
     * Clears every per-transaction flag and issuer value so nothing from a previous run leaks into
     * this one, then sends the start command whose reply drives the rest of the flow.
     */
    private void startTransaction() {
        shouldReportSwipedEMVCard = false;
        shouldReportCheckCardOrientation = true;
        isFallbackSwipe = false;
        shouldIssueReversal = false;
        selectedAID = null;
        issuerAuthenticationData = null;
        authResponseCode = null;
        applicationCryptogram = null;

        executeCommand(Command.EMVStartTransaction, this);
    }

    /**
     * Date and time come from the device clock in the default time zone, as yyMMdd and HHmmss,
     * each from its own Date; the amount goes through convertToEMVAmount, so 12.5 is sent as
     * 000000001250.
     */
    private Map<Parameter, Object> getStartTransactionInputMap() {

        SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("HHmmss");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyMMdd");
        EnumMap<Parameter, Object> startTransactionParams = new EnumMap<Parameter, Object>(Parameter.class);
        startTransactionParams.put(Parameter.Command, Command.EMVStartTransaction);
        startTransactionParams.put(Parameter.TransactionCurrencyCode, "0484");
        startTransactionParams.put(Parameter.TransactionType, "00");
        startTransactionParams.put(Parameter.AmountAuthorizedNumeric, convertToEMVAmount(this.amount));
        startTransactionParams.put(Parameter.AmountOtherNumeric, "000000000000");
        startTransactionParams.put(Parameter.AmountOtherBinary, "00000000");
        startTransactionParams.put(Parameter.TransactionCurrencyExponent, "02");
        startTransactionParams.put(Parameter.TransactionDate, simpleDateFormat.format(new Date()));
        startTransactionParams.put(Parameter.TerminalCountryCode, "0484");
        startTransactionParams.put(Parameter.TerminalIdentification, "3132333435363738");
        startTransactionParams.put(Parameter.TransactionTime, simpleTimeFormat.format(new Date()));
        startTransactionParams.put(Parameter.TerminalCapabilities, "E0F8C8");
        startTransactionParams.put(Parameter.AdditionalTerminalCapabilities, "6000F0B001");
        startTransactionParams.put(Parameter.TerminalType, "21");
        startTransactionParams.put(Parameter.POSEntryMode, "00");
        startTransactionParams.put(Parameter.AuthorizationResponseCodeList, "59315A3159325A3259335A333030303530313034");
        startTransactionParams.put(Parameter.DefaultValueForDDOL, "9F3704");

        return startTransactionParams;
    }

    /**
     * Floor limit, threshold and both target percentages are sent as zeros. The three terminal
     * action codes are read from dipConfighelper by position as denial, online and default, so the
     * list returned for selectedAID must hold at least three entries.
     */
    private Map<Parameter, Object> getTransactionDataInputMap() {

        EnumMap<Parameter, Object> transactionDataParams = new EnumMap<Parameter, Object>(Parameter.class);
        transactionDataParams.put(Parameter.Command, Command.EMVTransactionData);
        transactionDataParams.put(Parameter.TerminalFloorLimit, "00000000");
        transactionDataParams.put(Parameter.ThresholdValue, "00000000");
        transactionDataParams.put(Parameter.TargetPercentage, "00");
        transactionDataParams.put(Parameter.Maximumtargetpercentage, "00");
        ArrayList<String> TACs = dipConfighelper.getTACsForAID(selectedAID);
        transactionDataParams.put(Parameter.TerminalActionCodeDenial, TACs.get(0));
        transactionDataParams.put(Parameter.TerminalActionCodeOnline, TACs.get(1));
        transactionDataParams.put(Parameter.TerminalActionCodeDefault, TACs.get(2));
        return transactionDataParams;
    }

    /**
     * Reached only after authorization success, since authResponseCode must be non-null with at
     * least two characters here, or charAt throws on the background thread.
     */
    private Map<Parameter, Object> getCompleteTransactionInputMap() {

        EnumMap<Parameter, Object> completeTransactionParams = new EnumMap<Parameter, Object>(Parameter.class);
        completeTransactionParams.put(Parameter.Command, Command.EMVCompleteTransaction);
        completeTransactionParams.put(Parameter.ResultofOnlineProcess, "01");
        // The issuer's code goes to the card in hex of its two characters, for example "00" as "3030".
        completeTransactionParams.put(Parameter.AuthorizationResponseCode, String.format("%02X%02X", (int) authResponseCode.charAt(0), (int) authResponseCode.charAt(1)));
        return completeTransactionParams;
    }

    /**
     * The stop command carries nothing but the command itself.
     */
    private Map<Parameter, Object> getTransactionStopInputMap() {

        EnumMap<Parameter, Object> completeTransactionParams = new EnumMap<Parameter, Object>(Parameter.class);
        completeTransactionParams.put(Parameter.Command, Command.EMVTransactionStop);

        return completeTransactionParams;
    }

    /**
     * Each call starts a new thread and builds the parameter map inside it, so fields such as
     * selectedAID and authResponseCode are read when the thread runs, not when the call is made.
     * Two commands issued back to back are not ordered against each other by this method. Only
     * stop tolerates a null device manager, and it is skipped silently then.
     */
    private void executeCommand(Command cmd, DeviceResponseHandler handler) {
        //Making sure Roam commands are always sent to Roam device on a background thread.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                switch (cmd) {
                    case EMVStartTransaction:
                        roamDeviceManager.getTransactionManager().sendCommand(getStartTransactionInputMap(), handler);
                        break;
                    case EMVTransactionData:
                        roamDeviceManager.getTransactionManager().sendCommand(getTransactionDataInputMap(), handler);
                        break;
                    case EMVCompleteTransaction:
                        roamDeviceManager.getTransactionManager().sendCommand(getCompleteTransactionInputMap(), handler);
                        break;
                    case EMVTransactionStop:
                        if (roamDeviceManager != null)
                            roamDeviceManager.getTransactionManager().sendCommand(getTransactionStopInputMap(), handler);
                        break;
                }
            }
        });
        t.start();
    }

    /**
     * Single entry for every command reply. An error or decline found by validateEMVResponse is
     * reported and ends the transaction with a stop, except when the failing reply is itself the
     * stop reply, which keeps stop from triggering another stop; in that case postStopRunnable is
     * not run.
     */
    @Override
    public void onResponse(Map<Parameter, Object> data) {
        LogUtils.write("Data Response", data);
        //First check if the response reports an error
        mx.welrivex.scorpion.smart.roam.model.Error error = validateEMVResponse(data);
        if (error != null) {
            externalCardReaderHelper.informExternalAuthorizationError(error);
            if (data.get(Parameter.Command) != Command.EMVTransactionStop)
                executeCommand(Command.EMVTransactionStop, this);
            return;
        }

        Command command = (Command) data.get(Parameter.Command);
        ResponseType responseType = (ResponseType) data.get(Parameter.ResponseType);
        switch (command) {
            case EMVStartTransaction:
                // A start reply that already carries magnetic stripe data means the card was
                // swiped, so it goes straight to payment-info building as a swipe and never
                // reaches the transaction data step.
                if (responseType == ResponseType.MAGNETIC_CARD_DATA) {
                    handleTransactionDataResponse(data, PaymentMethod.SWIPE);
                } else if (responseType == ResponseType.LIST_OF_AIDS) {
                    performApplicationSelection((List<ApplicationIdentifier>) data.get(Parameter.ListOfApplicationIdentifiers));
                } else {
                    handleStartTransactionResponse(data);
                }
                break;
            case EMVTransactionData:
                handleTransactionDataResponse(data, PaymentMethod.DIP);
                break;
            case EMVCompleteTransaction:
                handleCompleteTransactionResponse(data);
                break;
            case EMVFinalApplicationSelection:
                handleStartTransactionResponse(data);
                break;
            // The stop reply is the last step of every path, so any pending follow-up runs here
            // exactly once.
            case EMVTransactionStop:
                if (postStopRunnable != null)
                    postStopRunnable.run();
                postStopRunnable = null;
                break;
        }
    }

    /**
     * Progress prompts not listed in this switch are ignored.
     */
    @Override
    public void onProgress(ProgressMessage message, String info) {
        switch (message) {
            case PleaseInsertCard:
                if (shouldReportSwipedEMVCard) {
                    externalCardReaderHelper.informExternalCardReader(CardReaderStatus.SHOULD_NOT_SWIPE_EMV_CARD);
                } else {
                    externalCardReaderHelper.informExternalCardReader(CardReaderStatus.WAITING_FOR_CARD);
                    shouldReportSwipedEMVCard = true;
                }
                break;
            case PleaseRemoveCard:
                if (shouldReportCheckCardOrientation) {
                    externalCardReaderHelper.informExternalCardReader(CardReaderStatus.CHECK_CARD_ORIENTATION);
                }
                break;
            case CardInserted:
                externalCardReaderHelper.informExternalCardReader(CardReaderStatus.CARD_DIPPED);
                break;
            case SwipeDetected:
                externalCardReaderHelper.informExternalCardReader(CardReaderStatus.SWIPE_DETECTED);
                break;
            case ICCErrorSwipeCard:
                externalCardReaderHelper.informExternalCardReader(CardReaderStatus.CHIP_ERROR_SWIPE_CARD);
                // Marks the transaction as a fallback to the stripe after the chip could not be
                // read.
                isFallbackSwipe = true;
                break;
            case SwipeErrorReswipeMagStripe:
                externalCardReaderHelper.informExternalCardReader(CardReaderStatus.SWIPE_ERROR_SWIPE_AGAIN);
                break;
        }
    }

    /**
     * Reached only when validateEMVResponse let the complete reply through, that is when the
     * issuer code is 00 in any case; success is reported before the stop is sent.
     */
    private void handleCompleteTransactionResponse(Map<Parameter, Object> data) {
        externalCardReaderHelper.informExternalAuthorizationSuccess();
        executeCommand(Command.EMVTransactionStop, this);
    }

    /**
     * Serves both the plain start reply and the final application selection reply. An AID in the
     * reply replaces selectedAID, and a reply without one keeps the previous value; either way the
     * flow moves on to transaction data.
     */
    private void handleStartTransactionResponse(Map<Parameter, Object> data) {
        String tempAID = (String) data.get(Parameter.ApplicationIdentifier);
        if (tempAID != null) {
            selectedAID = tempAID;
        }
        executeCommand(Command.EMVTransactionData, this);
    }

    /**
     * Cents as twelve zero-padded digits: 12.5 becomes 1250.0, rounds to 1250 and formats as
     * 000000001250, while 12.345 gives 1234.5, which rounds to 1235. Math.round returns a long
     * that is cast to int, so the cent value must stay within int range.
     */
    private String convertToEMVAmount(double pAmount) {
        pAmount *= 100;
        String theString = String.format("%012d", (int) Math.round(pAmount));
        return theString;
    }

    /**
     * A non-empty list has its application labels gathered in order. A null or empty list is
     * treated as unreadable card data: the stop is sent and a general reader error is reported.
     */
    private void performApplicationSelection(List<ApplicationIdentifier> data) {
        ArrayList<String> appNames;
        if (data != null && data.size() > 0) {
            appNames = new ArrayList<String>();
            for (int i = 0; i < data.size(); i++) {
                appNames.add(data.get(i).getApplicationLabel());
            }

        } else {
            mx.welrivex.scorpion.smart.roam.model.Error error = mx.welrivex.scorpion.smart.roam.model.Error.getCardReaderGeneralErrorWithMessage("Invalid data received from card");
            executeCommand(Command.EMVTransactionStop, this);
            externalCardReaderHelper.informExternalCardReaderError(error);
        }
    }

    /**
     * Shared by the chip and swipe paths. The amount goes into PaymentInfo as plain unpadded
     * cents, so 12.5 gives 1250. Chip reads get entry mode 05, and swipes get 90 plus both track
     * strings. The sanitized PAN must pass validatePan before authorization is requested;
     * otherwise an error is reported and the stop is sent.
     */
    private void handleTransactionDataResponse(Map<Parameter, Object> data, final PaymentMethod paymentMethod) {
        String str = Integer.toString((int) Math.round(this.amount * 100));
        PaymentInfo info = new PaymentInfo(
                (String) data.get(Parameter.EncryptedTrack),
                (String) data.get(Parameter.KSN),
                str
        );
        if (paymentMethod.equals(PaymentMethod.DIP))
            info.modoEntrada = "05";
        else {
            info.modoEntrada = "90";
            info.track1Data = (String) data.get(Parameter.Track1Data);
            info.track2Data = (String) data.get(Parameter.Track2Data);
        }
        info.cardExpDate = (String) data.get(Parameter.CardExpDate);
        info.appExpDate = (String) data.get(Parameter.ApplicationExpirationDate);
        info.terminalCapabilities = "08";
        // TLV data is copied only when present, so a swipe without it leaves emvData at whatever
        // PaymentInfo starts with.
        if (data.get(Parameter.EMVTLVData) != null) {
            info.emvData = (String) data.get(Parameter.EMVTLVData);
        }
        info.pan = sanitizePAN((String) data.get(Parameter.PAN));
        info.holderName = RoamHelper.getFullName(data);
        info.isUnknown = RoamHelper.isUnknown(data);
        if (!validatePan(info.pan)) {
            externalCardReaderHelper.informExternalAuthorizationError(mx.welrivex.scorpion.smart.roam.model.Error.getEmvTransactionErrorWithMessage("No se puede obtener número de tarjeta"));
            executeCommand(Command.EMVTransactionStop, this);
        } else {
            // Captured because inside the anonymous callback this refers to the callback object,
            // not to the handler that the stop reply must reach.
            DipTransactionHelper transactionResponseHandler = this;
            deviceManagerDelegate.handlePaymentInfo(info, new DeviceManagerDelegate.AuthResponseHandler() {
                @Override
                public void onSuccess(String pAuthResponseCode) {
                    authResponseCode = pAuthResponseCode;
                    consumeAuthenticationData(paymentMethod);
                }

                @Override
                public void onFailure(mx.welrivex.scorpion.smart.roam.model.Error error) {
                    executeCommand(Command.EMVTransactionStop, transactionResponseHandler);
                    externalCardReaderHelper.informExternalAuthorizationError(error);
                }
            });
        }
    }


    /**
     * A chip card must receive the issuer result through the complete command, whose reply then
     * reports success; a swipe has no card step left, so success is reported here right after the
     * stop is sent.
     */
    private void consumeAuthenticationData(PaymentMethod paymentMethod) {
        if (paymentMethod.equals(PaymentMethod.DIP))
            executeCommand(Command.EMVCompleteTransaction, this);
        else {
            executeCommand(Command.EMVTransactionStop, this);
            externalCardReaderHelper.informExternalAuthorizationSuccess();
        }
    }

    /**
     * Returns null when the reply may proceed. Reader errors map to Error types: four
     * unsupported-card codes, expiry, blocked application or card, timeout, a generic error for
     * any other code, and unknown when the reply has no code.
     */
    private mx.welrivex.scorpion.smart.roam.model.Error validateEMVResponse(Map<Parameter, Object> data) {
        ResponseCode responseCode = (ResponseCode) data.get(Parameter.ResponseCode);
        if (responseCode == ResponseCode.Error) { // the transaction didn't go through
            ErrorCode errorCode = (ErrorCode) data.get(Parameter.ErrorCode);
            if (errorCode == null) {
                return mx.welrivex.scorpion.smart.roam.model.Error.getEmvTransactionErrorWithMessage("unknown");
            } else {
                if (errorCode.equals(ErrorCode.RSAKeyNotFound) || errorCode.equals(ErrorCode.AIDNotInListOfMutuallySupportedAIDs) ||
                        errorCode.equals(ErrorCode.NonEMVCardOrCardError) || errorCode.equals(ErrorCode.NoMutuallySupportedAIDs)) {
                    return mx.welrivex.scorpion.smart.roam.model.Error.getCardNotSupportedError();
                } else if (errorCode.equals(ErrorCode.CardExpired)) {
                    return mx.welrivex.scorpion.smart.roam.model.Error.getCardReaderGeneralErrorWithMessage("Card has expired");
                } else if (errorCode.equals(ErrorCode.ApplicationBlocked) || errorCode.equals(ErrorCode.CardBlocked)) {
                    return mx.welrivex.scorpion.smart.roam.model.Error.getCardBlockedError();
                } else if (errorCode.equals(ErrorCode.TimeoutExpired)) {
                    return mx.welrivex.scorpion.smart.roam.model.Error.getCardReaderTimeoutError();
                } else {
                    return mx.welrivex.scorpion.smart.roam.model.Error.getEmvTransactionErrorWithMessage("Trasacción anulada");
                }
            }
        } else { // The transaction went well, let's see what we have to do
            Command commandTag = (Command) data.get(Parameter.Command);
            String cryptogramInformationData = (String) data.get(Parameter.CryptogramInformationData);

            // Only complete and transaction data replies are judged here; start, selection and
            // stop replies without an error code always pass.
            boolean commandInvolvesIssuer = commandTag.equals(Command.EMVCompleteTransaction);
            boolean commandInvolvesCard = commandTag.equals(Command.EMVTransactionData);
            // True when the cryptogram information data equals 00, ignoring case; missing data
            // gives false.
            boolean cardHasApprovedTransaction = CRYPTOGRAM_INFORMATION_DATA_00.equalsIgnoreCase(cryptogramInformationData);
            boolean permissionFromIssuerNotCompulsory = authResponseCode != null;
            boolean issuerDeclined = authResponseCode != null && !authResponseCode.equalsIgnoreCase(AUTH_RESPONSE_CODE_ONLINE_APPROVE);

            // Decision order for the complete step: no issuer code gives issuer unreachable, a
            // code other than 00 gives declined by issuer, and anything else passes. For the
            // transaction data step, cryptogram information data of 00 gives declined by card, and
            // any other value passes.
            if (commandInvolvesIssuer && !permissionFromIssuerNotCompulsory) {// no authorization response was received from the issuer
                return mx.welrivex.scorpion.smart.roam.model.Error.getIssuerUnreachableError();
            } else if (commandInvolvesIssuer && issuerDeclined) {
                return mx.welrivex.scorpion.smart.roam.model.Error.getCardDeclinedByIssuerError();
            } else if (commandInvolvesIssuer && permissionFromIssuerNotCompulsory && cardHasApprovedTransaction) {
                return null;
            } else if (commandInvolvesIssuer && !permissionFromIssuerNotCompulsory && cardHasApprovedTransaction) {
                return mx.welrivex.scorpion.smart.roam.model.Error.getIssuerUnreachableError();
            } else if (commandInvolvesCard && cardHasApprovedTransaction) {
                return mx.welrivex.scorpion.smart.roam.model.Error.getDeclinedByCardError();
            } else {
                return null;
            }
        }
    }

    /**
     * Drops every F and turns each space into 0, so 541333F becomes 541333 and 12 34 becomes
     * 12034; null is returned unchanged.
     */
    public String sanitizePAN(String pan) {
        if (pan == null)
            return pan;
        return pan.replace("F", "").replace(" ", "0");
    }

    /**
     * Counts only digits, so 4111-1111-1111-1111 keeps 16 digits and passes; digit counts from 13
     * through 19 inclusive pass, and null fails.
     */
    public boolean validatePan(String pan) {
        if (pan == null)
            return false;
        pan = pan.replaceAll("[^0-9]+", "");
        return pan != null && pan.length() >= 13 && pan.length() <= 19;
    }
}
