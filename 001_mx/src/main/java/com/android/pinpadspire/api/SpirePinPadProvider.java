package com.android.pinpadspire.api;

import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.android.pinpadspire.api.exception.BadDeviceStateSpireException;
import com.android.pinpadspire.api.exception.DeviceConnectSpireException;
import com.android.pinpadspire.api.exception.SpireException;
import com.android.pinpadspire.api.exception.UnsupportedMessageSpireException;
import com.android.pinpadspire.api.interfaces.OnlineAuthorizerHandler;
import com.android.pinpadspire.api.interfaces.SpireCallback;
import com.android.pinpadspire.api.interfaces.TimeoutExecutor;
import com.android.pinpadspire.api.messages.AbstractResponse;
import com.android.pinpadspire.api.messages.AcknowledgeMessage;
import com.android.pinpadspire.api.messages.Message;
import com.android.pinpadspire.api.messages.ProcessSwipedCardResponse;
import com.android.pinpadspire.api.messages.StartProcessRequest;
import com.android.pinpadspire.api.model.Merchant;
import com.android.pinpadspire.api.model.SpireDeviceInfo;
import com.android.pinpadspire.api.model.Terminal;
import com.android.pinpadspire.api.model.TransactionData;
import com.android.pinpadspire.api.util.DeviceStatus;
import com.android.pinpadspire.api.util.MessageBuilder;
import com.android.pinpadspire.api.util.PinpadTimeoutRunnable;
import com.android.pinpadspire.api.util.SpireCommands;
import com.android.pinpadspire.api.util.SpireConstants;
import com.android.pinpadspire.api.util.TagIds;
import com.gartetra.andbtbinder.enums.BtReturn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Provide a way to manage the Spire pinpad device.<br />
 * Handle the Bluetooth connection with the pinpad device.<br />
 * Also allows to send a command to the pinpad<br />
 * Contains the logic regarding the Transaction Flow<br />
 *
 */
public class SpirePinPadProvider {

	private final String TAG 												= "SpirePinPadHandler";

	private static final int DEFAULT_PIN_PAD_RESPONSE_TIMEOUT				= 30;

	private static final int DEFAULT_BUFFER_SIZE							= 300;

	private SpireCallback spireCallback;

	private PinPadMode pinPadMode;

	private PinpadTimeoutRunnable timeoutHandler;

	private CountDownTimer timeoutTimer;

	private TransactionFlowHandler flowHandler;

	private int maxTagPerSupplementaryMessage;

	private boolean waitingForPinPadResponse 								= false;

	private int pinpadResponseTimeout;

	private boolean btBindedProvider;

	private BTDeviceHelper btDeviceHelper;

	private SpireBluetoothDelegate spireBluetoothDelegate;

	private DeviceStatus pinpadDeviceStatus;

	private Terminal terminal;

	private Merchant merchant;

	private TransactionData transactionData;

	private OnlineAuthorizerHandler onlineAuthorizerHandler;

	private MessageBuilder messageBuilder;

	private List<String> txnEmvTagsOnlineValidation;

	private List<String> txnEmvTagsCompleteTxn;

	private boolean boundeBTModule;


	/**
	 * Static singleton instance of Spire pin pad provider.
	 */
	private static SpirePinPadProvider singleton;

	/**
	 * Static getter for the instance that correspond to singleton pattern.
	 *
	 * Creates the provider on first call; on later calls the existing instance
	 * is updated with the given callback and activity.
	 *
	 * @param spirePinPadProviderCallback - Callback receiving the pinpad events.
	 * @param activity - Activity used by the Bluetooth helper.
	 */
	public static SpirePinPadProvider getProviderInstance(SpireCallback spirePinPadProviderCallback,Activity activity){
		// Only the first call builds the provider. Later calls pass the new callback and activity
		// to the existing delegate, Bluetooth helper and provider, so events reach the newest
		// caller.
		if(singleton == null){
			singleton = new SpirePinPadProvider(spirePinPadProviderCallback,activity);
		}else{
			// The delegate gets the callback before the helper is rebound to it, so the helper
			// never holds a delegate that still points at the old callback.
			singleton.getSpireBluetoothDelegate().setSpireCallback(spirePinPadProviderCallback);
			singleton.getBtDeviceHelper().updateActivity(activity,singleton.getSpireBluetoothDelegate());
			singleton.setSpireCallback(spirePinPadProviderCallback);
		}
		return  singleton;
	}


