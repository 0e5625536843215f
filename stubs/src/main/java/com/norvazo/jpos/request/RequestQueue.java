package com.norvazo.jpos.request;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Stand-in for the norvazo Bluetooth printer SDK (ESC/POS and CPCL over an RFCOMM port), written from its callers in this project.
 * Commands waiting to be written to the printer port (by RequestHandler).
 */
public class RequestQueue {

    private static final RequestQueue INSTANCE = new RequestQueue();
    private final BlockingQueue<byte[]> queue = new LinkedBlockingQueue<>();
    private int unwritten;

    public static RequestQueue getInstance() {
        return INSTANCE;
    }

    /** Queues a command; urgent ones go in front of the rest. */
    public void addRequest(byte[] request, boolean urgent) {
        synchronized (this) {
            unwritten++;
        }
        if (urgent) {
            BlockingQueue<byte[]> rest = new LinkedBlockingQueue<>();
            queue.drainTo(rest);
            queue.add(request);
            queue.addAll(rest);
        } else {
            queue.add(request);
        }
    }

    public byte[] takeRequest() throws InterruptedException {
        return queue.take();
    }

    /** A taken request has been written to the port (or could not be). */
    public synchronized void written() {
        unwritten--;
        notifyAll();
    }

    /** Waits, at most timeoutMillis, until every queued request has been written. */
    public synchronized void awaitWritten(long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (unwritten > 0 && System.currentTimeMillis() < end) {
            wait(Math.max(1, end - System.currentTimeMillis()));
        }
    }
}
