/*
 * Interface for receiving the provider's events: log lines, Bluetooth binder state, each sent
 * message with its Bluetooth result, parsed pinpad responses, mode and device-status changes, and
 * transaction progress through a TransactionFlowHandler up to completion.
 */
package com.android.pinpadspire.api.interfaces;

import com.android.pinpadspire.api.SpirePinPadProvider;
import com.android.pinpadspire.api.TransactionFlowHandler;
import com.android.pinpadspire.api.messages.Message;
import com.android.pinpadspire.api.util.DeviceStatus;
import com.gartetra.andbtbinder.enums.BtReturn;

/**
 * Events of the pinpad provider, delivered to the screen that drives it.
 */
public interface SpireCallback {

    void printSpireLog(String log);

    void onBTBinderUpdate(boolean binded);

    /**
     * result is the BtReturn for sending this message, so an implementer can tell a send failure
     * from a pinpad refusal.
     */
    void onRequestSend(Message message, BtReturn result);

    void onPinPadResponse(Message message, String data, boolean finished);

    void onPinPadModeChange(SpirePinPadProvider.PinPadMode pinPadMode);

    void onPinPadStatusUpdate(DeviceStatus deviceStatus);

    void onTransactionUpdate(TransactionFlowHandler flowHandler, TransactionFlowHandler.TxnStatus txnStatus);

    void onPinPadTransactionStatusUpdate(TransactionFlowHandler flowHandler, String transactionStatus);

    void onTransactionCompleted(TransactionFlowHandler flowHandler);
}