	public static void destroyProvider(){
		// The device is disconnected and the helper dropped before the singleton is cleared. The
		// next getProviderInstance call then builds a fresh provider with a new helper.
		if(singleton !=null && singleton.btDeviceHelper !=null){
			singleton.cancelTimer();
			singleton.btDeviceHelper.disconnectDevice();
			singleton.btDeviceHelper = null;
		}
		singleton = null;

	}

	private SpirePinPadProvider(SpireCallback spireCallback,Activity activity) {
		Log.d(TAG, "Creating new SpirePinPadProvider");
		// Must be assigned before setPinPadMode below, which calls
		// spireCallback.onPinPadModeChange. A null callback fails there.
		this.spireCallback  = spireCallback;

		messageBuilder = new MessageBuilder(this);
		btBindedProvider = false;
		// The delegate has to exist before the helper, since the helper is constructed with it.
		spireBluetoothDelegate = createSpireBluetoothDelegate(spireCallback,activity);
		BTDeviceHelper btDeviceHelper = new BTDeviceHelper(activity,spireBluetoothDelegate);
		// The field is set directly, not through setPinpadDeviceStatus. That method needs
		// btDeviceHelper, which is not assigned yet, and it would also fire a status callback and
		// clear saved device info during construction.
		pinpadDeviceStatus = DeviceStatus.DISCONNECTED;
		setBtDeviceHelper(btDeviceHelper);

		setPinPadMode(PinPadMode.NONE);
		// Defaults: 5 tags per supplementary message, and a response timeout in seconds (30
		// becomes 30000 ms in the countdown timer).
		maxTagPerSupplementaryMessage 	= 5;
		pinpadResponseTimeout 			= DEFAULT_PIN_PAD_RESPONSE_TIMEOUT;
		terminal						= Terminal.buildTerminal();
		merchant						= Merchant.buildMerchant();
		transactionData					= TransactionData.buildTransactionData();
		// Online validation tags must be built first because initEmvTagsCompleteTxn copies them.
		// Reversing the two calls leaves the complete-transaction list empty.
		initEmvTagsOnlineValidation();
		initEmvTagsCompleteTxn();

	}

	/**
	 * Also assigns the spireBluetoothDelegate field, so calling this later replaces the delegate
	 * the provider holds.
	 */
	public SpireBluetoothDelegate createSpireBluetoothDelegate(SpireCallback spireCallback,Activity activity){
		spireBluetoothDelegate = new SpireBluetoothDelegate();
		spireBluetoothDelegate.setSpireCallback(spireCallback);
		spireBluetoothDelegate.setSpirePinPadProvider(this);

		return spireBluetoothDelegate;
	}

