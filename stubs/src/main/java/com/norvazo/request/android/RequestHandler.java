package com.norvazo.request.android;

import com.norvazo.jpos.request.RequestQueue;
import com.norvazo.port.PortMediator;

import java.io.OutputStream;

/**
 * Stand-in for the norvazo Bluetooth printer SDK (ESC/POS and CPCL over an RFCOMM port), written from its callers in this project.
 * Writes the queued commands to the printer port until interrupted.
 */
public class RequestHandler implements Runnable {

    @Override
    public void run() {
        try {
            while (!Thread.currentThread().isInterrupted()) {
                byte[] request = RequestQueue.getInstance().takeRequest();
                try {
                    OutputStream os = PortMediator.getInstance().getOs();
                    if (os != null) {
                        os.write(request);
                        os.flush();
                    }
                } finally {
                    RequestQueue.getInstance().written();
                }
            }
        } catch (Exception e) {
            // port closed or handler stopped
        }
    }
}
