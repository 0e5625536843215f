/*
 * The thread polls until BluetoothConnect.bluesocket is set. It then reads what the app writes
 * from the Robolectric shadow's output sink and writes its answers into the socket's input feeder.
 * Each frame is found by skipping to 0x02, and its big-endian length gives the command and
 * parameter bytes; the checksum and ETX are read and dropped without being checked. answer builds
 * the parameters for the command, and frame wraps them with the same command bytes, a length and
 * an XOR. Tests fill card before start().
 */
package com.zalvonex.vm30sdk.app.Lecta;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothSocket;

import com.melmerio.mispos.comm.BluetoothConnect;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The VM30 card reader at the other end of the RFCOMM socket: answers each frame (STX, length,
 * command, parameters, XOR, ETX) as a reader holding a chip card with {@link #card} would.
 * Card detection answers "chip", TLV reads come from the card, PED DES encrypts with
 * {@link #dataKey}; every other command succeeds (a zero result and zeroed fields).
 */
public class Vm30Reader extends Thread {
    /**
     * Command codes are matched against the two command bytes read big-endian, so PED_DES 21 is
     * the pair 0x00 0x15.
     */
    static final int DETECT_CARD = 0xa0, GET_TLV = 0x74, PED_DES = 21, INTERFACE_EMV = 0x05;

    /**
     * The map is keyed by tag as an int, e.g. 0x9F26. It is filled before start(), which orders
     * those writes before the thread reads them.
     */
    public final Map<Integer, byte[]> card = new HashMap<>();
    final byte[] dataKey;

    public Vm30Reader(byte[] dataKey) {
        this.dataKey = dataKey;
        // A daemon thread left blocked in a read does not keep the JVM running.
        setDaemon(true);
    }

    @Override
    public void run() {
        try {
            BluetoothSocket socket;
            while ((socket = BluetoothConnect.bluesocket) == null) {
                Thread.sleep(5);
            }
            // The app's output stream is this side's input, and the other way round.
            InputStream fromApp = shadowOf(socket).getOutputStreamSink();
            OutputStream toApp = shadowOf(socket).getInputStreamFeeder();
            while (!isInterrupted()) {
                if (fromApp.read() != 0x02) continue;
                // The length counts the command bytes, the parameters and the checksum, so reading
                // len - 1 bytes leaves the checksum and ETX for the next read.
                int len = (fromApp.read() << 8) | fromApp.read();
                byte[] body = fromApp.readNBytes(len - 1);
                fromApp.readNBytes(2);                                    // checksum, ETX
                int cmd = ((body[0] & 0xff) << 8) | (body[1] & 0xff);
                toApp.write(frame(body[0], body[1], answer(cmd, body)));
                toApp.flush();
            }
        } catch (Exception ignored) {
            // the app closed the link
        }
    }

    private byte[] answer(int cmd, byte[] body) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        switch (cmd) {
            case DETECT_CARD:
                out.write(le(INTERFACE_EMV));
                break;
            case GET_TLV: {
                // The tag is body[2] and body[3] read big-endian, so a one-byte tag such as 0x5A
                // matches only when body[2] is 0.
                byte[] value = card.get(((body[2] & 0xff) << 8) | (body[3] & 0xff));
                if (value == null) {
                    // A missing tag answers only the status -1, sent as FF FF FF FF.
                    out.write(le(-1));
                } else {
                    out.write(le(0));
                    // For the 8-byte 0x9F26 value, the parameters are 0 (4 bytes), 8 (4 bytes) and
                    // the value, 16 bytes in all.
                    out.write(le(value.length));
                    out.write(value);
                }
                break;
            }
            case PED_DES: {
                // The data length is little-endian in body[5] and body[6], and the data starts at
                // body[7].
                int dataLen = (body[5] & 0xff) | (body[6] & 0xff) << 8;
                // NoPadding needs whole 8-byte blocks, so the length is rounded up and the tail
                // stays zero: 13 bytes become 16.
                byte[] data = new byte[(dataLen + 7) / 8 * 8];
                System.arraycopy(body, 7, data, 0, dataLen);
                Cipher des = Cipher.getInstance("DESede/ECB/NoPadding");
                des.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(dataKey, "DESede"));
                // One zero byte comes before the ciphertext.
                out.write(0);
                out.write(des.doFinal(data));
                break;
            }
            default:
                out.write(new byte[512]);
        }
        return out.toByteArray();
    }

    /**
     * Values are little-endian, low byte first: 5 gives 05 00 00 00, and -1 gives FF FF FF FF.
     */
    private static byte[] le(int v) {
        return new byte[]{(byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24)};
    }

    private static byte[] frame(byte cmdHi, byte cmdLo, byte[] params) {
        // len covers the two command bytes, the parameters and the checksum. With STX, the two
        // length bytes and ETX, the frame is len + 4 bytes, so 4 parameters give len 7 and an
        // 11-byte frame.
        int len = params.length + 3;
        byte[] f = new byte[len + 4];
        f[0] = 0x02;
        f[1] = (byte) (len >> 8);
        f[2] = (byte) len;
        f[3] = cmdHi;
        f[4] = cmdLo;
        System.arraycopy(params, 0, f, 5, params.length);
        byte xor = 0;
        // The XOR runs from the length bytes through the last parameter; it leaves out STX and the
        // checksum slot itself.
        for (int i = 1; i <= len + 1; i++) xor ^= f[i];
        f[len + 2] = xor;
        f[len + 3] = 0x03;
        return f;
    }
}
