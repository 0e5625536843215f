package com.norvazo.jpos.request;

import com.norvazo.port.PortMediator;

import java.io.IOException;

/**
 * Stand-in for the norvazo Bluetooth printer SDK (ESC/POS and CPCL over an RFCOMM port), written from its callers in this project.
 * Waits for the printer's answer on the port.
 */
public class BlockingReadStatus {

    public int readData(byte[] data) throws IOException, InterruptedException {
        return PortMediator.getInstance().getIs().read(data);
    }
}
