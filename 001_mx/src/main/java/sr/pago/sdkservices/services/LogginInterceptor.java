/*
 * Logs each HTTP call passing through an OkHttp chain under one tag, using the Level given at
 * construction. Under PRODUCTION only the request line and the response status line with elapsed
 * time are written. Under DEVELOPMENT it also writes request headers and readable bodies of both
 * request and response. Bodies are read from copies, so the request still sends and the caller
 * still receives an unread response body. Gzip response bodies are inflated for the log, and other
 * encodings or binary content are reported only by size.
 */
package sr.pago.sdkservices.services;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

import okio.Buffer;
import okio.BufferedSource;
import okio.GzipSource;

import sr.pago.sdkservices.utils.Logger;

public final class LogginInterceptor implements Interceptor {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String TAG = "SP_Network";

    public enum Level {
        DEVELOPMENT, PRODUCTION;
    }

    private Level level;

    public LogginInterceptor(Level level) {
        this.level = level;
    }

    @Override public Response intercept(Chain chain) throws IOException {
        // The field is read once, so a single call uses one level throughout.
        Level level = this.level;
        Request request = chain.request();
        RequestBody requestBody = request.body();
        boolean hasRequestBody = requestBody != null;

        Logger.info(TAG, "--> " + request.method() + ' ' + request.url());

        if (level == Level.DEVELOPMENT) {
            Headers headers = request.headers();
            for (int i = 0, count = headers.size(); i < count; i++) {
                Logger.infoDebug(TAG, headers.name(i) + ": " + headers.value(i));
            }
            if (level != Level.PRODUCTION && hasRequestBody) {
                if (bodyHasUnknownEncoding(request.headers())) {
                    Logger.info(TAG, "--> END " + request.method() + " (encoded body omitted)");
                }
                else {
                    // The body is written into a local buffer, which the log then consumes, rather
                    // than into the outgoing request.
                    Buffer buffer = new Buffer();
                    requestBody.writeTo(buffer);

                    Charset charset = UTF8;
                    MediaType contentType = requestBody.contentType();
                    if (contentType != null) {
                        // A charset named in Content-Type wins, and UTF-8 is the fallback when
                        // none is named.
                        charset = contentType.charset(UTF8);
                    }

                    if (isPlaintext(buffer)) {
                        Logger.infoDebug(TAG, buffer.readString(charset));
                        Logger.infoDebug(TAG, "--> END " + request.method()
                                + " (" + requestBody.contentLength() + "-byte body)");
                    }
                    else {
                        Logger.infoDebug(TAG, "--> END " + request.method() + " (binary "
                                + requestBody.contentLength() + "-byte body omitted)");
                    }
                }
            }
            else {
                Logger.info(TAG, "--> END " + request.method());
            }
        }

        // Timing covers only the downstream call, not the request logging above.
        long startNs = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            // The failure is logged and then rethrown unchanged, so callers see the same exception
            // as without this interceptor.
            Logger.infoDebug(TAG, "<-- HTTP FAILED: " + e);
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);

        ResponseBody responseBody = response.body();

        Logger.infoDebug(TAG, "<-- " + response.code() + (response.message().isEmpty() ? "" : ' ' + response.message())
                    + ' ' + response.request().url() + " (" + tookMs + "ms)");

        if (level == Level.DEVELOPMENT) {
            Headers headers = response.headers();

            // Responses that cannot carry a body, such as replies to HEAD, end the log here
            // without touching the source.
            if (!HttpHeaders.hasBody(response)) {
                Logger.infoDebug(TAG, "<-- END HTTP");
            } else if (bodyHasUnknownEncoding(response.headers())) {
                Logger.infoDebug(TAG, "<-- END HTTP (encoded body omitted)");
            } else {
                BufferedSource source = responseBody.source();
                // The whole body is loaded into the source's own buffer, so everything below works
                // on clones to leave it unread for the caller.
                source.request(Long.MAX_VALUE); // Buffer the entire body.
                Buffer buffer = source.buffer();

                Long gzippedLength = null;
                if ("gzip".equalsIgnoreCase(headers.get("Content-Encoding"))) {
                    // The compressed size is taken before inflating, so the final line can report
                    // both sizes.
                    gzippedLength = buffer.size();

                    GzipSource gzippedResponseBody = null;

                    try {
                        gzippedResponseBody = new GzipSource(buffer.clone());
                        // The inflated bytes go into a new buffer, and the response's buffered
                        // bytes stay compressed.
                        buffer = new Buffer();
                        buffer.writeAll(gzippedResponseBody);
                    } finally {
                        if (gzippedResponseBody != null) {
                            gzippedResponseBody.close();
                        }
                    }
                }

                Charset charset = UTF8;
                MediaType contentType = responseBody.contentType();
                if (contentType != null) {
                    charset = contentType.charset(UTF8);
                }

                // Binary content returns early, so no body text is logged, only its size.
                if (!isPlaintext(buffer)) {
                    Logger.infoDebug(TAG, "");
                    Logger.infoDebug(TAG, "<-- END HTTP (binary "
                            + buffer.size() + "-byte body omitted)");
                    return response;
                }

                Logger.infoDebug(TAG, buffer.clone().readString(charset));

                if (gzippedLength != null) {
                    Logger.infoDebug(TAG, "<-- END HTTP (" + buffer.size()
                            + "-byte, " + gzippedLength + "-gzipped-byte body)");
                } else {
                    Logger.infoDebug(TAG, "<-- END HTTP (" + buffer.size() + "-byte body)");
                }
            }
        }

        return response;
    }

    /**
     * Samples at most the first 64 bytes and decodes up to 16 code points. Any ISO control
     * character that is not whitespace marks the body as binary. For example, a leading 0x00 byte
     * returns false, while tabs or newlines do not.
     */
    private static boolean isPlaintext(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            // A multi-byte UTF-8 sequence cut off by the end of the sample ends here.
            return false; // Truncated UTF-8 sequence.
        }
    }

    /**
     * A missing Content-Encoding, "identity" and "gzip" count as known, case-insensitively. Any
     * other value, such as "br", returns true.
     */
    private boolean bodyHasUnknownEncoding(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        return contentEncoding != null
                && !contentEncoding.equalsIgnoreCase("identity")
                && !contentEncoding.equalsIgnoreCase("gzip");
    }
}
