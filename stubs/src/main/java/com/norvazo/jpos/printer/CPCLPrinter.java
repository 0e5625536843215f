package com.norvazo.jpos.printer;

import com.norvazo.jpos.command.ESCPOS;
import com.norvazo.jpos.request.BlockingReadStatus;
import com.norvazo.jpos.request.RequestQueue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the norvazo Bluetooth printer SDK (ESC/POS and CPCL over an RFCOMM port), written from its callers in this project.
 * A CPCL label: text lines (multiLineData) printed as one form (printForm); printerCheck and
 * status ask the printer for its status byte (0 = ready).
 */
public class CPCLPrinter {

    private final StringBuilder lines = new StringBuilder();
    private int lastStatus = -1;

    public int printerCheck() throws IOException {
        RequestQueue.getInstance().addRequest(new ESCPOS().DLE_EOT(1), false);
        byte[] answer = new byte[1];
        try {
            int read = new BlockingReadStatus().readData(answer);
            lastStatus = read > 0 ? answer[0] & 0xFF : -1;
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        return lastStatus < 0 ? -1 : 0;
    }

    /** The status byte of the last check (ready is 0). */
    public int status() {
        return lastStatus < 0 ? -1 : lastStatus & 0x6F;
    }

    public void multiLineData(String text) throws IOException {
        for (String line : text.split("\n", -1)) {
            lines.append(line).append("\r\n");
        }
    }

    public void printForm() throws IOException {
        int count = lines.toString().split("\r\n", -1).length;
        String form = "! 0 200 200 " + (count * 30 + 20) + " 1\r\n"
                + "ML 30\r\nTEXT 7 0 10 10\r\n" + lines + "ENDML\r\nFORM\r\nPRINT\r\n";
        RequestQueue.getInstance().addRequest(form.getBytes(StandardCharsets.US_ASCII), false);
        lines.setLength(0);
    }
}
