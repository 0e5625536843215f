/*
 * Builds the messages exchanged with the pinpad: request objects sent to it, and response objects
 * answering its requests. They are filled from a caller's string-keyed parameter map and from
 * state read through the shared SpirePinPadProvider. The transaction-mode init, standby init and
 * start-process builders first ask the provider whether a transaction is active and refuse while
 * one is: the first two return null and the last throws. Every response builder fills its own
 * fields, then hands the object to setMandatoryAttrsToResponse, which throws unless the map
 * carries a numeric sequence number and response code. The transaction-data and cashback builders
 * read values back from the flow handler's initial process request, so one must already be held
 * there.
 */
package com.android.pinpadspire.api.util;

import android.util.Log;

import com.android.pinpadspire.api.SpirePinPadProvider;
import com.android.pinpadspire.api.exception.SpireException;
import com.android.pinpadspire.api.messages.AbstractResponse;
import com.android.pinpadspire.api.messages.CardDetailsResponse;
import com.android.pinpadspire.api.messages.CompleteTransactionResponse;
import com.android.pinpadspire.api.messages.ControlRequest;
import com.android.pinpadspire.api.messages.GetCashbackAmountResponse;
import com.android.pinpadspire.api.messages.GetInformationRequest;
import com.android.pinpadspire.api.messages.GetKeyInformationRequest;
import com.android.pinpadspire.api.messages.GetSwipedTransactionDataResponse;
import com.android.pinpadspire.api.messages.GetTransactionDataAndAppResponse;
import com.android.pinpadspire.api.messages.GoOnlineResponse;
import com.android.pinpadspire.api.messages.Message;
import com.android.pinpadspire.api.messages.ProcessSwipedCardResponse;
import com.android.pinpadspire.api.messages.StandByModeInitRequest;
import com.android.pinpadspire.api.messages.StartProcessRequest;
import com.android.pinpadspire.api.messages.StatusReportResponse;
import com.android.pinpadspire.api.messages.SuplementaryResponse;
import com.android.pinpadspire.api.messages.TransactionModeInitRequest;
import com.android.pinpadspire.api.model.Merchant;
import com.android.pinpadspire.api.model.Terminal;
import com.android.pinpadspire.api.model.TransactionData;

import java.util.Date;
import java.util.Iterator;
import java.util.Map;

public class MessageBuilder {
    private final String TAG = "MessageBuilderHelper";
    /**
     * Shared source of transaction state for the builders: the active-transaction flag,
     * TransactionData, the flow handler, terminal and merchant.
     */
    private SpirePinPadProvider provider;

    public MessageBuilder(SpirePinPadProvider provider){
        this.provider = provider;
    }

    public Message processGetInformationRequest(){
        Log.i(TAG, "Preparing GetInformation Request");
        return new GetInformationRequest();
    }

    public Message processControlRequest(){
        Log.i(TAG, "Preparing Control Request");
        return new ControlRequest();
    }

    public Message processGetKeyInformationRequest(){
        Log.i(TAG, "Preparing GetKeyInformation Request");
        return new GetKeyInformationRequest();
    }

    /**
     * Returns null rather than a message while the provider reports an active transaction, so a
     * caller has to check the result before sending it.
     */
    public Message processTransactionModeInitRequest(Terminal terminal, Merchant merchant){
        Log.i(TAG, "Preparing processTransactionModeInitRequest");
        if(provider.isActiveTransaction()){
            return null;
        }
        TransactionModeInitRequest transactionModeInitRequest = new TransactionModeInitRequest();
        transactionModeInitRequest.setTerminal(terminal);
        transactionModeInitRequest.setMerchant(merchant);
        transactionModeInitRequest.setTransactionCategoryCode(TransactionModeInitRequest.RETAIL_CODE);
        transactionModeInitRequest.setTimeout1(10);
        transactionModeInitRequest.setTimeout2(5);
        transactionModeInitRequest.setTimeout3(10);
        // Runs after the merchant is attached, so the request's merchant carries "es" whatever
        // language it had before.
        transactionModeInitRequest.getMerchant().setLanguageCode("es");
        return transactionModeInitRequest;
    }

    /**
     * Same guard as the transaction-mode builder: null while a transaction is active.
     */
    public Message processStandByInitRequest(){
        Log.i(TAG, "Preparing StandByModeInitRequest");
        if(provider.isActiveTransaction()){
            return null;
        }
        return new StandByModeInitRequest();
    }

