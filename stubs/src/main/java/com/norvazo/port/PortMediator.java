package com.norvazo.port;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the norvazo Bluetooth printer SDK (ESC/POS and CPCL over an RFCOMM port), written from its callers in this project.
 * The streams of the open printer port.
 */
public class PortMediator {

    private static final PortMediator INSTANCE = new PortMediator();
    private InputStream is;
    private OutputStream os;

    public static PortMediator getInstance() {
        return INSTANCE;
    }

    public InputStream getIs() {
        return is;
    }

    public OutputStream getOs() {
        return os;
    }

    public void setStreams(InputStream is, OutputStream os) {
        this.is = is;
        this.os = os;
    }
}
