package com.android.pinpadspire.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.android.pinpadspire.api.exception.SpireException;
import com.android.pinpadspire.api.interfaces.SpireCallback;
import com.android.pinpadspire.api.messages.CompleteTransactionMessage;
import com.android.pinpadspire.api.messages.Message;
import com.android.pinpadspire.api.messages.StartProcessRequest;
import com.android.pinpadspire.api.util.MessageBuilder;
import com.android.pinpadspire.api.util.DeviceStatus;
import com.gartetra.andbtbinder.enums.BtReturn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A chip payment through the Spire pin pad, reached over the andbt binder service. */
@RunWith(RobolectricTestRunner.class)
public class SpirePinPadProviderTest {

    /** The screen's side: starts the sale once the pin pad is in transaction mode. */
    static class Screen implements SpireCallback {
        SpirePinPadProvider provider;
        TransactionFlowHandler completed;
        final List<String> statuses = new ArrayList<>();
        @Override public void printSpireLog(String log) { }
        @Override public void onBTBinderUpdate(boolean binded) { }
        @Override public void onRequestSend(Message message, BtReturn result) { }
        @Override public void onPinPadResponse(Message message, String data, boolean finished) { }
        @Override public void onPinPadStatusUpdate(DeviceStatus deviceStatus) { }
        @Override public void onTransactionUpdate(TransactionFlowHandler h, TransactionFlowHandler.TxnStatus s) { }
        @Override public void onPinPadTransactionStatusUpdate(TransactionFlowHandler h, String status) { statuses.add(status); }
        @Override public void onTransactionCompleted(TransactionFlowHandler h) { completed = h; }
        @Override public void onPinPadModeChange(SpirePinPadProvider.PinPadMode mode) {
            if (mode != SpirePinPadProvider.PinPadMode.TRANSACTION_MODE) return;
            Map<String, String> params = new HashMap<>();
            params.put("PROCESS_TYPE", "2");
            params.put("TXN_TYPE", "00");
            params.put("AUTH_AMOUT", "150.5");
            params.put("OTHER_AMOUT", "0");
            try { provider.executeCommand(41, params); } catch (SpireException e) { throw new RuntimeException(e); }
        }
    }

    final SpirePinPad pinPad = new SpirePinPad();
    final Screen screen = new Screen();
    SpirePinPadProvider provider;

