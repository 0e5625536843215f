package mx.welrivex.scorpion.solvivik.api;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 *
 * An interceptor for OkHttp that holds the authentication tokens and passes requests on to the API.
 */
public class AuthenticationInterceptor implements Interceptor {

    /**
     * Stays null until setBearerToken is called; nothing in this class assigns it otherwise.
     */
    private String bearerToken;

    private String basicAuthToken;

    /**
     * Create a new auth interceptor.
     */
    public AuthenticationInterceptor(String basicAuth) {
        this.basicAuthToken = basicAuth;
    }

    @Override
    public Response intercept(okhttp3.Interceptor.Chain chain) throws IOException {
        // Rebuild the original request unchanged.
        Request original = chain.request();
        Request.Builder builder = original.newBuilder();
        Request request = builder.build();

        // The request goes on exactly as the caller built it; no header is added here, so each API
        // call must pass its own Authorization value.
        return chain.proceed(request);
    }

    public String getBasicAuthToken() {
        return basicAuthToken;
    }

    public String getBearerToken() {
        return bearerToken;
    }

    public void setBasicAuthToken(String basicAuthToken) {
        this.basicAuthToken = basicAuthToken;
    }

    public void setBearerToken(String bearerToken) {
        this.bearerToken = bearerToken;
    }
}
