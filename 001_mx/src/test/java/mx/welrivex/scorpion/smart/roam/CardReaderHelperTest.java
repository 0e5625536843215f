/*
 * Drives CardReaderHelper through a card sale on a simulated reader. readChip gives StandInReader
 * the card data, attaches an activity, and starts reading with Screen as both handlers. It then
 * shows AvailableReadersDialog and clicks the one reader listed, idling the main looper so the
 * connection and chip read can go on. Screen records the bus events and handler callbacks, and its
 * latches let the test wait first for the card data and then for the end of the sale. The
 * authorization outcome is fed by hand through helper.authResponseHandler.
 */
package mx.welrivex.scorpion.smart.roam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.roam.roamreaderunifiedapi.StandInReader;
import com.roam.roamreaderunifiedapi.constants.Parameter;
import com.roam.roamreaderunifiedapi.data.Device;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.activities.smart.tarjetacredito.CardReaderTransactionInfoCallback;
import mx.welrivex.scorpion.smart.roam.dialog.AvailableReadersDialog;
import mx.welrivex.scorpion.smart.roam.events.CardInfoEvent;
import mx.welrivex.scorpion.smart.roam.events.MostrarLectoresEvent;
import mx.welrivex.scorpion.smart.roam.model.Error;
import mx.welrivex.scorpion.smart.roam.model.ErrorCode;
import mx.welrivex.util.otto.BusProvider;

/** A card sale on the RP750x reader (stand-in): choose the reader, read the chip, authorize. */
@RunWith(RobolectricTestRunner.class)
public class CardReaderHelperTest {

    /**
     * Screen is the reader handler, the authorization handler and a bus subscriber at once; its
     * fields are volatile or synchronized because the test thread reads them after waiting on the
     * latches.
     */
    public static class Screen implements CardReaderHandler, AuthorizationHandler {
        final List<CardReaderStatus> statuses = Collections.synchronizedList(new ArrayList<>());
        /**
         * cardRead opens on the first CardInfoEvent; ended opens on a reader error or on either
         * authorization outcome.
         */
        final CountDownLatch cardRead = new CountDownLatch(1);
        final CountDownLatch ended = new CountDownLatch(1);
        volatile boolean showReaders;
        volatile CardInfoEvent card;
        volatile Error error;
        volatile boolean approved;

        @Subscribe
        public void onMostrarLectores(MostrarLectoresEvent event) { showReaders = true; }

        @Subscribe
        public void onCardInfo(CardInfoEvent event) { card = event; cardRead.countDown(); }

        @Override public void onStatusChange(CardReaderStatus status) { statuses.add(status); }
        /**
         * Answers the amount request with 12.5, which the card event is expected to carry as
         * "1250".
         */
        @Override public void onTransactionRequested(CardReaderTransactionInfoCallback callback) { callback.useTransactionInfo(12.5); }
        @Override public void onError(Error e) { error = e; ended.countDown(); }
        @Override public void onAuthorizationSuccess() { approved = true; ended.countDown(); }
        @Override public void onAuthorizationError(Error e) { error = e; ended.countDown(); }
    }

    private final Screen screen = new Screen();
    /**
     * The RP reader that the dialog must list; the other device set in setUp is not an RP reader.
     */
    private final Device reader = new Device("RP750x-0001", "00:11:22:33:44:55");
    private CardReaderHelper helper;

    @Before
    public void setUp() {
        // Resetting first clears the devices and card left by the previous test.
        StandInReader.reset();
        StandInReader.setDevices(Arrays.asList(new Device("JBL Flip", "AA:BB:CC:DD:EE:FF"), reader));
        EventBus.getDefault().register(screen);
        helper = new CardReaderHelper(RuntimeEnvironment.getApplication(), new BusProvider());
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(screen);
        StandInReader.reset();
    }

