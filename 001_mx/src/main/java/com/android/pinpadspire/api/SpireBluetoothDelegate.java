/*
 * Connects a Bluetooth binder library's delegate callbacks to a pin pad provider and to an
 * application callback. Connection events set the provider's device status. A successful connect
 * that starts data reception sends the transaction-mode initialization command, while a disconnect
 * clears the mode and the flow handler. Incoming bytes collect in dataMessageReceived until a
 * frame bounded by STX and ETX is complete. The two-digit message identifier and one-digit
 * sequence number are then parsed, an acknowledge is sent, and the message is built into an
 * entity, stored on the provider's flow handler and answered. Both setters must be called before
 * any event arrives, because the handlers dereference the callback and provider without null
 * checks.
 */
package com.android.pinpadspire.api;

import android.util.Log;

import com.android.pinpadspire.api.exception.UnsupportedMessageSpireException;
import com.android.pinpadspire.api.interfaces.OnlineAuthorizerHandler;
import com.android.pinpadspire.api.interfaces.SpireCallback;
import com.android.pinpadspire.api.messages.CardDetailsMessage;
import com.android.pinpadspire.api.messages.CompleteTransactionMessage;
import com.android.pinpadspire.api.messages.GetCashbackAmountMessage;
import com.android.pinpadspire.api.messages.GetSwipedTransactionDataMessage;
import com.android.pinpadspire.api.messages.GetTransactionDataAndAppMessage;
import com.android.pinpadspire.api.messages.GoOnlineMessage;
import com.android.pinpadspire.api.messages.Message;
import com.android.pinpadspire.api.messages.ProcessSwipedCardMessage;
import com.android.pinpadspire.api.messages.StatusReportMessage;
import com.android.pinpadspire.api.messages.SupplementaryMessage;
import com.android.pinpadspire.api.messages.TerminateTransactionMessage;
import com.android.pinpadspire.api.util.DeviceStatus;
import com.android.pinpadspire.api.util.SpireCommands;
import com.android.pinpadspire.api.util.SpireConstants;
import com.gartetra.andbtbinder.bluetooth.delegates.BluetoothDelegate;
import com.gartetra.andbtbinder.enums.BtReturn;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Receives library events on one instance and keeps one piece of mutable state, the partial-frame
 * buffer, across calls to onDataReceived.
 */
public class SpireBluetoothDelegate implements BluetoothDelegate {

    private static final String TAG = "SpireBluetoothDelegate";

    /**
     * Gets log lines, bind-state updates and one onPinPadResponse call for each data chunk that
     * does not end early on an ACK or a partial frame.
     */
    private SpireCallback spireCallback;
    /**
     * Supplies the device helper, device status, mode, flow handler and command sending; nearly
     * every handler reads or writes through it.
     */
    private SpirePinPadProvider spirePinPadProvider;

    /**
     * Holds the frame text from its STX up to the latest chunk until an ETX arrives, and then only
     * the payload between them. It is reset to empty after each processed message and in every
     * catch block.
     */
    private String dataMessageReceived = "";

    /**
     * Chooses DISCONNECTED or RECONNECTING from the helper's device check, then passes the bind
     * flag to the helper, the provider and the callback, in that order.
     */
    @Override
    public void onInit(boolean bond) {
        String log = "OnInit - boolean [" + bond + "]";
        Log.d(TAG, log);
        this.spireCallback.printSpireLog(log);

        // The helper gets the provider itself, so the check can compare against the provider's own
        // state.
        boolean isVerified = this.spirePinPadProvider.getBtDeviceHelper().verifyCurrentDeviceConnected(this.spirePinPadProvider);
        if (!isVerified) {
            this.spirePinPadProvider.setPinpadDeviceStatus(DeviceStatus.DISCONNECTED);
        }
        else {
            this.spirePinPadProvider.setPinpadDeviceStatus(DeviceStatus.RECONNECTING);
        }

        // The same bond value goes to all three places so that the helper, the provider and the
        // application agree on the bind state.
        this.spirePinPadProvider.getBtDeviceHelper().setBtBinded(bond);
        this.spirePinPadProvider.setBtBindedProvider(bond);
        this.spireCallback.onBTBinderUpdate(bond);
    }

