/*
 * Tracks one pin pad transaction and reports its progress to a registered SpireCallback. Lifecycle
 * changes go through setTxnStatus, and pin pad status codes are turned into text with a static
 * table before they reach the callback. Supplementary messages are collected and merged into a
 * single EMV string and a sorted tag map. The tags the pin pad must still be asked for are sent
 * out in batches by buildSuplementaryResponseToPinpad. The callback must be set before
 * setLastStatus or setResult is used, and the status must be TERMINATED before setResult for
 * completion to be reported.
 */
package com.android.pinpadspire.api;

import android.util.Log;

import com.android.pinpadspire.api.interfaces.SpireCallback;
import com.android.pinpadspire.api.messages.GetSwipedTransactionDataMessage;
import com.android.pinpadspire.api.messages.Message;
import com.android.pinpadspire.api.messages.ProcessSwipedCardMessage;
import com.android.pinpadspire.api.messages.StartProcessRequest;
import com.android.pinpadspire.api.messages.StatusReportMessage;
import com.android.pinpadspire.api.messages.SuplementaryResponse;
import com.android.pinpadspire.api.messages.SupplementaryMessage;
import com.android.pinpadspire.api.model.AuthorizerResponse;
import com.android.pinpadspire.api.util.TagIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class TransactionFlowHandler {


    /**
     * Largest number of tags put into one SuplementaryResponse. The field is static and not final,
     * so a change here applies to every handler.
     */
    public static int MAX_TAG_PER_SUPPLEMENTARY_MESSAGE = 5;
    private final String TAG = TransactionFlowHandler.class.getSimpleName();
    /**
     * Maps a pin pad status code to readable text. It is filled once by the static initializer and
     * shared by all instances.
     */
    public static Map<Integer, String> reportStatusMap;
    /**
     * Maps a two-digit termination code string to its reason text, as read by
     * getReasonTermination.
     */
    private static Map<String, String> reasonFailedMap;
    private List<String> emvTags;
    /**
     * Position of the first tag in emvTags not yet sent. Tags before it have already gone out in a
     * SuplementaryResponse.
     */
    private int emvTagsIndex = 0;
    private SpireCallback spireCallback;
    private TxnStatus txnStatus;
    /**
     * Supplementary messages in the order they are added. That order sets the order of the
     * segments in dataEmv.
     */
    private List<SupplementaryMessage> lstSuplementaryMsgs = new ArrayList<>();
    private StartProcessRequest initialProcessRequest;
    private Message result;
    private StatusReportMessage lastStatus;
    private PinPadEntryMode txnEntryMode;
    private GetSwipedTransactionDataMessage swipeTransactionData;
    private ProcessSwipedCardMessage swipedCardData;
    private AuthorizerResponse authorizerResponse;
    private SuplementaryResponse currentSuppMgnResponse;
    private boolean supplementaryDataRequested;
    private String dataEmv;
    /**
     * Sorted by tag key. It is only rebuilt by buildDataEmvFromSupMessages or replaced through
     * setEmvData.
     */
    private Map<String, String> emvData;
    private String entryAmount;

    static {
        // Both lookup tables are filled when the class is loaded, before any handler exists.
        initReportStatusMap();
        initReasonFailedMap();
    }

    /**
     * Assigns the status directly instead of calling setTxnStatus, so no callback fires for
     * INITIALIZED.
     */
    public TransactionFlowHandler() {
        txnStatus = TxnStatus.INITIALIZED;
        emvTagsIndex = 0;
        supplementaryDataRequested = false;
        emvTags = new ArrayList<>();
    }

    /**
     * Stores the status and notifies the callback only when one has been set.
     */
    public void setTxnStatus(TxnStatus txnStatus) {
        this.txnStatus = txnStatus;
        if (spireCallback != null) {
            spireCallback.onTransactionUpdate(this, txnStatus);
        }
    }

    /**
     * Calls the callback without checking it, so setSpireCallback must come first. A code missing
     * from reportStatusMap reaches the callback as null text.
     */
    public void setLastStatus(StatusReportMessage lastStatus) {
        this.lastStatus = lastStatus;
        spireCallback.onPinPadTransactionStatusUpdate(this, reportStatusMap.get(lastStatus.getStatusCode()));
    }

    /**
     * Needs setLastStatus to have been called. Returns null for an unknown code.
     */
    public String getPinPadTransactionStatus() {
        return reportStatusMap.get(lastStatus.getStatusCode());
    }

    /**
     * Reports completion only if the status is already TERMINATED. Set the status first, or the
     * result is stored silently.
     */
    public void setResult(Message result) {
        this.result = result;

        if (TxnStatus.TERMINATED == getTxnStatus()) {
            spireCallback.onTransactionCompleted(this);
        }
    }

    /**
     * Rebuilds dataEmv and emvData from scratch on each call. For messages with data "A" then "B",
     * the result is "A", a 0x1C separator, then "B". An empty list gives "" and an empty map.
     */
    public String buildDataEmvFromSupMessages() {
        dataEmv = "";
        emvData = new TreeMap<>();
        for (SupplementaryMessage msg : lstSuplementaryMsgs) {
            // The separator goes only between messages, never before the first one.
            if (dataEmv.length() > 0) {
                // field separator between messages
                dataEmv += "\u001c";
            }
            dataEmv += msg.getData();
            Map<String, String> map = msg.getDataMap();
            map.keySet().forEach(key -> {
                // Logs only tag keys, not their values.
                Log.d(TAG ,"\t [" +key + "] ");
            });
            // When two messages share a tag, the later message's value replaces the earlier one.
            emvData.putAll(map);
        }
        return dataEmv;
    }


    /**
     * Build the next SuplementaryResponse with up to the max allowed
     * pending (not already sent) EMV TAGs, and update the pending
     * EMV TAGs list index.
     * @return the response, or null when no supplementary data is required
     */
    public SuplementaryResponse buildSuplementaryResponseToPinpad() {
        // Null means every tag in emvTags has already been handed out, so callers must check for
        // it.
        if (!requireSupplementaryData()) {
            return null;
        }
        currentSuppMgnResponse = new SuplementaryResponse();
        // The end of the batch is clamped to the list size. With 12 tags and an index of 10, the
        // limit is 15, which is cut to 12, so only tags 10 and 11 are added.
        int limit = emvTagsIndex + MAX_TAG_PER_SUPPLEMENTARY_MESSAGE;
        if (limit > emvTags.size()) {
            limit = emvTags.size();
        }
        for(int i = emvTagsIndex; i < limit; i++) {
            currentSuppMgnResponse.addTag(emvTags.get(i));
        }
        // Advancing the index marks these tags as sent. A second call takes the next batch even if
        // this one was never delivered.
        emvTagsIndex = limit;
        return currentSuppMgnResponse;
    }

    /**
     * Turns the caller's id into the pin pad tag key through TagIds before the lookup. Returns
     * null until buildDataEmvFromSupMessages or setEmvData has filled emvData.
     */
    public String getTagValue(String id) {
        if (emvData == null) {
            return null;
        }
        return emvData.get(TagIds.getTagForPinpad(id));
    }

    /**
     * Codes are grouped by high nibble, for example 0xA0 to 0xAC for card entry and 0xC0 to 0xC7
     * for PIN entry.
     */
    private static void initReportStatusMap() {
        reportStatusMap = new HashMap<>();

        reportStatusMap.put(0x11, "Battery Level Low Warning");

        reportStatusMap.put(0x21, "User Input Started");
        reportStatusMap.put(0x22, "User Input Completed");
        reportStatusMap.put(0x23, "User Input Aborted");
        reportStatusMap.put(0x24, "User Input Timed Out");

        reportStatusMap.put(0xA0, "Card Entry Prompted");
        reportStatusMap.put(0xA1, "Smartcard Inserted");
        reportStatusMap.put(0xA2, "Smartcard Remove Prompted");
        reportStatusMap.put(0xA3, "Smartcard Removed");
        reportStatusMap.put(0xA4, "Card Entry Bypassed");
        reportStatusMap.put(0xA5, "Card Entry Timed Out");
        reportStatusMap.put(0xA6, "Card Entry Aborted");
        reportStatusMap.put(0xA7, "Card Swiped");
        reportStatusMap.put(0xA8, "Card Swipe Error");
        reportStatusMap.put(0xA9, "Contactless Card Tapped");
        reportStatusMap.put(0xAA, "Contactless Card Tap Error");
        reportStatusMap.put(0xAB, "Contactless onDeviceCVM");
        reportStatusMap.put(0xAC, "Contactless Mastercard Declines");

        reportStatusMap.put(0xB0, "Application Selection Started");
        reportStatusMap.put(0xB1, "Application Selection Completed");

        reportStatusMap.put(0xC0, "Pin Entry Started");
        reportStatusMap.put(0xC1, "Pin Entry Completed");
        reportStatusMap.put(0xC2, "Pin Entry Aborted");
        reportStatusMap.put(0xC3, "Pin Entry Bypassed");
        reportStatusMap.put(0xC4, "Pin Entry Timed Out");
        reportStatusMap.put(0xC5, "Last Pin Entry");
        reportStatusMap.put(0xC6, "Invalid PIN entered");
        reportStatusMap.put(0xC7, "PIN Blocked");

        reportStatusMap.put(0xD0, "Amount Confirmation Started");
        reportStatusMap.put(0xD1, "Amount Confirmation Completed");
        reportStatusMap.put(0xD2, "Amount Confirmation Aborted");
        reportStatusMap.put(0xD3, "Amount Confirmation Bypassed");
        reportStatusMap.put(0xD4, "Amount Confirmation Timed Out");

        reportStatusMap.put(0xE0, "DCC Selection Started");
        reportStatusMap.put(0xE1, "DCC Cardholder Currency Selected");
        reportStatusMap.put(0xE2, "DCC Cardholder Currency Not Selected");
        reportStatusMap.put(0xE3, "DCC Selection Timed Out");

        reportStatusMap.put(0xF0, "Gratuity Entry Started");
        reportStatusMap.put(0xF1, "Gratuity Entered");
        reportStatusMap.put(0xF2, "Gratuity Not Entered");

    }

    /**
     * Keys are zero-padded two-digit strings.
     */
    private static void initReasonFailedMap() {
        reasonFailedMap = new HashMap<>();

        reasonFailedMap.put("00", "General Failure");
        reasonFailedMap.put("01", "Application Selection Failure");
        reasonFailedMap.put("02", "Initiate Application Processing Failure");
        reasonFailedMap.put("03", "Read Application Data Failure");
        reasonFailedMap.put("04", "Offline Data Authentication Failure");
        reasonFailedMap.put("05", "Process Restrictions Failure");
        reasonFailedMap.put("06", "Terminal Risk Management Failure");
        reasonFailedMap.put("07", "Cardholder Verification Method Failure");
        reasonFailedMap.put("08", "Terminal Action Analysis Failure");
        reasonFailedMap.put("09", "Card Action Analysis Failure");
        reasonFailedMap.put("10", "Completion Failure");
        reasonFailedMap.put("11", "Transaction Terminated");

        reasonFailedMap.put("12", "No Answer to Reset");
        reasonFailedMap.put("13", "Read Failure");
        reasonFailedMap.put("14", "Card Removed");
        reasonFailedMap.put("15", "User Cancelled");
        reasonFailedMap.put("16", "No Supported Applications");
        reasonFailedMap.put("17", "Card Blocked");
        reasonFailedMap.put("18", "Read Failure");
        reasonFailedMap.put("19", "User time out");
        reasonFailedMap.put("20", "DUKPT Key Failure");
        reasonFailedMap.put("21", "MK/SK Key Failure");
        reasonFailedMap.put("22", "Not allowed");
        reasonFailedMap.put("23", "Aborted");
    }

    /**
     * The code must match the stored form exactly, so "07" finds a reason but "7" returns null.
     */
    public String getReasonTermination(String code) {
        return reasonFailedMap.get(code);
    }

    /**
     * True while unsent tags remain. Always false when emvTags is empty.
     */
    public boolean requireSupplementaryData() {
        return emvTagsIndex < emvTags.size();
    }

    /**
     * Of these states, setResult checks only TERMINATED.
     */
    public enum TxnStatus {
        INITIALIZED, IN_PROGRESS, WAITING_FOR_AUTHORIZER, TERMINATED
    }

    public enum PinPadEntryMode {
        ICC_ENTRY, SWIPE_ENTRY
    }


    public AuthorizerResponse getAuthorizerResponse() {
        return authorizerResponse;
    }

    public SuplementaryResponse getCurrentSuppMgnResponse() {
        return currentSuppMgnResponse;
    }

    public String getDataEmv() {
        return dataEmv;
    }

    public Map<String, String> getEmvData() {
        return emvData;
    }

    public int getEmvTagsIndex() {
        return emvTagsIndex;
    }

    public String getEntryAmount() {
        return entryAmount;
    }

    public StartProcessRequest getInitialProcessRequest() {
        return initialProcessRequest;
    }

    public StatusReportMessage getLastStatus() {
        return lastStatus;
    }

    /**
     * Returns the live list, so messages the caller adds are picked up by the next
     * buildDataEmvFromSupMessages.
     */
    public List<SupplementaryMessage> getLstSuplementaryMsgs() {
        return lstSuplementaryMsgs;
    }

    public Message getResult() {
        return result;
    }

    public SpireCallback getSpireCallback() {
        return spireCallback;
    }

    public GetSwipedTransactionDataMessage getSwipeTransactionData() {
        return swipeTransactionData;
    }

    public ProcessSwipedCardMessage getSwipedCardData() {
        return swipedCardData;
    }

    public PinPadEntryMode getTxnEntryMode() {
        return txnEntryMode;
    }

    public TxnStatus getTxnStatus() {
        return txnStatus;
    }

    public boolean isSupplementaryDataRequested() {
        return supplementaryDataRequested;
    }

    public void setAuthorizerResponse(AuthorizerResponse authorizerResponse) {
        this.authorizerResponse = authorizerResponse;
    }

    public void setCurrentSuppMgnResponse(SuplementaryResponse currentSuppMgnResponse) {
        this.currentSuppMgnResponse = currentSuppMgnResponse;
    }

    public void setDataEmv(String dataEmv) {
        this.dataEmv = dataEmv;
    }

    public void setEmvData(Map<String, String> emvData) {
        this.emvData = emvData;
    }

    /**
     * Does not reset emvTagsIndex. After replacing the list, use setEmvTagsIndex so the batching
     * starts from the intended tag.
     */
    public void setEmvTags(List<String> emvTags) {
        this.emvTags = emvTags;
    }

    /**
     * Setting a lower value makes buildSuplementaryResponseToPinpad hand out those tags again.
     */
    public void setEmvTagsIndex(int emvTagsIndex) {
        this.emvTagsIndex = emvTagsIndex;
    }

    public void setEntryAmount(String entryAmount) {
        this.entryAmount = entryAmount;
    }

    public void setInitialProcessRequest(StartProcessRequest initialProcessRequest) {
        this.initialProcessRequest = initialProcessRequest;
    }

    public void setLstSuplementaryMsgs(List<SupplementaryMessage> lstSuplementaryMsgs) {
        this.lstSuplementaryMsgs = lstSuplementaryMsgs;
    }

    /**
     * Must be set before setLastStatus or setResult is called. setTxnStatus works without it.
     */
    public void setSpireCallback(SpireCallback spireCallback) {
        this.spireCallback = spireCallback;
    }

    /**
     * Only stores the flag, which buildSuplementaryResponseToPinpad and requireSupplementaryData
     * do not read.
     */
    public void setSupplementaryDataRequested(boolean supplementaryDataRequested) {
        this.supplementaryDataRequested = supplementaryDataRequested;
    }

    public void setSwipeTransactionData(GetSwipedTransactionDataMessage swipeTransactionData) {
        this.swipeTransactionData = swipeTransactionData;
    }

    public void setSwipedCardData(ProcessSwipedCardMessage swipedCardData) {
        this.swipedCardData = swipedCardData;
    }

    public void setTxnEntryMode(PinPadEntryMode txnEntryMode) {
        this.txnEntryMode = txnEntryMode;
    }
}
