/*
 * Streams a Retrofit response body into a file and reports progress on the event bus with
 * DownloadUpdateEvent, each event tagged with the caller's uid. One event with zero bytes is
 * posted before reading, further ones at most once per interval while data arrives, and a final
 * one marked finished after the flush. If reading or writing throws, the exception propagates and
 * no finished event is posted.
 */
package mx.welrivex.util.retrofit;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import mx.welrivex.util.otto.BusProvider;
import mx.welrivex.util.retrofit.event.DownloadUpdateEvent;

import okhttp3.ResponseBody;

import retrofit2.Response;

import timber.log.Timber;

/**
 * Helps to download, store and notify the download progress.
 */
public abstract class Downloader {

    /**
     * Minimum time in milliseconds between progress events.
     */
    public static final int DOWNLOAD_NOTIFICATION_INTERVAL = 50;

    /**
     * Copies the response body to the file, posting progress events on the bus.
     *
     * @param response response whose body is downloaded
     * @param file destination file
     * @throws java.io.IOException
     */
    public static void copyStreamToFile(BusProvider busProvider, final Response<ResponseBody> response, final File file, String uid) throws IOException {
        final byte[] buffer = new byte[1024 * 96];

        long size;
        InputStream in = null;
        OutputStream out = null;
        try {
            // OkHttp reports -1 here when the length is unknown, and that value is passed
            // unchanged in every event.
            size = response.body().contentLength();
            Timber.d("Bytes to download %s", size);
            in = new BufferedInputStream(response.body().byteStream());
            out = new BufferedOutputStream(new FileOutputStream(file));
            int rc;
            long bytesProcessed = 0;

            long dlInterval = System.currentTimeMillis();
            busProvider.post(new DownloadUpdateEvent(uid, size, bytesProcessed, false));
            while ((rc = in.read(buffer)) != -1) {
                out.write(buffer, 0, rc);
                bytesProcessed += rc;
                // The check is strict: with the last event posted at time 1000, a chunk read at
                // 1050 posts nothing, while one read at 1051 posts and resets the timer.
                if (System.currentTimeMillis() > dlInterval + DOWNLOAD_NOTIFICATION_INTERVAL) {
                    Timber.d("Posting download event %s", bytesProcessed);
                    busProvider.post(new DownloadUpdateEvent(uid, size, bytesProcessed, false));
                    dlInterval = System.currentTimeMillis();
                }
            }
            out.flush();
            busProvider.post(new DownloadUpdateEvent(uid, size, bytesProcessed, true));
        } finally {
            // Nested finally blocks close the input even if closing the output throws.
            try {
                if (out != null)
                    out.close();
            } finally {
                if (in != null)
                    in.close();
            }
        }

    }
}
