package sr.pago.sdk.utils;

import com.bbpos.bbdevice.BBDeviceController;

import java.util.Hashtable;

public final class TLVDecoderHelper {

    /**
     * Decodes a TLV string using the BBPOS device library
     * @param tlv TLV string to decode
     * @return table of tags and their values
     */
    public static Hashtable<String,String> decodeTLV(String tlv){
        // Parsing is done entirely by the BBPOS library.
        return BBDeviceController.decodeTlv(tlv);
    }

}