	/**
	 * Executes the command according to commandId without additional data.
	 *
	 * @param commandId - Id of the command to be executed.
	 * @return	Result of sending the command
	 */
	public BtReturn executeCommand(int commandId) throws SpireException {
		return executeCommand(commandId,null);
	}
	/**
	 * Executes the command according to commandId with the addittionalData given<br />
	 * The data will be the one needed for sending a command data. This could need some method call prior this one.<br />
	 * The pinpad device must be CONNECTED, otherwise a {@link BadDeviceStateSpireException} is raised. You could know the status from
	 * {@link SpireCallback#onPinPadStatusUpdate(DeviceStatus)}
	 * <br />
	 * You must create and call this command according to the sequence antecessor commands/responses.
	 *
	 * @param commandId - Id of the command to be executed. Unknown ids raise an {@link UnsupportedMessageSpireException}.
	 * @param addittionalData - Map containing the additional data associated to the command to be executed.<br />
	 * 		Those key values depends on the command being executed.
	 *
	 * @return	Result of sending the command
	 */
	public BtReturn executeCommand(int commandId, Map<String, String> addittionalData) throws SpireException {
		// Every command requires CONNECTED, including unknown ids, which are checked only after
		// this test.
		if(!DeviceStatus.CONNECTED.equals(pinpadDeviceStatus)){
			throw new BadDeviceStateSpireException("Device not connected for executeCommand",pinpadDeviceStatus);
		}

		Log.i(TAG, "Command ID be executed: " + commandId);
		BtReturn result = null;
		AbstractResponse abstractResponseToSend;
		Message messageToSend;
		try {
			switch (commandId) {
			case SpireCommands.STANDBY_ID:
				messageToSend = messageBuilder.processStandByInitRequest();
				break;
			case SpireCommands.START_PROCESS_ID:
				messageToSend = messageBuilder.processStartProcessRequest(addittionalData);
				// The flow handler is created only after the send returns OK. sendCommand throws
				// on any other result, so a failed send never leaves a flow behind.
				result = sendCommand(messageToSend);
				if(result != null  && BtReturn.OK.equals(result)){
					flowHandler = new TransactionFlowHandler();
					flowHandler.setSpireCallback(spireCallback);
					// The entry amount is read from the "AUTH_AMOUT" key. Callers must use that
					// exact key and pass a non-null map; otherwise the failure is wrapped as a
					// SpireException below.
					flowHandler.setEntryAmount(addittionalData.get(SpireConstants.AUTH_AMOUT));
					flowHandler.setTxnStatus(TransactionFlowHandler.TxnStatus.IN_PROGRESS);
					flowHandler.setInitialProcessRequest((StartProcessRequest)messageToSend);
				}else{
					Log.e(TAG, "An error ocurred sending the data");
					throw new SpireException("An error ocurred sending the data to Spire. Result of sending ["+result+"]");
				}
				// Returns here because this message has already been sent. Falling through would
				// send it a second time after the switch.
				return result;
			case SpireCommands.TRANSACTION_MODE_INITIALIZATION_ID:
				messageToSend = messageBuilder.processTransactionModeInitRequest(terminal,merchant);
				break;
			case SpireCommands.CONTROL_ID:
				messageToSend = messageBuilder.processControlRequest();
				break;
			case SpireCommands.PROCESS_SWIPED_CARD_ID:
				abstractResponseToSend = messageBuilder.prepareProcessSwipedCardResponse(addittionalData);
				result = sendCommand(abstractResponseToSend);
				if(result != null  && BtReturn.OK.equals(result)){
					String transactionResult = ((ProcessSwipedCardResponse) abstractResponseToSend).getTransactionResult();
					// Transaction results "0" to "3" end an active transaction, storing this
					// response as its result. Any other value leaves the transaction running.
					if(	    transactionResult.equalsIgnoreCase("0") ||
							transactionResult.equalsIgnoreCase("1") ||
							transactionResult.equalsIgnoreCase("2") ||
							transactionResult.equalsIgnoreCase("3")){
						if(isActiveTransaction()){
							Log.d(TAG, "Transaction active ... ");
							// The status is set to TERMINATED before the result is stored on the
							// flow handler.
							terminateTransaction();
							getFlowHandler().setResult(abstractResponseToSend);
						}
					}
				}else{
					Log.e(TAG, "An error ocurred sending the data");
					throw new SpireException("An error ocurred sending the data to Spire. Result of sending ["+result+"]");
				}

				return result;
			case SpireCommands.GET_KEY_INFORMATION_ID:
				messageToSend = messageBuilder.processGetKeyInformationRequest();
				break;
			case SpireCommands.GET_TRANSACTION_AND_APPLICATION_DATA_ID:
				messageToSend = messageBuilder.prepareGetTransactionDataAndAppResponse(addittionalData);
				break;
			case SpireCommands.GO_ONLINE_ID:
				messageToSend = messageBuilder.prepateGoOnlineResponse(addittionalData);
				break;
			case SpireCommands.COMPLETE_TRANSACTION_ID:
				messageToSend = messageBuilder.prepareCompleteTransactionResponse(addittionalData);
				break;
			case SpireCommands.STATUS_MESSAGE_ID:
				messageToSend = messageBuilder.prepareStatusReportResponse(addittionalData);
				break;
			case SpireCommands.GET_CASHBACK_AMOUNT_ID:
				messageToSend = messageBuilder.prepareGetCashbackAmountResponse(addittionalData);
				break;
			case SpireCommands.CARD_DETAILS_ID:
				messageToSend = messageBuilder.prepareCardDetailsResponse(addittionalData);
				break;
			case SpireCommands.GET_SWIPED_TRANSACTION_DATA_ID:
				messageToSend = messageBuilder.prepareGetSwipedTransactionDataResponse(addittionalData);
				break;
			case SpireCommands.GET_INFORMATION_ID:
				messageToSend = messageBuilder.processGetInformationRequest();
				break;
			case SpireCommands.ACKNOWLEDGE_ID:
				messageToSend = new AcknowledgeMessage();
				break;
			case SpireCommands.SUPPLEMENTARY_REQUEST_ID:
				messageToSend = messageBuilder.prepareSupplementaryResponse(addittionalData);
				break;
			default:
				throw new UnsupportedMessageSpireException(commandId, "");
			}
		} catch (SpireException e) {
			e.printStackTrace();
			Log.d(TAG, "An error ocurred  trying to send command: [" + e.getMessage()+"]");
			if(isActiveTransaction()){
				terminateTransaction();
				getFlowHandler().setResult(null);
			}
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			Log.d(TAG, "An error ocurred  trying to send command: [" + e.getMessage()+"]");
			if(isActiveTransaction()){
				terminateTransaction();
				getFlowHandler().setResult(null);
			}
			// Non-Spire exceptions are rethrown as SpireException carrying only the original
			// message.
			throw new SpireException(e.getMessage());
		}

		// This send is outside the try above, so its failure propagates without terminating an
		// active transaction. A builder that returns null yields UNSUPPORTED and nothing is sent.
		if (messageToSend != null) {
			result = sendCommand(messageToSend);
		} else {
			result = BtReturn.UNSUPPORTED;
		}
		return result;
	}