    /**
     * Unlike the init builders, an active transaction makes this throw instead of returning null.
     * Entry mode and the current date-time are set first, then each key named in the switch fills
     * one field; other keys are ignored, and a null map yields a message with only those two
     * defaults. The three amount keys pass through getAmountFormatted, so a non-numeric amount
     * aborts the whole build with a SpireException.
     */
    public Message processStartProcessRequest(Map<String, String> parameters) throws Exception{
        Log.i(TAG, "Preparing processStartProcessRequest");
        if(provider.isActiveTransaction()){
            throw new Exception("There is a current Transaction in progress. ");
        }

        StartProcessRequest message = new StartProcessRequest();
        message.setPosEntryModeCode(SpireConstants.POS_ENTRY_MODE);
        message.setTransactionDateTime(new Date());

        if(parameters != null){
            Iterator it = parameters.keySet().iterator();
            while(it.hasNext()){
                String key = (String)it.next();
                switch(key){
                    case SpireConstants.PROCESS_TYPE:
                        message.setProcessType(parameters.get(SpireConstants.PROCESS_TYPE));
                        break;
                    case SpireConstants.AUTH_AMOUT:
                        message.setAuthAmount(getAmountFormatted(parameters.get(SpireConstants.AUTH_AMOUT)));
                        break;
                    case SpireConstants.OTHER_AMOUT:
                        message.setOtherAmount(getAmountFormatted(parameters.get(SpireConstants.OTHER_AMOUT)));
                        break;
                    case SpireConstants.TXN_TYPE:
                        message.setTransactionType(parameters.get(SpireConstants.TXN_TYPE));
                        break;
                    case SpireConstants.GRATUITY_AMOUT:
                        message.setGratuityAmount(getAmountFormatted(parameters.get(SpireConstants.GRATUITY_AMOUT)));
                    default:
                        break;
                }
            }
        }

        return message;
    }

    /**
     * Turns a decimal amount into hundredths, rounded half up by Math.round, zero-padded to 12
     * digits: "7.25" becomes 725 and then "000000000725", and "10" becomes "000000001000". Text
     * that Double.valueOf cannot parse is rethrown as a SpireException naming the amount. A null
     * amount makes Double.valueOf throw NullPointerException, which this catch does not cover.
     */
    private String getAmountFormatted(String amount) throws SpireException {
        try {
            Double doubleValue = Double.valueOf(amount);
            Integer intValue = (int) Math.round(doubleValue * 100);
            String text = String.format("%012d", intValue);
            if (text.length() < 12) {
                int zeros = 12 - text.length();
                String zerosText = "";
                for (int i = 1; i <= zeros; i++) {
                    zerosText += "0";
                }
                text = zerosText + doubleValue;
            }
            return text;
        }catch(NumberFormatException e){
            throw new SpireException("Amount ["+amount+"] is not value");
        }
    }

    /**
     * Card-details and status-report responses carry only the mandatory sequence number and
     * response code.
     */
    public AbstractResponse prepareCardDetailsResponse(Map<String, String> parameters) throws Exception{
        return setMandatoryAttrsToResponse(new CardDetailsResponse(), parameters);
    }

    public AbstractResponse prepareStatusReportResponse(Map<String, String> parameters) throws Exception{
        return setMandatoryAttrsToResponse(new StatusReportResponse(), parameters);
    }

