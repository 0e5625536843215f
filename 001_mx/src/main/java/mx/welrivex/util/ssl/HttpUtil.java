package mx.welrivex.util.ssl;

import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public final class HttpUtil {

    private HttpUtil() {
    }

    /**
     * A client that accepts any server certificate and host name (used to load images from servers
     * whose certificates the device does not trust).
     */
    public static OkHttpClient getUnsafeOkHttpClient() {
        try {
            final X509TrustManager trustAll = new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            };
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustAll}, new SecureRandom());
            SSLSocketFactory socketFactory = sslContext.getSocketFactory();
            HostnameVerifier anyHost = (hostname, session) -> true;
            return new OkHttpClient.Builder()
                    .sslSocketFactory(socketFactory, trustAll)
                    .hostnameVerifier(anyHost)
                    .build();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