	private  BtReturn  sendCommand(Message m) throws SpireException{
		return sendCommand(m,DEFAULT_BUFFER_SIZE);
	}

	/**
	 * Sends the message to the pinpad and notifies {@link SpireCallback#onRequestSend} on success.<br />
	 * <br />
	 * @param messageToSend Message to be sent.
	 * @param size Buffer size for this data (currently not used)
	 * @return result of sending the command
	 */
	private BtReturn sendCommand(Message messageToSend,int size) throws SpireException{
		BtReturn result;
		// Every non-OK result throws, so callers only ever receive OK. onRequestSend fires only
		// after a successful send.
		byte[] sendData = messageToSend.getByteMessage();
		result = btDeviceHelper.getBluetoothManager().send(sendData, sendData.length);

		Log.d(TAG, "Result of send [" + result+"]");
		if(!BtReturn.OK.equals(result)){
			Log.e(TAG, "An error ocurred sending the data");
			throw new SpireException("An error ocurred sending the data to Spire. Result of sending ["+result+"]");
		}else{
			spireCallback.onRequestSend(messageToSend, result);
		}
		return result;
	}

	/**
	 * Informs whether there is an active transaction
	 * @return true if the transaction is in progress or waiting for the authorizer
	 */
	public boolean isActiveTransaction() {
		// A missing flow handler counts as no active transaction.
		return  getFlowHandler() != null &&
				(getFlowHandler().getTxnStatus() == TransactionFlowHandler.TxnStatus.IN_PROGRESS ||
						getFlowHandler().getTxnStatus()==  TransactionFlowHandler.TxnStatus.WAITING_FOR_AUTHORIZER);
	}

