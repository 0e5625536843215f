package com.melmerio.vm20sdk.utils;

import java.nio.charset.StandardCharsets;

/**
 * Builds and reads the frames exchanged with the VM20/VM30 reader (TranProc):
 * STX (0x02), length (2 bytes, high byte first: command + parameters + checksum), command
 * (2 bytes, high byte first) at offset 3, parameters from offset 5, XOR checksum, ETX (0x03).
 * Parameters are little-endian numbers (as CommonConvert.intToBytes), NUL-terminated text or
 * fixed-length byte blocks; the answer's parameters also start at offset 5 and are read in
 * order, each parse call taking the next field.
 */
public class PackageUtils {

    public static final byte STX = 0x02;
    public static final byte ETX = 0x03;

    public static void addStart(byte[] buf) {
        buf[0] = STX;
    }

    public static void addLen(byte[] buf, int offset, int len) {
        buf[offset] = (byte) (len >> 8);
        buf[offset + 1] = (byte) len;
    }

    /** Returns the bytes written (2). */
    public static int addCmd(byte[] buf, int cmd, int offset) {
        buf[offset] = (byte) (cmd >> 8);
        buf[offset + 1] = (byte) cmd;
        return 2;
    }

    /** ETX at offset; the checksum goes in the byte before it when the frame is sent. */
    public static void addEnd(byte[] buf, int offset) {
        buf[offset] = ETX;
    }

    public static int addParam(byte[] buf, byte value, int offset) {
        buf[offset] = value;
        return 1;
    }

    public static int addParam(byte[] buf, short value, int offset) {
        System.arraycopy(CommonConvert.shortToBytes(value), 0, buf, offset, 2);
        return 2;
    }

    public static int addParam(byte[] buf, int value, int offset) {
        System.arraycopy(CommonConvert.intToBytes(value), 0, buf, offset, 4);
        return 4;
    }

    public static int addParam(byte[] buf, long value, int offset) {
        return addParam(buf, (int) value, offset);
    }

    /** Text as its bytes followed by NUL. */
    public static int addParam(byte[] buf, String value, int offset) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(bytes, 0, buf, offset, bytes.length);
        buf[offset + bytes.length] = 0;
        return bytes.length + 1;
    }

    /** The bytes as they are. */
    public static int addParam(byte[] buf, byte[] data, int offset) {
        System.arraycopy(data, 0, buf, offset, data.length);
        return data.length;
    }

    /** A block of len bytes (zero-filled past the end of data). */
    public static int addParamFixed(byte[] buf, byte[] data, int offset, int len) {
        System.arraycopy(data, 0, buf, offset, Math.min(len, data.length));
        for (int i = data.length; i < len; i++) {
            buf[offset + i] = 0;
        }
        return len;
    }

    public static int addParamBigEnd(byte[] buf, int value, int offset) {
        System.arraycopy(CommonConvert.intToBytesHighFront(value), 0, buf, offset, 4);
        return 4;
    }

    /** The answer being read and the position of its next field. */
    private static byte[] parseData;
    private static int parsePos;

    /**
     * Takes the next len bytes of an answer: fields are read one after another, and reading a
     * different array starts again at its first byte.
     */
    private static synchronized byte[] next(byte[] data, int len) {
        if (data != parseData) {
            parseData = data;
            parsePos = 0;
        }
        byte[] field = ByteUtils.subBytes(data, parsePos, len);
        parsePos += len;
        return field;
    }

    public static int parseParamInt(byte[] data) {
        return CommonConvert.bytesToInt(next(data, 4));
    }

    public static int parseParamIntHighFront(byte[] data) {
        return CommonConvert.bytesToIntHighFront(next(data, 4));
    }

    public static long parseParamLongHighFront(byte[] data) {
        return CommonConvert.bytesToLongHighFront(next(data, 4));
    }

    public static short parseParamShort(byte[] data) {
        return CommonConvert.bytesToShort(next(data, 2));
    }

    public static byte parseParamByte(byte[] data) {
        return next(data, 1)[0];
    }

    public static byte[] parseParamBytesFixed(byte[] data, int len) {
        return next(data, len);
    }
}