    @Override
    public void onBluetoothConnected(boolean connected) {
        String log = "onBluetoothConnected - boolean [" + connected + "]";
        Log.d(TAG, log);
        this.spireCallback.printSpireLog(log);
        this.spirePinPadProvider.cancelTimer();

        if (connected) {

            // CONNECTED is set before reception starts, so a failed start below overwrites it with
            // FAILED_RECONNECT or SOCKET_ERROR.
            this.spirePinPadProvider.setPinpadDeviceStatus(DeviceStatus.CONNECTED);

            try {
                // Sends the initialization command only when reception returns OK. The device's
                // reply comes back through onDataReceived, where its identifier switches the
                // provider to TRANSACTION_MODE.
                BtReturn iStartReceptionofData = this.spirePinPadProvider.getBtDeviceHelper().startReceptionOfData();
                Log.d(TAG, "Reception of Data: " + iStartReceptionofData);
                if (iStartReceptionofData == BtReturn.OK) {
                    this.spirePinPadProvider.executeCommand(SpireCommands.TRANSACTION_MODE_INITIALIZATION_ID);
                }
                else {
                    // The isReconnecting flag separates a failed reconnect from a plain socket
                    // error. It is cleared here, so the next failure reports SOCKET_ERROR unless
                    // the flag is set again.
                    if (this.spirePinPadProvider.getBtDeviceHelper().isReconnecting) {
                        Log.d(TAG, "onBluetoothConnected - FAILED_RECONNECT");
                        this.spirePinPadProvider.getBtDeviceHelper().isReconnecting = false;
                        this.spirePinPadProvider.setPinpadDeviceStatus(DeviceStatus.FAILED_RECONNECT);
                    }
                    else {
                        this.spirePinPadProvider.setPinpadDeviceStatus(DeviceStatus.SOCKET_ERROR);
                    }
                }
            }
            catch (Exception e) {
                // An exception from starting reception or sending the command is sorted the same
                // way as a non-OK return.
                e.printStackTrace();
                Log.d(TAG, "onBluetoothConnected - Ocurrio un error: "+e.getMessage());
                Log.d(TAG, "Reconnect needed");
                if (this.spirePinPadProvider.getBtDeviceHelper().isReconnecting) {
                    Log.d(TAG, "onBluetoothConnected - FAILED_RECONNECT");
                    this.spirePinPadProvider.getBtDeviceHelper().isReconnecting = false;
                    this.spirePinPadProvider.setPinpadDeviceStatus(DeviceStatus.FAILED_RECONNECT);
                }
                else {
                    this.spirePinPadProvider.setPinpadDeviceStatus(DeviceStatus.SOCKET_ERROR);
                }
            }
        }
        else {
            Log.d(TAG, "onBluetoothConnected - Device is disconnected");
            // Stored device info is cleared only when this disconnect is not part of a reconnect,
            // so a reconnect attempt keeps it.
            if (!this.spirePinPadProvider.getBtDeviceHelper().isReconnecting) {
                SpireContext.clearDeviceInfo(this.spirePinPadProvider.getBtDeviceHelper().getAppContext());
            }
            // Mode goes to NONE and the flow handler is dropped, so a later transaction needs a
            // new flow handler before message handling touches it.
            this.spirePinPadProvider.setPinPadMode(SpirePinPadProvider.PinPadMode.NONE);
            this.spirePinPadProvider.setFlowHandler(null);
            this.spirePinPadProvider.setPinpadDeviceStatus(DeviceStatus.DISCONNECTED);
        }
    }

    @Override
    public void onDataSend(byte[] message, int length) {
        // Concatenating the array prints its reference, not its contents; the readable form is
        // built on the next line.
        Log.d(TAG, "onDataSend - bytes [" + message + "] i [" + length + "]");

        // new String(message) decodes the whole array with the platform default charset, without
        // limiting it to length bytes.
        String log = "DataSend [" + Message.parseControlCharsForLogs(new String(message)) + "]";
        Log.d(TAG, log);
        this.spireCallback.printSpireLog(log);
    }

    @Override
    public void onDataReceived(byte[] message, int length) {
        Log.d(TAG, "onDataReceived - bytes [" + message + "] i [" + length + "]");

        this.spirePinPadProvider.setWaitingForPinPadResponse(false);
        processMessageReceived(message, length);
    }

    @Override
    public void onBluetoothSocketError() {
        Log.d(TAG, "onBluetoothSocketError");
        this.spirePinPadProvider.setPinpadDeviceStatus(DeviceStatus.SOCKET_ERROR);
    }