	/**
	 * Marks the current transaction as terminated
	 * @return always true
	 */
	public boolean terminateTransaction() {
		// Requires a non-null flow handler. Callers check isActiveTransaction first.
		getFlowHandler().setTxnStatus(TransactionFlowHandler.TxnStatus.TERMINATED);
		return true;
	}

	/**
	 * Sends an approved authorizer response to the pinpad
	 * @return always true
	 * @throws Exception
	 */
	public boolean sendAuthorizerResponse() throws Exception{
		// Always sends the same fixed field values through command 46. It therefore needs a
		// CONNECTED device, and it propagates any SpireException from executeCommand.
		Map<String, String> additionalData = new HashMap<String, String>();
		additionalData.put(SpireConstants.RESPONSE_CODE, String.valueOf(SpireConstants.REQUEST_SUCCESSFULLY_PROCESSED));
		additionalData.put(SpireConstants.RESULT, "2");
		additionalData.put(SpireConstants.ISSUER_RESPONSE, "1");
		additionalData.put(SpireConstants.ISSUER_AUTH_RESPONSE_CODE, "00");
		executeCommand(SpireCommands.GO_ONLINE_ID, additionalData);
		return true;
	}

	/**
	 * Method to start the  timeout timer.
	 * The purpose is to monitor the status of the PinPad while waiting for some response from it.
	 */
	private void startWaitingForPinPadTimer(){
		// The CountDownTimer is built on the app's main looper thread, and only while none exists
		// yet. The duration is pinpadResponseTimeout seconds with 1000 ms ticks, e.g. 30 gives
		// 30000 ms.
		if (timeoutTimer == null) {
			Handler handler = new Handler(getBtDeviceHelper().getAppContext().getMainLooper());
		    Runnable runnable = new Runnable() {
		        @Override
		        public void run() {
		        	timeoutTimer = new CountDownTimer(pinpadResponseTimeout * 1000, 1000) {
		        	     public void onTick(long millisUntilFinished) {
		        	     }
		        	     public void onFinish() {
		        	         if(pinpadDeviceStatus.equals(DeviceStatus.CONNECTED)){
		        	         }
		        	     }
		        	};
		        	timeoutTimer.start();
		        }
		    };
		    handler.post(runnable);
		} else {
			timeoutTimer.start();
		}
	}

	/**
	 * Sets the Pin Pad Mode and calls to {@link SpireCallback#onPinPadModeChange(PinPadMode)}.
	 *
	 * @param pinPadMode
	 */
	public void setPinPadMode(PinPadMode pinPadMode) {
		this.pinPadMode = pinPadMode;
		spireCallback.onPinPadModeChange(pinPadMode);
	}


	/**
	 * @param waitingForPinPadResponse Sets whether is waiting from PinPad for some response.
	 */
	public void setWaitingForPinPadResponse(boolean waitingForPinPadResponse) {
		this.waitingForPinPadResponse = waitingForPinPadResponse;
		// true starts the response timer; false cancels it if one has been built.
		if(waitingForPinPadResponse){
			startWaitingForPinPadTimer();
		} else{
			if (timeoutTimer != null) {
				timeoutTimer.cancel();
			}
		}
	}

	/**
	 * Cancels the timer
	 */
	public void cancelTimer(){
		// Stops only the connection timeout from initTimeoutHandlerForConnection, not the response
		// countdown timer.
		if(timeoutHandler!=null){
			 timeoutHandler.stopTimer();
		}
	}
	
	/**
	 * Sets the status of the PinPad device.
	 * Also, the status change is notified to the {@link SpireCallback#onPinPadStatusUpdate(DeviceStatus)}.
	 * According to the status, could save info regarding the device.
	 *
	 * @param status The new status.
	 */
	public void setPinpadDeviceStatus(DeviceStatus status) {
		// The field is set before the callback runs, so getPinpadDeviceStatus already returns the
		// new status inside it.
		this.pinpadDeviceStatus = status;
		switch (status) {
		// CONNECTED saves device info. DISCONNECTED falls through to FAILED_RECONNECT, and both
		// clear the stored info. Other statuses only notify.
		case CONNECTED:
			getBtDeviceHelper().saveDeviceInfoStatus(status);
			break;
		case DISCONNECTED:
		case FAILED_RECONNECT:
			SpireContext.clearDeviceInfo(getBtDeviceHelper().getAppContext());
		default:
			break;
		}

		spireCallback.onPinPadStatusUpdate(status);
	}