    /**
     * Throws SpireException when the provider holds no TransactionData, before any field is set.
     * The risk and data-object-list values come from TransactionData; date, type and amounts from
     * the flow handler's initial process request; terminal and merchant from the provider. All
     * three must be populated before this is built.
     */
    public AbstractResponse prepareGetTransactionDataAndAppResponse(Map<String, String> parameters) throws Exception{
        GetTransactionDataAndAppResponse message = new GetTransactionDataAndAppResponse();

        TransactionData transactionData = provider.getTransactionData();
        if(transactionData == null){
            throw new SpireException("TransactionData should be populated for ICC Transactions");
        }

        message.setTACDefault(transactionData.getTACDefault());
        message.setTACDenial(transactionData.getTACDenial());
        message.setTACOnline(transactionData.getTACOnline());
        message.setTargetPercentageUsedInRandomSelection(transactionData.getTargetPercentageUsedInRandomSelection());
        message.setMaxTargetPercentageUsedInRandomSelection(transactionData.getMaxTargetPercentageUsedInRandomSelection());
        message.setThresholdValueUsedInRandomSelection(transactionData.getThresholdValueUsedInRandomSelection());
        message.setFloorLimit(transactionData.getFloorLimit());
        message.setTdol(transactionData.getTdol());
        message.setDdol(transactionData.getDdol());
        message.setApplicationVersionNumber(transactionData.getApplicationVersionNumber());
        message.setAcquirerIdentifier(transactionData.getAcquirerIdentifier());

        // Each line fetches the initial process request again; if the flow handler holds none, the
        // first call dereferences null and throws NullPointerException. Amounts are copied as
        // stored, with no reformatting here.
        message.setTransactionDateTime(provider.getFlowHandler().getInitialProcessRequest().getTransactionDateTime());
        message.setTransactionType(provider.getFlowHandler().getInitialProcessRequest().getTransactionType());
        message.setAuthorizedAmount(provider.getFlowHandler().getInitialProcessRequest().getAuthAmount());
        message.setOtherAmount(provider.getFlowHandler().getInitialProcessRequest().getOtherAmount());

        message.setTerminal(provider.getTerminal());
        message.setMerchant(provider.getMerchant());

        return setMandatoryAttrsToResponse(message, parameters);
    }

    /**
     * Only the other amount comes from the initial process request; the map supplies just the
     * mandatory attributes.
     */
    public AbstractResponse prepareGetCashbackAmountResponse(Map<String, String> parameters) throws Exception{
        GetCashbackAmountResponse message = new GetCashbackAmountResponse();
        message.setOtherAmount(provider.getFlowHandler().getInitialProcessRequest().getOtherAmount());
        return setMandatoryAttrsToResponse(message, parameters);
    }

    /**
     * The attendant action is optional: without that key it stays unset, and a null map passes
     * through to setMandatoryAttrsToResponse, which then throws.
     */
    public AbstractResponse prepareCompleteTransactionResponse(Map<String, String> parameters) throws Exception{
        CompleteTransactionResponse message = new CompleteTransactionResponse();
        if(parameters != null) {
            if(parameters.containsKey(SpireConstants.ATTENDANT_ACTION)) {
                message.setAttendantAction(parameters.get(SpireConstants.ATTENDANT_ACTION));
            }
        }
        return setMandatoryAttrsToResponse(message, parameters);
    }

    /**
     * Unlike the start-process amounts, AUTHORIZED_AMOUNT is not passed through
     * getAmountFormatted, so it reaches the message exactly as the caller wrote it.
     */
    public AbstractResponse prepareGetSwipedTransactionDataResponse(Map<String, String> parameters) throws Exception{
        GetSwipedTransactionDataResponse message = new GetSwipedTransactionDataResponse();
        if(parameters != null) {
            Iterator it = parameters.keySet().iterator();
            while(it.hasNext()){
                String key = (String)it.next();
                // No default branch: the sequence number, the response code and any unknown key
                // match no case and are skipped.
                switch(key){
                    case SpireConstants.CONSTRAINT_CHECKS:
                        message.setConstrainChecks(parameters.get(SpireConstants.CONSTRAINT_CHECKS));
                        break;
                    case SpireConstants.ADDITIONAL_CONSTRAINT_CHECKS:
                        message.setAdditionalconstrainChecks(parameters.get(SpireConstants.ADDITIONAL_CONSTRAINT_CHECKS));
                        break;
                    case SpireConstants.AUTHORIZED_AMOUNT:
                        message.setAuthAmount(parameters.get(SpireConstants.AUTHORIZED_AMOUNT));
                        break;
                }
            }

        }
        return setMandatoryAttrsToResponse(message, parameters);
    }