    /**
     * Turns one received chunk into a protocol step. An ACK or an unfinished frame returns early
     * with no callback. A complete frame is parsed, acknowledged and dispatched by identifier. Any
     * other path ends with onPinPadResponse carrying the built entity (often null), the raw
     * decoded chunk and a finished flag.
     */
    public void processMessageReceived(byte[] message, int length) {
        // Empty messages and acknowledgements are reported as finished; each handled message sets its own value
        boolean result = true;
        // Stays null for empty input, for the identifiers that are only logged or change the mode,
        // and for the cashback and swiped-card cases, which never assign it.
        Message entity = null;

        try {
            // Decodes only the first length bytes. UnsupportedEncodingException from this call has
            // its own catch below.
            String msg = new String(message, 0, length, "UTF-8");

            this.spireCallback.printSpireLog("DataReceived [" + Message.parseControlCharsForLogs(msg) + "]");
            Log.d(TAG, "processMessageReceived - msg");
            Log.d(TAG, "processMessageReceived - size: " + length);

            // A zero-length chunk skips all parsing and is reported as empty with a null entity
            // and result true.
            if (length > 0) {
                // ACK control character
                int ackChar = msg.indexOf(Message.ACK);
                // An ACK anywhere in the chunk makes the whole chunk count as an acknowledgement.
                // It returns without calling the callback and leaves dataMessageReceived as it
                // was, so a partial frame stays buffered.
                if (ackChar != -1) {
                    Log.d(TAG, "Acknowledge message received ");
                    Log.d(TAG, "Set waiting for response from PinPad to provider ");
                    this.spirePinPadProvider.setWaitingForPinPadResponse(true);

                    return;
                }
                // Any chunk of two or more characters always goes through framing. A one-character
                // chunk is framed only if a frame is already buffered or if it is STX. For
                // example, a single non-STX character with an empty buffer skips framing, fails
                // the length check below and is reported as an empty message.
                if (length >= 2 || !this.dataMessageReceived.isEmpty() || msg.indexOf(Message.STX) != -1) {
                    this.dataMessageReceived = (this.dataMessageReceived + msg);

                    boolean sawSTX = false;
                    boolean sawETX = false;
                    // Both positions are the first occurrences in the whole buffer, not in the new
                    // chunk.
                    int stxPosition = this.dataMessageReceived.indexOf(Message.STX);
                    int etxPosition = this.dataMessageReceived.indexOf(Message.ETX);

                    if (etxPosition != -1) {
                        sawETX = true;
                    }
                    if (stxPosition != -1) {
                        sawSTX = true;
                    }
                    // Buffered text without STX is thrown as a generic exception, so the catch
                    // below clears the buffer, ends any active transaction and reports result
                    // true.
                    if (!sawSTX) {
                        Log.d(TAG, "STX is not present ...");
                        throw new Exception("Unexpected case: STX is not present ...");
                    }
                    Log.d(TAG, "STX character present");
                    // An unfinished frame is kept and the method returns. The next chunk is
                    // appended and the search starts again from the buffer's start.
                    if (!sawETX) {
                        Log.d(TAG, "ETX character is not present, wait for incoming message for completion");
                        Log.d(TAG, "Set waiting for response from PinPad to provider");
                        this.spirePinPadProvider.setWaitingForPinPadResponse(true);

                        return;
                    }
                    Log.d(TAG, "ETX character present");
                    // Keeps only the text strictly between the first STX and the first ETX,
                    // dropping the delimiters and anything after ETX. For example, STX + "251abc"
                    // + ETX + "x" leaves "251abc". An ETX before the STX makes substring throw,
                    // which lands in the generic catch.
                    this.dataMessageReceived = this.dataMessageReceived.substring(stxPosition + 1, etxPosition);

                    // Length is reassigned to the payload length, so the check below measures the
                    // payload, not the raw chunk. In the example above it becomes 6.
                    length = this.dataMessageReceived.length();

                    Log.d(TAG, "processMessageReceived - message complete");
                    Log.d(TAG, "processMessageReceived - size: " + length);
                    Log.d(TAG, "Restart dataMessageReceived");
                }

                // Framing always runs for chunks of two or more characters, so this branch only
                // sees extracted payloads. The sequence digit is read at index 2, which needs at
                // least three characters; a two-character payload makes substring(2, 3) throw into
                // the generic catch. For "251abc" the identifier is "25" and the sequence is "1".
                if (length >= 2) {
                    String smsgIdentifier = this.dataMessageReceived.substring(0, 2);
                    String sqNumber = this.dataMessageReceived.substring(2, 3);
                    Log.d(TAG, "msgIdentifier - " + smsgIdentifier);
                    Log.d(TAG, "sqNumber - " + sqNumber);

                    // A non-numeric identifier stays -1, matches no branch and reaches the default
                    // case, which throws UnsupportedMessageSpireException.
                    int imsgIdentifier = -1;
                    try {
                        imsgIdentifier = Integer.parseInt(smsgIdentifier);
                    }
                    catch (NumberFormatException e) {}
                    // A non-numeric sequence digit stays -1 and is echoed back as "-1" in every
                    // reply map that carries SEQUENCE_NUMBER.
                    int isqNumber = -1;
                    try {
                        isqNumber = Integer.parseInt(sqNumber);
                    }
                    catch (NumberFormatException e) {}

                    // The acknowledge goes out for every parsed message before dispatch, including
                    // identifiers that then fail as unsupported.
                    this.spirePinPadProvider.executeCommand(SpireCommands.ACKNOWLEDGE_ID);
                    // These five identifiers only log or change the mode. The entity stays null
                    // and result stays true.
                    if (imsgIdentifier == SpireCommands.TRANSACTION_MODE_INITIALIZATION_ID) {
                        Log.d(TAG, "Acknowledge TRANSACTION_MODE_INITIALIZATION_ID");
                        Log.d(TAG, "Elements used for TRANSACTIONS");
                        Log.d(TAG, this.spirePinPadProvider.getTerminal().toString());
                        Log.d(TAG, this.spirePinPadProvider.getMerchant().toString());
                        Log.d(TAG, this.spirePinPadProvider.getTransactionData().toString());
                        this.spirePinPadProvider.setPinPadMode(SpirePinPadProvider.PinPadMode.TRANSACTION_MODE);
                    }
                    else if (imsgIdentifier == SpireCommands.STANDBY_ID) {
                        Log.d(TAG, "Acknowledge STANDBY_ID");
                        this.spirePinPadProvider.setPinPadMode(SpirePinPadProvider.PinPadMode.STAND_BY_MODE);
                    }
                    else if (imsgIdentifier == SpireCommands.GET_INFORMATION_ID) {
                        Log.d(TAG, "Acknowledge GET_INFORMATION_ID");
                    }
                    else if (imsgIdentifier == SpireCommands.CONTROL_ID) {
                        Log.d(TAG, "Acknowledge CONTROL_ID");
                    }
                    else if (imsgIdentifier == SpireCommands.GET_KEY_INFORMATION_ID) {
                        Log.d(TAG, "Acknowledge GET_KEY_INFORMATION_ID");
                    }
                    else {
                        // Each case builds its message type from the payload and updates the flow
                        // handler only while a transaction is active. Some cases reply with the
                        // same identifier plus the sequence number. result is true only where the
                        // transaction is ended or card details arrive.
                        switch (imsgIdentifier) {
                            case SpireCommands.GET_TRANSACTION_AND_APPLICATION_DATA_ID:
                                Log.d(TAG, "Received GET_TRANSACTION_AND_APPLICATION_DATA_ID ... ");
                                GetTransactionDataAndAppMessage txnDataMessage = new GetTransactionDataAndAppMessage();
                                entity = txnDataMessage.build(this.dataMessageReceived);
                                Log.d(TAG, "Data received");
                                if (this.spirePinPadProvider.isActiveTransaction()) {
                                    Log.d(TAG, "Transaction active ... ");
                                    Log.d(TAG, "imsgIdentifier: " + imsgIdentifier);
                                    Log.d(TAG, "isqNumber: " + isqNumber);

                                    // Marks the entry as chip entry before the reply is sent, so
                                    // later steps of the same transaction see ICC_ENTRY.
                                    this.spirePinPadProvider.getFlowHandler().setTxnEntryMode(TransactionFlowHandler.PinPadEntryMode.ICC_ENTRY);

                                    Map<String, String> txnDataMap = new HashMap<>();
                                    txnDataMap.put(SpireConstants.SEQUENCE_NUMBER, String.valueOf(isqNumber));
                                    txnDataMap.put(SpireConstants.RESPONSE_CODE, String.valueOf(SpireConstants.REQUEST_SUCCESSFULLY_PROCESSED));
                                    this.spirePinPadProvider.executeCommand(SpireCommands.GET_TRANSACTION_AND_APPLICATION_DATA_ID, txnDataMap);
                                }
                                // Reported as not finished whether or not a transaction is active,
                                // because more messages are expected.
                                result = false;
                                break;
                            case SpireCommands.GO_ONLINE_ID:
                                Log.d(TAG, "Received GO_ONLINE_ID ... ");
                                result = false;
                                // No reply is sent when no transaction is active; only the
                                // acknowledge above goes out.
                                if (this.spirePinPadProvider.isActiveTransaction()) {
                                    Log.d(TAG, "Transaction active ... ");
                                    // Two phases share one flag. The first GO_ONLINE builds a
                                    // GoOnlineMessage, sets the flag and loads the
                                    // online-validation EMV tags. Later GO_ONLINE messages are
                                    // parsed as SupplementaryMessage using the tag list of the
                                    // current supplementary response, and each is appended to the
                                    // flow handler's list.
                                    if (this.spirePinPadProvider.getFlowHandler().isSupplementaryDataRequested()) {
                                        Log.d(TAG, "isSupplementaryDataRequested: TRUE ");
                                        SupplementaryMessage sEntity = new SupplementaryMessage(this.spirePinPadProvider.getFlowHandler().getCurrentSuppMgnResponse().getLstTags());
                                        entity = sEntity.build(this.dataMessageReceived);
                                        this.spirePinPadProvider.getFlowHandler().getLstSuplementaryMsgs().add((SupplementaryMessage) entity);
                                    }
                                    else {
                                        GoOnlineMessage goOnlineMessage = new GoOnlineMessage();
                                        entity = goOnlineMessage.build(this.dataMessageReceived);
                                        this.spirePinPadProvider.getFlowHandler().setSupplementaryDataRequested(true);
                                        this.spirePinPadProvider.getFlowHandler().setEmvTags(this.spirePinPadProvider.getTxnEmvTagsOnlineValidation());
                                    }

                                    Log.d(TAG, "Data received");
                                    Log.d(TAG, "imsgIdentifier: " + imsgIdentifier);
                                    Log.d(TAG, "isqNumber: " + isqNumber);

                                    // While the flow handler still needs supplementary data, the
                                    // device is asked again with SUPPLEMENTARY_REQUEST_ID. Its
                                    // next GO_ONLINE returns here through the supplementary
                                    // branch.
                                    if (this.spirePinPadProvider.getFlowHandler().requireSupplementaryData()) {
                                        Log.d(TAG, "Sending Supplementary message ");
                                        Map<String, String> suppMap = new HashMap<>();
                                        suppMap.put(SpireConstants.SUP_MSG_ID, String.valueOf(imsgIdentifier));
                                        suppMap.put(SpireConstants.SEQUENCE_NUMBER, String.valueOf(isqNumber));
                                        suppMap.put(SpireConstants.RESPONSE_CODE, String.valueOf(SpireConstants.REQUIRE_SUPPLEMENTARY_INFORMATION));
                                        this.spirePinPadProvider.executeCommand(SpireCommands.SUPPLEMENTARY_REQUEST_ID, suppMap);
                                    }
                                    else {
                                        Log.d(TAG, "Prepared to send data to Smart ");
                                        // Clearing the flag makes the next GO_ONLINE of a new
                                        // exchange parse as a GoOnlineMessage again. The EMV data
                                        // is then built from the collected supplementary messages.
                                        this.spirePinPadProvider.getFlowHandler().setSupplementaryDataRequested(false);
                                        this.spirePinPadProvider.getFlowHandler().buildDataEmvFromSupMessages();

                                        Log.d(TAG, "EMV Tags Founded:");
                                        for (String tag : this.spirePinPadProvider.getFlowHandler().getEmvData().keySet()) {
                                            Log.d(TAG, "\t [" + tag + "," + this.spirePinPadProvider.getFlowHandler().getTagValue(tag) + "] ");
                                        }

                                        Map<String, String> goOnlineMap = new HashMap<>();
                                        goOnlineMap.put(SpireConstants.SEQUENCE_NUMBER, String.valueOf(isqNumber));

                                        OnlineAuthorizerHandler onlineValidator = this.spirePinPadProvider.getOnlineAuthorizerHandler();
                                        // With an authorizer, no reply is sent here. The map,
                                        // tagged with GO_ONLINE_ID under
                                        // AUTHORIZER_RESPONSE_MESSAGE, is handed over while the
                                        // status is WAITING_FOR_AUTHORIZER.
                                        if (onlineValidator != null) {
                                            Log.d(TAG, "Invoking Validator. waiting for response.");
                                            this.spirePinPadProvider.getFlowHandler().setTxnStatus(TransactionFlowHandler.TxnStatus.WAITING_FOR_AUTHORIZER);
                                            goOnlineMap.put(SpireConstants.AUTHORIZER_RESPONSE_MESSAGE, String.valueOf(SpireCommands.GO_ONLINE_ID));
                                            onlineValidator.invokeAuthorizer(this.spirePinPadProvider, goOnlineMap);
                                        }
                                        else {
                                            Log.d(TAG, "Online Authorizer is Null. Proceding with completion.");
                                            // Without an authorizer, the reply is sent at once
                                            // with fixed result and issuer values.
                                            goOnlineMap.put(SpireConstants.RESPONSE_CODE, String.valueOf(SpireConstants.REQUEST_SUCCESSFULLY_PROCESSED));
                                            goOnlineMap.put(SpireConstants.RESULT, "2");
                                            goOnlineMap.put(SpireConstants.ISSUER_RESPONSE, "1");
                                            goOnlineMap.put(SpireConstants.ISSUER_AUTH_RESPONSE_CODE, "00");
                                            this.spirePinPadProvider.executeCommand(SpireCommands.GO_ONLINE_ID, goOnlineMap);
                                        }
                                    }
                                }
                                break;
                            case SpireCommands.COMPLETE_TRANSACTION_ID:
                                Log.d(TAG, "Received COMPLETE_TRANSACTION_ID ... ");
                                CompleteTransactionMessage compTxnEntity = new CompleteTransactionMessage();
                                entity = compTxnEntity.build(this.dataMessageReceived);
                                Log.d(TAG, "Data received");
                                if (this.spirePinPadProvider.isActiveTransaction()) {
                                    Log.d(TAG, "Transaction active ... ");
                                    Log.d(TAG, "imsgIdentifier: " + imsgIdentifier);
                                    Log.d(TAG, "isqNumber: " + isqNumber);
                                    // The transaction is ended before the result is stored on the
                                    // flow handler, and result becomes true only in that active
                                    // case.
                                    this.spirePinPadProvider.terminateTransaction();
                                    this.spirePinPadProvider.getFlowHandler().setResult(entity);
                                    result = true;
                                }
                                else {
                                    result = false;
                                }
                                Log.d(TAG, "Sending Response of to device of txn completed Got it");
                                // The reply is sent whether or not a transaction was active.
                                Map<String, String> completeMap = new HashMap<>();
                                completeMap.put(SpireConstants.SEQUENCE_NUMBER, String.valueOf(isqNumber));
                                completeMap.put(SpireConstants.RESPONSE_CODE, String.valueOf(SpireConstants.REQUEST_SUCCESSFULLY_PROCESSED));
                                completeMap.put(SpireConstants.ATTENDANT_ACTION, "0");
                                this.spirePinPadProvider.executeCommand(SpireCommands.COMPLETE_TRANSACTION_ID, completeMap);
                                break;
                            case SpireCommands.TERMINATE_TRANSACTION_ID:
                                Log.d(TAG, "Received TERMINATE_TRANSACTION_ID ... ");
                                TerminateTransactionMessage termMessage = new TerminateTransactionMessage();
                                // No reply map is sent for this identifier; the device only gets
                                // the acknowledge sent before dispatch.
                                entity = termMessage.build(this.dataMessageReceived);
                                if (this.spirePinPadProvider.isActiveTransaction()) {
                                    Log.d(TAG, "Transaction active ... ");
                                    Log.d(TAG, "imsgIdentifier: " + imsgIdentifier);
                                    Log.d(TAG, "isqNumber: " + isqNumber);
                                    this.spirePinPadProvider.terminateTransaction();
                                    this.spirePinPadProvider.getFlowHandler().setResult(entity);
                                    result = true;
                                }
                                else {
                                    result = false;
                                }
                                break;
                            case SpireCommands.STATUS_MESSAGE_ID:
                                Log.d(TAG, "Received STATUS_MESSAGE_ID ... ");
                                // The status entity becomes the reported entity even when no
                                // transaction is active, but it reaches the flow handler and gets
                                // a reply only when one is active.
                                StatusReportMessage statusEntity = new StatusReportMessage().build(this.dataMessageReceived);
                                entity = statusEntity;
                                if (this.spirePinPadProvider.isActiveTransaction()) {
                                    Log.d(TAG, "Transaction active ... ");
                                    Log.d(TAG, "imsgIdentifier: " + imsgIdentifier);
                                    Log.d(TAG, "isqNumber: " + isqNumber);
                                    // The callback is handed to the flow handler before the status
                                    // is stored, so anything the flow handler does with the new
                                    // status can reach the application.
                                    this.spirePinPadProvider.getFlowHandler().setSpireCallback(this.spireCallback);
                                    this.spirePinPadProvider.getFlowHandler().setLastStatus(statusEntity);
                                    Map<String, String> statusMap = new HashMap<>();
                                    statusMap.put(SpireConstants.SEQUENCE_NUMBER, String.valueOf(isqNumber));
                                    statusMap.put(SpireConstants.RESPONSE_CODE, String.valueOf(SpireConstants.REQUEST_SUCCESSFULLY_PROCESSED));
                                    this.spirePinPadProvider.executeCommand(SpireCommands.STATUS_MESSAGE_ID, statusMap);
                                }
                                result = false;
                                break;
                            case SpireCommands.GET_CASHBACK_AMOUNT_ID:
                                Log.d(TAG, "Received GET_CASHBACK_AMOUNT_ID ... ");

                                GetCashbackAmountMessage cashbackMessage = new GetCashbackAmountMessage();
                                // The parsed message is only logged. It is not stored and not
                                // assigned to entity, so the callback gets null for this
                                // identifier.
                                Log.d(TAG, "Data received : " + cashbackMessage.build(this.dataMessageReceived).toString());
                                if (this.spirePinPadProvider.isActiveTransaction()) {
                                    Log.d(TAG, "Transaction active ... ");
                                    Log.d(TAG, "imsgIdentifier: " + imsgIdentifier);
                                    Log.d(TAG, "isqNumber: " + isqNumber);
                                }

                                // Unlike the active-transaction block above, these flow handler
                                // calls run in every case, so a flow handler must be present when
                                // this message arrives.
                                this.spirePinPadProvider.getFlowHandler().setTxnEntryMode(TransactionFlowHandler.PinPadEntryMode.ICC_ENTRY);

                                String otherAmount = this.spirePinPadProvider.getFlowHandler().getInitialProcessRequest().getOtherAmount();
                                Map<String, String> map = new HashMap<>();
                                map.put(SpireConstants.SEQUENCE_NUMBER, String.valueOf(isqNumber));
                                map.put(SpireConstants.RESPONSE_CODE, String.valueOf(SpireConstants.REQUEST_SUCCESSFULLY_PROCESSED));
                                // OTHER_AMOUT is sent only when the initial request has an other
                                // amount; a null value leaves the key out of the map.
                                if (otherAmount != null) {
                                    map.put(SpireConstants.OTHER_AMOUT, otherAmount);
                                }
                                this.spirePinPadProvider.executeCommand(SpireCommands.GET_CASHBACK_AMOUNT_ID, map);
                                result = false;
                                break;
                            case SpireCommands.PROCESS_SWIPED_CARD_ID:
                                Log.d(TAG, "Received PROCESS_SWIPED_CARD_ID ... ");
                                ProcessSwipedCardMessage pEntity = new ProcessSwipedCardMessage();
                                // The built message goes only to the flow handler and only during
                                // an active transaction; entity stays null for the callback.
                                ProcessSwipedCardMessage sCEntity = pEntity.build(this.dataMessageReceived);
                                Log.d(TAG, "Data received");
                                if (this.spirePinPadProvider.isActiveTransaction()) {
                                    this.spirePinPadProvider.getFlowHandler().setSwipedCardData(sCEntity);
                                    this.spirePinPadProvider.getFlowHandler().setTxnEntryMode(TransactionFlowHandler.PinPadEntryMode.SWIPE_ENTRY);
                                }
                                Map<String, String> ProcessSwipedCardMap = new HashMap<>();
                                ProcessSwipedCardMap.put(SpireConstants.SEQUENCE_NUMBER, String.valueOf(isqNumber));

                                // With an authorizer, the reply is deferred and the map is tagged
                                // with PROCESS_SWIPED_CARD_ID. Without one, an immediate reply
                                // goes out with a fixed transaction result. Both paths use the
                                // flow handler or the provider, whether or not a transaction is
                                // active.
                                OnlineAuthorizerHandler validator = this.spirePinPadProvider.getOnlineAuthorizerHandler();
                                if (validator != null) {
                                    Log.d(TAG, "Invoking Validator. waiting for response.");
                                    this.spirePinPadProvider.getFlowHandler().setTxnStatus(TransactionFlowHandler.TxnStatus.WAITING_FOR_AUTHORIZER);
                                    ProcessSwipedCardMap.put(SpireConstants.AUTHORIZER_RESPONSE_MESSAGE, String.valueOf(SpireCommands.PROCESS_SWIPED_CARD_ID));
                                    validator.invokeAuthorizer(this.spirePinPadProvider, ProcessSwipedCardMap);
                                }
                                else {
                                    Log.d(TAG, "Online Authorizer is Null. Proceding with completion.");
                                    ProcessSwipedCardMap.put(SpireConstants.RESPONSE_CODE, String.valueOf(SpireConstants.REQUEST_SUCCESSFULLY_PROCESSED));
                                    ProcessSwipedCardMap.put(SpireConstants.TRANSACTION_RESULT, "0");
                                    this.spirePinPadProvider.executeCommand(SpireCommands.PROCESS_SWIPED_CARD_ID, ProcessSwipedCardMap);
                                }
                                result = false;
                                break;
                            case SpireCommands.GET_SWIPED_TRANSACTION_DATA_ID:
                                Log.d(TAG, "Received GET_SWIPED_TRANSACTION_DATA_ID ... ");

                                GetSwipedTransactionDataMessage swipedDataMessage = new GetSwipedTransactionDataMessage();
                                GetSwipedTransactionDataMessage sTxnEntity = swipedDataMessage.build(this.dataMessageReceived);
                                Log.d(TAG, "Data received");
                                if (this.spirePinPadProvider.isActiveTransaction()) {
                                    this.spirePinPadProvider.getFlowHandler().setSwipeTransactionData(sTxnEntity);
                                    this.spirePinPadProvider.getFlowHandler().setTxnEntryMode(TransactionFlowHandler.PinPadEntryMode.SWIPE_ENTRY);
                                }
                                Map<String, String> swipedMap = new HashMap<>();
                                swipedMap.put(SpireConstants.SEQUENCE_NUMBER, String.valueOf(isqNumber));
                                swipedMap.put(SpireConstants.RESPONSE_CODE, String.valueOf(SpireConstants.REQUEST_SUCCESSFULLY_PROCESSED));
                                // The authorized amount comes from the initial request on the flow
                                // handler, which is read here outside the active-transaction
                                // check.
                                swipedMap.put(SpireConstants.AUTHORIZED_AMOUNT, this.spirePinPadProvider.getFlowHandler().getInitialProcessRequest().getAuthAmount());
                                this.spirePinPadProvider.executeCommand(SpireCommands.GET_SWIPED_TRANSACTION_DATA_ID, swipedMap);
                                result = false;
                                break;
                            case SpireCommands.CARD_DETAILS_ID:
                                Log.d(TAG, "Received CARD_DETAILS_ID ... ");

                                CardDetailsMessage cardMessage = new CardDetailsMessage();
                                entity = cardMessage.build(this.dataMessageReceived);
                                // During an active transaction the card details end it and become
                                // the result. The reply and result true below apply in either
                                // case.
                                if (this.spirePinPadProvider.isActiveTransaction()) {
                                    Log.d(TAG, "Transaction active ... ");
                                    Log.d(TAG, "imsgIdentifier: " + imsgIdentifier);
                                    Log.d(TAG, "isqNumber: " + isqNumber);
                                    this.spirePinPadProvider.terminateTransaction();
                                    this.spirePinPadProvider.getFlowHandler().setResult(entity);
                                }
                                Log.d(TAG, "Sending Response of to device of Got it");
                                Map<String, String> cardMap = new HashMap<>();
                                cardMap.put(SpireConstants.SEQUENCE_NUMBER, String.valueOf(isqNumber));
                                cardMap.put(SpireConstants.RESPONSE_CODE, String.valueOf(SpireConstants.REQUEST_SUCCESSFULLY_PROCESSED));
                                this.spirePinPadProvider.executeCommand(SpireCommands.CARD_DETAILS_ID, cardMap);
                                result = true;
                                break;
                            default:
                                // The acknowledge has already gone out for this identifier. The
                                // exception's catch clears the buffer, ends any active transaction
                                // and reports result true.
                                Log.d(TAG, "Unsupported Message operation [" + imsgIdentifier + "]");
                                throw new UnsupportedMessageSpireException(imsgIdentifier, this.dataMessageReceived);
                        }
                    }
                }
                else {
                    Log.d(TAG, "Empty Message received");
                }
            }
            else {
                Log.d(TAG, "Empty Message received");
            }

            // The callback gets the decoded raw chunk, not the extracted payload. The buffer is
            // reset afterwards, so the next chunk starts a new frame.
            this.spireCallback.onPinPadResponse(entity, msg, result);
            this.dataMessageReceived = "";
        }
        catch (UnsupportedMessageSpireException e) {
            // The catch blocks share a pattern. The buffer is cleared first, so the callback
            // receives an empty string as the message. The transaction ends with a null result
            // only if one was active. entity may already be non-null if building succeeded before
            // the failure.
            e.printStackTrace();
            Log.d(TAG, "UnsupportedMessageSpireException: " + e.getMessage());
            this.dataMessageReceived = "";
            if (this.spirePinPadProvider.isActiveTransaction()) {
                this.spirePinPadProvider.terminateTransaction();
                this.spirePinPadProvider.getFlowHandler().setResult(null);
            }
            this.spireCallback.onPinPadResponse(entity, this.dataMessageReceived, true);
        }
        catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch is not expected
            // to run.
            Log.d(TAG, "Error using UTF-8  - " + e.getMessage());
            e.printStackTrace();
            this.dataMessageReceived = "";
            if (this.spirePinPadProvider.isActiveTransaction()) {
                this.spirePinPadProvider.terminateTransaction();
                this.spirePinPadProvider.getFlowHandler().setResult(null);
            }
            this.spireCallback.onPinPadResponse(entity, this.dataMessageReceived, true);
        }
        catch (Exception e) {
            // Catches the missing-STX exception, substring bounds failures from short or
            // misordered frames, and any exception raised by message builders or provider calls.
            e.printStackTrace();
            Log.d(TAG, "Ocurrio un error: " + e.getMessage());
            this.dataMessageReceived = "";
            if (this.spirePinPadProvider.isActiveTransaction()) {
                this.spirePinPadProvider.terminateTransaction();
                this.spirePinPadProvider.getFlowHandler().setResult(null);
            }
            this.spireCallback.onPinPadResponse(entity, this.dataMessageReceived, true);
        }
    }

    /**
     * Returns the callback set through setSpireCallback; it is null until set.
     */
    public SpireCallback getSpireCallback() {
        return this.spireCallback;
    }

    /**
     * Returns the provider that all handlers read and write through.
     */
    public SpirePinPadProvider getSpirePinPadProvider() {
        return this.spirePinPadProvider;
    }

    /**
     * Must be called before any event arrives; the handlers call it without null checks.
     */
    public void setSpireCallback(SpireCallback spireCallback) {
        this.spireCallback = spireCallback;
    }

    /**
     * Must be called before any event arrives; the connection and data handlers dereference it
     * directly.
     */
    public void setSpirePinPadProvider(SpirePinPadProvider spirePinPadProvider) {
        this.spirePinPadProvider = spirePinPadProvider;
    }
}