	/**
	 * Inits the list with the needed EMV tags for online validation
	 */
	private void initEmvTagsOnlineValidation() {
		// Each tag is converted with TagIds.getTagForPinpad before being stored, in the order
		// listed.
		txnEmvTagsOnlineValidation = new ArrayList<String>();
		txnEmvTagsOnlineValidation.add(TagIds.getTagForPinpad("9F27")); // Cryptogram info
		txnEmvTagsOnlineValidation.add(TagIds.getTagForPinpad("95")); // TVR
		txnEmvTagsOnlineValidation.add(TagIds.getTagForPinpad("9F26")); // Cryptogram
		txnEmvTagsOnlineValidation.add(TagIds.getTagForPinpad("9F02")); // Amount, Authorised (Numeric)
		txnEmvTagsOnlineValidation.add(TagIds.getTagForPinpad("9F03")); // Amount, Other (Numeric)
		txnEmvTagsOnlineValidation.add(TagIds.getTagForPinpad("82")); // AIP
		txnEmvTagsOnlineValidation.add(TagIds.getTagForPinpad("9F36")); // ATC
		txnEmvTagsOnlineValidation.add(TagIds.getTagForPinpad("9F1A")); // Terminal Country Code
		txnEmvTagsOnlineValidation.add(TagIds.getTagForPinpad("5F2A")); // Transaction Currency Code
		txnEmvTagsOnlineValidation.add(TagIds.getTagForPinpad("9A")); // Transaction Date
		txnEmvTagsOnlineValidation.add(TagIds.getTagForPinpad("9C")); // Transaction Type
		txnEmvTagsOnlineValidation.add(TagIds.getTagForPinpad("9F37")); // Unpredictable Number
		txnEmvTagsOnlineValidation.add(TagIds.getTagForPinpad("9F10")); // ICC Application Data
		txnEmvTagsOnlineValidation.add(TagIds.getTagForPinpad("9F1E")); // IFD Serial Number
		txnEmvTagsOnlineValidation.add(TagIds.getTagForPinpad("9F33")); // Terminal Capabilities
		txnEmvTagsOnlineValidation.add(TagIds.getTagForPinpad("9F09")); // Terminal Application Version Num
		txnEmvTagsOnlineValidation.add(TagIds.getTagForPinpad("8C")); // CDOL 1
		txnEmvTagsOnlineValidation.add(TagIds.getTagForPinpad("84")); // DF Name
		txnEmvTagsOnlineValidation.add(TagIds.getTagForPinpad("5F34")); // PAN Seq. No.
		txnEmvTagsOnlineValidation.add(TagIds.getTagForPinpad("5A")); // PAN
		txnEmvTagsOnlineValidation.add(TagIds.getTagForPinpad("D7")); // Date from
		txnEmvTagsOnlineValidation.add(TagIds.getTagForPinpad("D9")); // Date to
		txnEmvTagsOnlineValidation.add(TagIds.getTagForPinpad("56")); // Track 1
		txnEmvTagsOnlineValidation.add(TagIds.getTagForPinpad("57")); // Track 2

	}

	/**
	 * Inits the list with the needed EMV tags for completing a txn
	 */
	private void initEmvTagsCompleteTxn() {
		txnEmvTagsCompleteTxn = new ArrayList<String>();
		// Copies the online list's contents at this moment. Replacing that list later through its
		// setter does not change this one.
		if(txnEmvTagsOnlineValidation != null){
			txnEmvTagsCompleteTxn.addAll(txnEmvTagsOnlineValidation);
		}
	}

	/**
	 * Gets the last device connected and return the result
	 * @return
	 */
	public SpireDeviceInfo getDeviceFromContext(){
		return getBtDeviceHelper().getDeviceFromContext();
	}

