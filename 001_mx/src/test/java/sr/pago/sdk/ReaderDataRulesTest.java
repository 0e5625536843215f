package sr.pago.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Hashtable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.melmerio.vm20sdk.struct.PURE_APPLIST;

import sr.pago.sdk.readers.pax.Utils.Convert;
import sr.pago.sdk.utils.TlvUtilities;

/**
 * Rules the reader flows rest on: issuer scripts read by tag, amounts and dates sent to the reader as BCD, and the
 * contactless application entries written to the reader.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderDataRulesTest {

    @Test
    public void issuerScriptTagsAreFoundAfterTwoByteTags() {
        // 9F27 (two-byte tag) first, then the 71 and 72 scripts PaxReader forwards to the card.
        String script = "9F2701807103AABBCC72028899";
        assertEquals("AABBCC", TlvUtilities.getTagValue("71", script));
        assertEquals("8899", TlvUtilities.getTagValue("72", script));
        assertEquals("", TlvUtilities.getTagValue("91", script));
    }

    @Test
    public void tagsAfterAShortC5AreFound() {
        // C5 with the one-byte length form, ahead of the 72 script.
        assertEquals("AABBCC", TlvUtilities.getTagValue("C5", "C503AABBCC72028899"));
        assertEquals("8899", TlvUtilities.getTagValue("72", "C503AABBCC72028899"));
    }

    @Test
    public void contactlessEntryKeepsItsActionCodesThroughTheReaderLayout() {
        PURE_APPLIST entry = new PURE_APPLIST();
        entry.TACDenial = new byte[]{0x00, 0x10, 0x00, 0x00, 0x00};
        entry.TACOnline = new byte[]{(byte) 0xFC, 0x50, (byte) 0xBC, (byte) 0x80, 0x00};
        entry.TACDefault = new byte[]{(byte) 0xFC, 0x50, (byte) 0xBC, (byte) 0xA0, 0x00};
        PURE_APPLIST read = new PURE_APPLIST();
        read.toBean(entry.toBytes());
        assertArrayEquals(entry.TACDenial, read.TACDenial);
        assertArrayEquals(entry.TACOnline, read.TACOnline);
        assertArrayEquals(entry.TACDefault, read.TACDefault);
    }

    @Test
    public void cardDataIsDecodedAfterTheReadersDfTags() {
        // The reader's DF08 and DF826E tags ahead of the card number and the cryptogram information.
        Hashtable<String, String> card = TlvUtilities.decodeTLV("DF080101DF826E01025A0841111111111111119F270180");
        assertEquals("4111111111111111", card.get("5A"));
        assertEquals("80", card.get("9F27"));
    }

    @Test
    public void amountsAndServerTimeBecomeBcd() {
        // 150.00 without the separator, as preparePayment sends it; an odd length gets a leading 0.
        assertArrayEquals(new byte[]{0x01, 0x50, 0x00}, Convert.strToBcd("15000"));
        assertArrayEquals(new byte[]{0x25, 0x12, 0x31}, Convert.strToBcd("251231"));
        assertEquals("9F2701", Convert.bcdToStr(new byte[]{(byte) 0x9F, 0x27, 0x01}));
        assertEquals("B4111", Convert.byte2Str(new byte[]{0x1F, 0x01, 0x00, 0x00, 0x05, 'B', '4', '1', '1', '1'}, 5));
    }
}
