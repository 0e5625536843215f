package sr.pago.sdk.readers.pax.Utils;

/**
 * Tags of the transaction data the reader is given and asked for: EMV tags where EMV names the
 * value, the reader's own 0x03xx tags for card and track data.
 */
public class TransDataTag {

    public byte[] getAmountTag() {
        return new byte[]{(byte) 0x9F, 0x02};
    }

    public byte[] getTransTypeTag() {
        return new byte[]{(byte) 0x9C};
    }

    public byte[] getCurrencyCodeTag() {
        return new byte[]{0x5F, 0x2A};
    }

    public byte[] getCurrencyExponentTag() {
        return new byte[]{0x5F, 0x36};
    }

    public byte[] getTransDateTag() {
        return new byte[]{(byte) 0x9A};
    }

    public byte[] getTransTimeTag() {
        return new byte[]{(byte) 0x9F, 0x21};
    }

    public byte[] get9F27() {
        return new byte[]{(byte) 0x9F, 0x27};
    }

    public byte[] getCardTypeTag() {
        return new byte[]{0x03, 0x01};
    }

    public byte[] getCardClssType() {
        return new byte[]{0x03, 0x02};
    }

    public byte[] getCardPathType() {
        return new byte[]{0x03, 0x03};
    }

    public byte[] getTrack1Tag() {
        return new byte[]{0x03, 0x04};
    }

    public byte[] getTrack2Tag() {
        return new byte[]{0x03, 0x05};
    }

    public byte[] getTrack3Tag() {
        return new byte[]{0x03, 0x06};
    }

    /**
     * Tags read after a chip transaction: cryptogram data and the card's application data.
     */
    public byte[] getTransResultTag() {
        return new byte[]{(byte) 0x9F, 0x26, (byte) 0x9F, 0x27, (byte) 0x9F, 0x10, (byte) 0x9F, 0x37,
                (byte) 0x9F, 0x36, (byte) 0x95, (byte) 0x9A, (byte) 0x9C, (byte) 0x9F, 0x02, 0x5F, 0x2A,
                (byte) 0x82, (byte) 0x9F, 0x1A, (byte) 0x9F, 0x03, 0x5A, 0x5F, 0x34, 0x5F, 0x24, 0x4F};
    }

    /**
     * Same list for contactless reads.
     */
    public byte[] getCtlssTags() {
        return getTransResultTag();
    }
}