    @Before
    public void bindToAndbt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        pinPad.bindInto(activity.getApplication());
        provider = SpirePinPadProvider.getProviderInstance(screen, activity);
        screen.provider = provider;
        ShadowLooper.idleMainLooper();
    }

    @After
    public void release() {
        provider.releaseConnection();
        SpirePinPadProvider.destroyProvider();
    }

    @Test
    public void chipPaymentIsAuthorizedOnlineAndCompleted() throws Exception {
        pinPad.card.put("5A00", "4111111111111111");
        pinPad.card.put("9F26", "1122334455667788");
        pinPad.card.put("D700", "ENCTRACK\u001fFFFF9876543210E00001");
        final List<String> authorized = new ArrayList<>();
        provider.setOnlineAuthorizerHandler((p, params) -> {
            authorized.add(p.getFlowHandler().getTagValue("5A") + " " + p.getFlowHandler().getTagValue("9F26"));
            return approve(p, params);
        });

        assertEquals(BtReturn.OK, provider.connectDiscoveredDevice("PosMate 1"));
        ShadowLooper.idleMainLooper();

        assertEquals(DeviceStatus.CONNECTED, provider.getPinpadDeviceStatus());
        assertTrue(pinPad.received.get(1), pinPad.received.get(1).startsWith("410" + "2\u001c00\u001c000000015050\u001c000000000000\u001c\u001c32\u001c"));
        assertEquals(List.of("4111111111111111 1122334455667788"), authorized);
        assertEquals(TransactionFlowHandler.TxnStatus.TERMINATED, screen.completed.getTxnStatus());
        assertEquals("0", ((CompleteTransactionMessage) screen.completed.getResult()).getTransactionResult());
        assertEquals("ENCTRACK\u001fFFFF9876543210E00001", screen.completed.getTagValue("D7"));
    }

    @Test
    public void messageBuilderFormatsAmountsAndRequiresSequenceAndResponse() throws Exception {
        MessageBuilder builder = new MessageBuilder(provider);
        Map<String, String> params = new HashMap<>();
        params.put("AUTH_AMOUT", "12.5");
        assertEquals("000000001250", ((StartProcessRequest) builder.processStartProcessRequest(params)).getAuthAmount());

        params.put("AUTH_AMOUT", "doce");
        try {
            builder.processStartProcessRequest(params);
            fail();
        } catch (SpireException e) {
            assertEquals("Amount [doce] is not value", e.getMessage());
        }
        try {
            builder.prepareCardDetailsResponse(new HashMap<>());
            fail();
        } catch (Exception e) {
            assertTrue(e.getMessage().startsWith("SEQUENCE_NUMBER and RESPONSE_CODE are required for MessageID 56"));
        }
    }

    /** The issuer approves the sale: the authorizer's answer goes back to the pin pad. */
    private boolean approve(SpirePinPadProvider p, Map<String, String> params) {
        params.put("RESPONSE_CODE", "0");
        params.put("RESULT", "2");
        params.put("ISSUER_RESPONSE", "1");
        params.put("ISSUER_AUTH_RESPONSE_CODE", "00");
        try { p.executeCommand(Integer.parseInt(params.get("AUTHORIZER_RESPONSE_MESSAGE")), params); } catch (SpireException e) { throw new RuntimeException(e); }
        return true;
    }

    /** What the andbt service hands the terminal in one read. */
    void receive(String data) {
        byte[] bytes = data.getBytes();
        provider.getSpireBluetoothDelegate().onDataReceived(bytes, bytes.length);
    }

    /** A frame may reach the terminal in two reads; status codes are hex (A0 card prompted, A1 chip inserted). */
    @Test
    public void frameSplitAcrossTwoReadsIsJoinedAndItsStatusCodeReadAsHex() throws Exception {
        pinPad.answerToStart = "491A0";
        provider.connectDiscoveredDevice("PosMate 1");
        ShadowLooper.idleMainLooper();

        receive("\u000249");
        assertEquals(List.of("Card Entry Prompted"), screen.statuses);
        receive("1A1\u0003");
        assertEquals(List.of("Card Entry Prompted", "Smartcard Inserted"), screen.statuses);
        assertEquals(List.of("4910", "4910"), pinPad.received.subList(2, 4));
    }

    /** Card data with accented letters (a cardholder name in track 1) is read whole and the sale completes. */
    @Test
    public void cardDataWithAccentedLettersCompletesTheSale() throws Exception {
        pinPad.card.put("5600", "B4111111111111111^PE\u00d1A/ANA^2512");
        provider.setOnlineAuthorizerHandler(this::approve);

        provider.connectDiscoveredDevice("PosMate 1");
        ShadowLooper.idleMainLooper();

        assertEquals("0", ((CompleteTransactionMessage) screen.completed.getResult()).getTransactionResult());
        assertEquals("B4111111111111111^PE\u00d1A/ANA^2512", screen.completed.getTagValue("56"));
    }

    /** A frame whose last read is the end marker alone is still joined. */
    @Test
    public void frameWhoseLastReadIsOnlyTheEndMarkerIsJoined() throws Exception {
        pinPad.answerToStart = "491A0";
        provider.connectDiscoveredDevice("PosMate 1");
        ShadowLooper.idleMainLooper();

        receive("\u0002491A1");
        receive("\u0003");
        assertEquals(List.of("Card Entry Prompted", "Smartcard Inserted"), screen.statuses);
    }

    /** A frame without STX ends the sale with no result (the screen shows it as an unexpected end). */
    @Test
    public void frameWithoutStxEndsTheSaleWithNoResult() throws Exception {
        pinPad.answerToStart = "491A0";
        provider.connectDiscoveredDevice("PosMate 1");
        ShadowLooper.idleMainLooper();

        receive("491A1\u0003");
        assertEquals(TransactionFlowHandler.TxnStatus.TERMINATED, screen.completed.getTxnStatus());
        assertNull(screen.completed.getResult());
    }
}