    /** The reader list shows only RP readers; choosing one connects and starts the transaction. */
    private void readChip(Map<Parameter, Object> card) {
        StandInReader.presentCard(card);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        helper.setActivity(activity);
        helper.startCardReaderForReading(screen, screen);
        // showReaders is set by MostrarLectoresEvent, so startCardReaderForReading must post it
        // before it returns.
        assertTrue(screen.showReaders);

        AvailableReadersDialog dialog = new AvailableReadersDialog();
        dialog.setCardReaderHelper(helper);
        dialog.show(activity.getSupportFragmentManager(), "");
        // Idling runs the main-thread work queued for the dialog, so its list is filled before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = dialog.getDialog().findViewById(R.id.available_readers_list);
        // Of the two devices, only the RP reader may appear.
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Map<Parameter, Object> visaChip() {
        Map<Parameter, Object> card = new EnumMap<>(Parameter.class);
        card.put(Parameter.ApplicationIdentifier, "A0000000031010");
        // The raw PAN has a trailing "F", and the card event is expected to have it stripped.
        card.put(Parameter.PAN, "4111111111111111F");
        card.put(Parameter.KSN, "FFFF9876543210E00001");
        card.put(Parameter.EncryptedTrack, "A1B2C3");
        card.put(Parameter.CardExpDate, "3012");
        // Given as "SURNAME/NAME " with a trailing space; the event must turn it around and trim
        // it.
        card.put(Parameter.CardHolderName, "PEREZ/JUAN ");
        card.put(Parameter.CryptogramInformationData, "80");
        return card;
    }

    @Test
    public void chipSaleIsReadThenApproved() throws Exception {
        readChip(visaChip());
        assertTrue(screen.cardRead.await(5, TimeUnit.SECONDS));

        CardInfoEvent card = screen.card;
        assertEquals("4111111111111111", card.pan);
        assertEquals("1250", card.monto);
        assertEquals("05", card.modoEntrada);
        assertEquals("JUAN PEREZ", card.holderName);
        assertTrue(screen.statuses.contains(CardReaderStatus.CONNECTED));
        assertTrue(screen.statuses.contains(CardReaderStatus.CARD_DIPPED));

        // Feeding "00" as the authorization result must lead to onAuthorizationSuccess.
        helper.authResponseHandler.onSuccess("00");
        assertTrue(screen.ended.await(5, TimeUnit.SECONDS));
        assertTrue(screen.approved);
    }

    @Test
    public void declinedSaleReachesTheScreenAsAnAuthorizationError() throws Exception {
        readChip(visaChip());
        assertTrue(screen.cardRead.await(5, TimeUnit.SECONDS));

        // A decline must reach onAuthorizationError with its message unchanged.
        helper.authResponseHandler.onFailure(Error.getEmvTransactionErrorWithMessage("Fondos insuficientes"));
        assertTrue(screen.ended.await(5, TimeUnit.SECONDS));
        assertEquals("Fondos insuficientes", screen.error.getMessage());
        assertTrue(!screen.approved);
    }

    @Test
    public void readerSearchThatEndsEmptyAfterTheDialogClosedStillSaysSo() {
        // With no devices, the search ends empty; the dialog is dismissed first, and the toast
        // must still appear.
        StandInReader.setDevices(Collections.emptyList());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AvailableReadersDialog dialog = new AvailableReadersDialog();
        dialog.setCardReaderHelper(helper);
        dialog.show(activity.getSupportFragmentManager(), "");
        // Pending transactions are run so the show is committed before the dismiss.
        activity.getSupportFragmentManager().executePendingTransactions();
        dialog.dismiss();
        activity.getSupportFragmentManager().executePendingTransactions();

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Dispositivos no encontrados", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cardWithoutReadablePanIsRejectedBeforeAuthorization() throws Exception {
        Map<Parameter, Object> card = visaChip();
        // A PAN this short must be rejected through onError with EMV_TRANSACTION_ERROR, before any
        // CardInfoEvent is posted, so screen.card stays null.
        card.put(Parameter.PAN, "4111F");
        readChip(card);
        assertTrue(screen.ended.await(5, TimeUnit.SECONDS));
        assertNotNull(screen.error);
        assertEquals(ErrorCode.EMV_TRANSACTION_ERROR, screen.error.getErrorCode());
        assertEquals(null, screen.card);
    }
}
