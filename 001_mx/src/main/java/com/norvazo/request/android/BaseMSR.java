/*
 * Reads card data from a serial port and queues ESC/POS commands to a shared request queue. The
 * send methods each add one `escpos` command to the queue. `MSRReaderTask` loops on a background
 * thread, collecting input-stream chunks into a buffer. When the first bytes of a read arrive, it
 * starts a `TimeChecker` thread. About two seconds later that thread sets `exitRead`, which ends
 * the read. The task then hands the collected bytes to the subclass through `sendRecvMSRData`.
 * This repeats until `setExitForce(true)` is called or an `IOException` occurs.
 */
package com.norvazo.request.android;

import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.norvazo.jpos.command.ESCPOS;
import com.norvazo.jpos.request.BlockingReadStatus;
import com.norvazo.jpos.request.RequestQueue;
import com.norvazo.port.PortMediator;

import java.io.IOException;
import java.io.InputStream;

public abstract class BaseMSR {
    /**
     * Only stored and exposed through the getter and setter; nothing in this class posts to it.
     */
    protected Handler handler;

    protected ESCPOS escpos = new ESCPOS();
    /**
     * Every send method below adds to the single instance `getInstance` returns, always passing
     * `false` as the second argument.
     */
    protected RequestQueue requestQueue = RequestQueue.getInstance();

    /**
     * Builds a new `BlockingReadStatus` per call and returns its `readData` result; it does not
     * use the port stream that `MSRReaderTask` reads.
     */
    protected int readByteData(byte[] data) throws IOException, InterruptedException {
        BlockingReadStatus blockingReadStatus = new BlockingReadStatus();

        return blockingReadStatus.readData(data);
    }

    protected void sendMSRInit(){
        requestQueue.addRequest(escpos.msrdataRequest(), false);
    }

    protected void sendMSRMode(int mode){
        requestQueue.addRequest(escpos.FS_M(mode), false);
    }

    protected void sendMSRStatusCheck(){
        requestQueue.addRequest(escpos.DLE_EOT(5), false);
    }

    protected void sendMSRtoNormalMode(){
        requestQueue.addRequest(escpos.DLE_EOT(7), false);
    }

    protected void sendPrinterStatus() { requestQueue.addRequest(escpos.DLE_EOT(1), false); }

    /**
     * Runs on the reader's background thread with the buffer and the number of bytes actually
     * filled; bytes past `size` are still zero from allocation.
     */
    protected abstract void sendRecvMSRData(byte[] data, int size);

    class MSRReaderTask extends AsyncTask<Void, Void, Void> {
        private final String TAG = "MSRReadBack";
        private int bufSize = 0x180;
        /**
         * The volatile flags are written by the timer thread or by `setExitForce` callers and read
         * by the reading thread.
         */
        private volatile boolean exitRead;
        private volatile boolean exitForce;
        private volatile boolean timerFired;
        private Thread tThread;

        public MSRReaderTask() {
            this(0x180);
        }

        public MSRReaderTask(int bufSize) {
            this.bufSize = bufSize;
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            do {
                try {
                    // Needs a reset before each read, because the timer leaves `exitRead` true and
                    // would otherwise end the next read at once.
                    exitRead = false;
                    byte[] buf = new byte[bufSize];
                    int writeLength = readWaitBlock(buf);

                    // Data is delivered only when the timer ended the read; a read ended by
                    // `exitForce` alone discards its bytes.
                    if (exitRead) {
                        sendRecvMSRData(buf, writeLength);
                        Log.d(TAG, "exitRead");
                    }
                } catch (IOException e) {
                    // Any `IOException`, including end of stream, ends the task instead of
                    // retrying.
                    Log.e(TAG, "doInBackground() " + e.getMessage());
                    return null;
                }
            } while (!exitForce);

            return null;
        }

        protected int readWaitBlock(byte[] readBuffer) throws IOException {
            InputStream is;
            int readWriter = 0x00;
            int inByte;
            int limitLength = readBuffer.length;
            boolean isFirst = true;

            is = PortMediator.getInstance().getIs();
            while (true) {
                byte[] readBuf = new byte[256];

                inByte = is.read(readBuf);
                // The flags are checked only after `read` returns, so a blocked read keeps waiting
                // for more input; bytes from the read that sees the flag are not copied.
                if (exitRead || exitForce) {
                    break;
                }

                if (inByte < 0) {
                    throw new IOException("end of stream");
                }

                if (inByte > 0) {
                    // the first received bytes start the timeout that ends this read
                    if (isFirst) {
                        // A new TimeChecker starts only after the last one has fired or
                        // finished.
                        if (tThread == null || !tThread.isAlive() || timerFired) {
                            timerFired = false;
                            tThread = new Thread(new TimeChecker());
                            tThread.start();
                        }

                        isFirst = false;
                    }

                    // Whole chunks only: with a 384-byte buffer, `readWriter` 300 and a 100-byte
                    // chunk, 400 is not below 384, so that chunk is dropped, not truncated.
                    if (0x00 <= (readWriter + inByte) && (readWriter + inByte) < limitLength ) {
                        System.arraycopy(readBuf, 0x00, readBuffer, readWriter, inByte);
                        readWriter += inByte;
                    }
                }

                Log.d(TAG, "readWaitBlock() reads " + inByte);
            }

            Log.d(TAG, "readWaitBlock() All reads " + readWriter);
            return readWriter;
        }

        public void setExitForce(boolean exitForce) {
            this.exitForce = exitForce;
        }

        class TimeChecker implements Runnable {
            final String TAG = "TimeChecker";
            /**
             * Set at construction, which happens when the first chunk of a read arrives.
             */
            long startTime = System.currentTimeMillis();
            @Override
            public void run() {
                boolean running = true;
                while (running) {
                    try {
                        long gap = System.currentTimeMillis() - startTime;
                        // Polling every 25 ms, the timer fires roughly 2000 to 2025 ms after the
                        // first bytes. Setting `timerFired` lets the next read start a fresh
                        // checker.
                        if (gap > 2000) {
                            timerFired = true;
                            exitRead = true;
                            sendMSRStatusCheck();

                            running = false;
                        }

                        Thread.sleep(25);
                    } catch (Exception e) {
                        Log.e(TAG, "run() :" + e.getMessage());
                        break;
                    }
                }
            }
        }
    }

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }
}
