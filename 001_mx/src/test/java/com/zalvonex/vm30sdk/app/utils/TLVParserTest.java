/*
 * One hex string of concatenated tag-length-value entries is parsed by TLVParser.parse, and
 * entries are looked up by tag with searchTLV; length is in bytes and value is in hex.
 */
package com.zalvonex.vm30sdk.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.List;

/** The issuer's answer as EMVICCOnlineTransComplete reads it. */
public class TLVParserTest {

    @Test
    public void readsTwoByteTagsLongLengthsAndTemplatesWhole() {
        // Tag 9F18 takes 7 bytes and tag 86 takes 11, which makes 18, the 0x12 length given to
        // template 72.
        String script = "9F1804000000018609842400000811223344";                // inside template 72
        StringBuilder longValue = new StringBuilder();
        // The value is 130 bytes, which the length 81 82 encodes, since 0x82 is 130.
        for (int i = 0; i < 130; i++) longValue.append("AB");
        String answer = "8A023030" + "910A1122334455667788" + "3030" + "72" + "12" + script
                + "9F2608" + "8E19ED4BCE8D5A91" + "DF7F" + "8182" + longValue;

        List<TLV> tlvs = TLVParser.parse(answer);

        assertEquals("3030", TLVParser.searchTLV(tlvs, "8A").value);
        assertEquals(10, TLVParser.searchTLV(tlvs, "91").length);
        assertEquals(script, TLVParser.searchTLV(tlvs, "72").value);
        assertEquals("8E19ED4BCE8D5A91", TLVParser.searchTLV(tlvs, "9F26").value);
        assertEquals(130, TLVParser.searchTLV(tlvs, "DF7F").length);
        // A tag that is absent from the answer gives null.
        assertNull(TLVParser.searchTLV(tlvs, "71"));
    }
}