    /**
     * Copies the transaction result and the three encrypted key values when present; absent keys
     * leave those fields unset.
     */
    public AbstractResponse prepareProcessSwipedCardResponse(Map<String, String> parameters) throws Exception{
        ProcessSwipedCardResponse message = new ProcessSwipedCardResponse();
        if(parameters != null){
            Iterator it = parameters.keySet().iterator();
            while(it.hasNext()){
                String key = (String)it.next();
                switch(key){
                    case SpireConstants.TRANSACTION_RESULT:
                        message.setTransactionResult(parameters.get(SpireConstants.TRANSACTION_RESULT));
                        break;
                    case SpireConstants.ENCRYPTED_DATA_KEY:
                        message.setEncryptedDataKey(parameters.get(SpireConstants.ENCRYPTED_DATA_KEY));
                        break;
                    case SpireConstants.ENCRYPTED_PIN_KEY:
                        message.setEncryptedPINKey(parameters.get(SpireConstants.ENCRYPTED_PIN_KEY));
                        break;
                    case SpireConstants.ENCRYPTED_MAC_KEY:
                        message.setEncryptedMACKey(parameters.get(SpireConstants.ENCRYPTED_MAC_KEY));
                        break;
                }
            }
        }
        return setMandatoryAttrsToResponse(message, parameters);
    }

    /**
     * Starts from the supplementary response the flow handler builds rather than a fresh object,
     * then overrides its message identifier when SUP_MSG_ID is given. Integer.parseInt runs
     * outside any try, so "81" sets 81, while non-numeric text escapes as a NumberFormatException
     * instead of the wrapped Exception below.
     */
    public AbstractResponse prepareSupplementaryResponse(Map<String, String> parameters) throws Exception{
        SuplementaryResponse message = provider.getFlowHandler().buildSuplementaryResponseToPinpad();
        if(parameters != null){
            if(parameters.containsKey(SpireConstants.SUP_MSG_ID)){
                Integer msgId = Integer.parseInt(parameters.get(SpireConstants.SUP_MSG_ID));
                message.setMsgIdentifier(msgId);
            }
        }
        return setMandatoryAttrsToResponse(message, parameters);
    }

    /**
     * Fills the go-online result, issuer response and issuer authorization response code from the
     * map; absent keys leave them unset.
     */
    public AbstractResponse prepateGoOnlineResponse(Map<String, String> parameters) throws Exception{
        GoOnlineResponse message = new GoOnlineResponse();
        if(parameters != null){
            Iterator it = parameters.keySet().iterator();
            while(it.hasNext()){
                String key = (String)it.next();
                switch(key){
                    case SpireConstants.RESULT:
                        message.setResult(parameters.get(SpireConstants.RESULT));
                        break;
                    case SpireConstants.ISSUER_RESPONSE:
                        message.setIssuerResponse(parameters.get(SpireConstants.ISSUER_RESPONSE));
                        break;
                    case SpireConstants.ISSUER_AUTH_RESPONSE_CODE:
                        message.setIssuerAuthResponseCode(parameters.get(SpireConstants.ISSUER_AUTH_RESPONSE_CODE));
                        break;
                }
            }
        }
        return setMandatoryAttrsToResponse(message, parameters);
    }

    /**
     * Every response builder ends here after setting its own fields, so a failure discards the
     * partly filled message. SEQUENCE_NUMBER "3" and RESPONSE_CODE "0" set 3 and 0 and return the
     * same object that was passed in. A parse failure becomes a plain Exception carrying only the
     * original message. A null map or a missing key gives an Exception naming both keys, the
     * message identifier and the response class.
     */
    public AbstractResponse setMandatoryAttrsToResponse(AbstractResponse message, Map<String, String> parameters) throws Exception{
        if(parameters != null && parameters.containsKey(SpireConstants.SEQUENCE_NUMBER) && parameters.containsKey(SpireConstants.RESPONSE_CODE)) {
            try {
                Integer sequenceNumber = Integer.parseInt(parameters.get(SpireConstants.SEQUENCE_NUMBER));
                Integer response = Integer.parseInt(parameters.get(SpireConstants.RESPONSE_CODE));
                message.setSequenceNumber(sequenceNumber);
                message.setResponse(response);
                return message;
            } catch (NumberFormatException e) {
                throw new Exception(e.getMessage());
            }
        }else{
            throw new Exception(String.format("%s and %s are required for MessageID %s (%s)", SpireConstants.SEQUENCE_NUMBER, SpireConstants.RESPONSE_CODE, message.getMsgIdentifier(), message.getClass().getName()));
        }
    }

    public byte[] prepareMessage(Message message){
        return null;
    }
    public Message recoverMessage(byte[] xmlBinaryBuffer){
        new String(xmlBinaryBuffer);
        return null;
    }
}