	public BtReturn connectDiscoveredDevice(String btDeviceAddress)throws SpireException{

		// Only a connect already in progress is rejected. Any other status, including CONNECTED,
		// lets a new connection start.
		if(getPinpadDeviceStatus().equals(DeviceStatus.CONNECTING) ||getPinpadDeviceStatus().equals(DeviceStatus.RECONNECTING) ){
			throw new BadDeviceStateSpireException("connectDiscoveredDevice",getPinpadDeviceStatus());
		}

		if(btDeviceHelper == null){
			throw new SpireException("BT Device Helper is not available");
		}
		// The selected device is recorded before either connect path, since both connect to the
		// helper's selected device.
		btDeviceHelper.setBtSelectedDevice(btDeviceAddress);
		// On the bounce path the status becomes CONNECTING and OK is returned without a connect
		// result. The outcome arrives later through status updates or the connection timeout.
		if(isBoundeBTModule()){
			setPinpadDeviceStatus(DeviceStatus.CONNECTING);
			btDeviceHelper.bounceBTMofuleBeforeConnect(this);
			initTimeoutHandlerForConnection();
			return BtReturn.OK;
		}else{
			BtReturn btReturn = btDeviceHelper.connectDiscoveredDevice();
			if (BtReturn.OK.equals(btReturn)) {
				// CONNECTING is reported only after the helper accepts the connect. Otherwise the
				// status becomes FAILED and the call throws.
				setPinpadDeviceStatus(DeviceStatus.CONNECTING);
				initTimeoutHandlerForConnection();
			}else{
				setPinpadDeviceStatus(DeviceStatus.FAILED);
				throw new DeviceConnectSpireException("Error connecting to device",btDeviceAddress, btReturn);
			}
			return btReturn;
		}

	}

	private void initTimeoutHandlerForConnection(){
		// When the timeout expires, the status becomes DISCONNECTED, the Bluetooth module is
		// restarted and a toast is shown on the app context.
		timeoutHandler = new PinpadTimeoutRunnable(getBtDeviceHelper().getAppContext(), PinpadTimeoutRunnable.DEFAULT_PIN_PAD_CONNECTION_TIMEOUT, new TimeoutExecutor() {

			@Override
			public void onTimeoutPinpad() {
				setPinpadDeviceStatus(DeviceStatus.DISCONNECTED);
				btDeviceHelper.getBluetoothManager().restartBluetoothModule();
				Toast.makeText(getBtDeviceHelper().getAppContext(), "Pinpad Timeout", Toast.LENGTH_LONG).show();
			}
		});
		timeoutHandler.startTimer();
	}

	/**
	 * Disconnects the connected device.<br />
	 * In case the operation could not be performed a {@link SpireException} is raised.
	 * @throws SpireException
	 */
	public BtReturn disconnectDevice() throws SpireException{
		// Disconnecting is allowed only from CONNECTED.
		if(!getPinpadDeviceStatus().equals(DeviceStatus.CONNECTED)){
			throw new BadDeviceStateSpireException("disconnectDevice",getPinpadDeviceStatus());
		}
		if(btDeviceHelper == null){
			throw new SpireException("BT Device Helper is not available");
		}
		BtReturn btReturn = btDeviceHelper.disconnectDevice();
		if (!BtReturn.OK.equals(btReturn)) {
			throw new DeviceConnectSpireException("Error connecting to device",btDeviceHelper.getDeviceName(), btReturn);
		}
		return btReturn;
	}

	public void releaseConnection(){
		if(btDeviceHelper!=null){
			btDeviceHelper.releaseServiceConnection();
		}
	}

	public boolean isBtServiceBinded(){
		if(btDeviceHelper != null){
			return btDeviceHelper.isBtBinded();
		}
		return false;
	}

	/**
	 * Private; only getProviderInstance swaps the callback, so the delegate and provider get the
	 * new callback together.
	 */
	private void setSpireCallback(SpireCallback spireCallback) {
		this.spireCallback = spireCallback;
	}


	public BTDeviceHelper getBtDeviceHelper() {
		return btDeviceHelper;
	}

