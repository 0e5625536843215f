package sr.pago.sdk.utils;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Checks network reachability off the main thread by opening a TCP connection, then hands the
 * Boolean to a Consumer in onPostExecute on the main thread. The constructor stores the consumer
 * and starts the task at once, so creating the object is the whole call. isConnected tries the
 * probe host on port 53. If that connect fails, it tries a fixed fallback host on port 443 once
 * before reporting false.
 */
public class InternetCheck extends AsyncTask<Void, Void, Boolean> {

    // Consumer interface used while a return type value is needed in an AsyncTask environment
    public interface Consumer{
        void accept(Boolean internet);
    }

    private Consumer consumer;

    /**
     * Constructor used while a return type value is needed in an AsyncTask environment
     * @param consumer Consumer object where the result will be returned
     */
    public InternetCheck(Consumer consumer){
        this.consumer = consumer;
        execute();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // The probe host can be replaced through a system property; the port is fixed at 53.
        return isConnected(System.getProperty("solvivik.probe.host", "8.8.8.8"), 53);
    }

    @Override
    protected void onPostExecute(Boolean isConnected) {
        consumer.accept(isConnected);
    }

    private boolean isConnected(String IP, int PUERTO) {
        // Each attempt runs on its own single-thread executor while the caller blocks in
        // future.get, so the fallback call nests a second executor inside the first task.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Future<Boolean> future = executor.submit(new Callable() {
            @Override
            public Object call() {
                try {
                    Socket socket = new Socket();
                    try {
                        SocketAddress socketAddress = new InetSocketAddress(IP, PUERTO);
                        // A 1500 ms timeout bounds each connect, and the socket is closed whether
                        // or not the connect succeeds.
                        socket.connect(socketAddress, 1500);
                    } finally {
                        socket.close();
                    }
                    return true;
                } catch (IOException e) {
                    // Port 443 marks the fallback attempt, so a failure there ends the chain
                    // instead of recursing again.
                    if(PUERTO == 443) {
                        return false;
                    }
                    return isConnected("203.0.113.10", 443);
                }
            }
        });
        executor.shutdown();
        try {
            return future.get();
        }catch(Exception e) {
            return false;
        }
    }
}
