package com.android.pinpadspire.api.messages;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A pinpad message. On the wire a frame is STX, the body, ETX; the body is the message id in two
 * decimal digits, the sequence number in one digit, then the fields separated by FS (0x1C).
 * Messages sent to the pinpad write their fields through {@link #getFields()}; messages received
 * from it are read with {@link #parse(String)} and expose their fields by position.
 */
public class Message {

    public static final char STX = 0x02;
    public static final char ETX = 0x03;
    public static final char ACK = 0x06;
    public static final char FS = 0x1C;

    protected int msgIdentifier;
    protected Integer sequenceNumber = 0;
    protected String[] fields = new String[0];

    public Message(int msgIdentifier) {
        this.msgIdentifier = msgIdentifier;
    }

    public int getMsgIdentifier() {
        return msgIdentifier;
    }

    public void setMsgIdentifier(Integer msgIdentifier) {
        this.msgIdentifier = msgIdentifier;
    }

    public Integer getSequenceNumber() {
        return sequenceNumber;
    }

    public void setSequenceNumber(Integer sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    /** Fields written after the id and the sequence number; none by default. */
    protected List<String> getFields() {
        return new ArrayList<>();
    }

    /** The body of the frame: id, sequence number and fields. */
    public String getBody() {
        StringBuilder body = new StringBuilder(String.format("%02d", msgIdentifier)).append(sequenceNumber % 10);
        List<String> values = getFields();
        for (int i = 0; i < values.size(); i++) {
            if (i > 0) {
                body.append(FS);
            }
            body.append(values.get(i) == null ? "" : values.get(i));
        }
        return body.toString();
    }

    public byte[] getByteMessage() {
        return (STX + getBody() + ETX).getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Reads a received body (without STX/ETX): id, sequence number and fields.
     */
    protected void parse(String body) {
        msgIdentifier = Integer.parseInt(body.substring(0, 2));
        sequenceNumber = Integer.parseInt(body.substring(2, 3));
        fields = body.length() > 3 ? body.substring(3).split(String.valueOf(FS), -1) : new String[0];
    }

    /** The received field at a position, or null when the message is shorter. */
    protected String field(int index) {
        return index < fields.length ? fields[index] : null;
    }

    /** Shows control characters by name, e.g. STX, FS and ETX as &lt;STX&gt;, &lt;FS&gt;, &lt;ETX&gt;. */
    public static String parseControlCharsForLogs(String text) {
        return text.replace(String.valueOf(STX), "<STX>").replace(String.valueOf(ETX), "<ETX>")
                .replace(String.valueOf(ACK), "<ACK>").replace(String.valueOf(FS), "<FS>")
                .replace("\u001f", "<US>");
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " [id=" + msgIdentifier + ", seq=" + sequenceNumber
                + ", fields=" + (fields.length > 0 ? Arrays.toString(fields) : getFields()) + "]";
    }
}