	public TransactionFlowHandler getFlowHandler() {
		return flowHandler;
	}

	public int getMaxTagPerSupplementaryMessage() {
		return maxTagPerSupplementaryMessage;
	}

	public Merchant getMerchant() {
		return merchant;
	}

	public OnlineAuthorizerHandler getOnlineAuthorizerHandler() {
		return onlineAuthorizerHandler;
	}

	public PinPadMode getPinPadMode() {
		return pinPadMode;
	}

	public DeviceStatus getPinpadDeviceStatus() {
		return pinpadDeviceStatus;
	}

	public int getPinpadResponseTimeout() {
		return pinpadResponseTimeout;
	}

	public SpireBluetoothDelegate getSpireBluetoothDelegate() {
		return spireBluetoothDelegate;
	}

	public SpireCallback getSpireCallback() {
		return spireCallback;
	}


	public Terminal getTerminal() {
		return terminal;
	}

	public PinpadTimeoutRunnable getTimeoutHandler() {
		return timeoutHandler;
	}

	public TransactionData getTransactionData() {
		return transactionData;
	}

	public List<String> getTxnEmvTagsCompleteTxn() {
		return txnEmvTagsCompleteTxn;
	}

	public List<String> getTxnEmvTagsOnlineValidation() {
		return txnEmvTagsOnlineValidation;
	}

	public boolean isBoundeBTModule() {
		return boundeBTModule;
	}

	public boolean isBtBindedProvider() {
		return btBindedProvider;
	}

	public boolean isWaitingForPinPadResponse() {
		return waitingForPinPadResponse;
	}

	public void setBoundeBTModule(boolean boundeBTModule) {
		this.boundeBTModule = boundeBTModule;
	}

	public void setBtBindedProvider(boolean btBindedProvider) {
		this.btBindedProvider = btBindedProvider;
	}

	public void setBtDeviceHelper(BTDeviceHelper btDeviceHelper) {
		this.btDeviceHelper = btDeviceHelper;
	}

	public void setFlowHandler(TransactionFlowHandler flowHandler) {
		this.flowHandler = flowHandler;
	}

	public void setMaxTagPerSupplementaryMessage(int maxTagPerSupplementaryMessage) {
		this.maxTagPerSupplementaryMessage = maxTagPerSupplementaryMessage;
	}

	public void setMerchant(Merchant merchant) {
		this.merchant = merchant;
	}

	public void setOnlineAuthorizerHandler(
			OnlineAuthorizerHandler onlineAuthorizerHandler) {
		this.onlineAuthorizerHandler = onlineAuthorizerHandler;
	}

	public void setPinpadResponseTimeout(int pinpadResponseTimeout) {
		this.pinpadResponseTimeout = pinpadResponseTimeout;
	}

	public void setSpireBluetoothDelegate(SpireBluetoothDelegate spireBluetoothDelegate) {
		this.spireBluetoothDelegate = spireBluetoothDelegate;
	}

	public void setTerminal(Terminal terminal) {
		this.terminal = terminal;
	}

	public void setTimeoutHandler(PinpadTimeoutRunnable timeoutHandler) {
		this.timeoutHandler = timeoutHandler;
	}

	public void setTransactionData(TransactionData transactionData) {
		this.transactionData = transactionData;
	}

	public void setTxnEmvTagsCompleteTxn(List<String> txnEmvTagsCompleteTxn) {
		this.txnEmvTagsCompleteTxn = txnEmvTagsCompleteTxn;
	}

	public void setTxnEmvTagsOnlineValidation(
			List<String> txnEmvTagsOnlineValidation) {
		this.txnEmvTagsOnlineValidation = txnEmvTagsOnlineValidation;
	}

	/**
	 * enum values:<br />
	 * -NONE, <br />
	 * -STAND_BY_MODE, <br />
	 * -TRANSACTION_MODE.<br />
	 *
	 */
	public enum PinPadMode {
		NONE,
		STAND_BY_MODE,
		TRANSACTION_MODE
	}
}
