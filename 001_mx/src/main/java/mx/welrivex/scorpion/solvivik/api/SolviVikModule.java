/*
 * Dagger module that builds the SolviVik client stack as singletons. It provides a Gson with
 * snake_case field names and Joda DateTime support, and an AuthenticationInterceptor holding a
 * Basic credential built from string resources. It also provides a Retrofit SolviVikRestAPI on a
 * TLS-restricted OkHttp client, and a SolviVikRestService that combines these with the bus. Gson
 * and the interceptor feed getSolviVikRestAPI, whose result feeds getSolviVikRestService. Retrofit
 * callbacks run on a shared fixed thread pool instead of the main thread.
 */
package mx.welrivex.scorpion.solvivik.api;

import android.content.Context;
import android.util.Base64;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import dagger.Provides;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import mx.welrivex.scorpion.R;
import mx.welrivex.util.otto.BusProvider;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

import org.joda.time.DateTime;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import timber.log.Timber;

@dagger.Module public class SolviVikModule {

  /**
   * Thread pool configuration: one thread per core plus one.
   */
  private static final int CPU_COUNT =Runtime.getRuntime().availableProcessors();
  /**
   * One thread more than the processor count, e.g. 4 cores give 5 threads. The pool is static, so
   * every module instance shares it.
   */
  private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
  private static final Executor THREAD_POOL_EXECUTOR = Executors.newFixedThreadPool(CORE_POOL_SIZE);

  /**
   * Applies only to java.util.Date fields; DateTime fields go through the deserializer registered
   * below.
   */
  private final String MODEL_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";

  @Singleton @Provides public Gson provideGson() {
    GsonBuilder builder = new GsonBuilder();
    builder.setDateFormat(MODEL_DATE_FORMAT);
    builder.registerTypeAdapter(DateTime.class, new JsonDeserializer<DateTime>() {
      @Override public DateTime deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext
              context) throws JsonParseException {
        try {
          // toString() of a JSON string value keeps its surrounding quotes, so they are stripped
          // before parsing.
          String dateString = json.toString().replaceAll("\"", "");
          System.out.println("[" + dateString + "]");
          return DateTime.parse(dateString);
        } catch (Exception e) {
          // An unparsable date becomes a null field instead of failing the whole response.
          return null;
        }
      }
    });
    // Maps Java field names such as startDate to JSON keys such as start_date, for both reading
    // and writing.
    builder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
    return builder.create();
  }

  @Singleton @Provides public AuthenticationInterceptor getAuthenticationInterceptor(Context context) {
    Timber.d("[getAuthenticationInterceptor] Datos de SolviVik de DEBUG: %s", false);

    String key = context.getString(R.string.release_token_key);
    String secret = context.getString(R.string.release_secret_key);

    Timber.d("[getAuthenticationInterceptor] AUTHENTICATION_KEY: %s", key);

    // The credential is key:secret, Base64-encoded with NO_WRAP so no newline ends up in the
    // header value. For example, key k and secret s give k:s and then Basic azpz.
    String token = key + ":" + secret;
    token = "Basic " + Base64.encodeToString(token.getBytes(), Base64.NO_WRAP);

    return new AuthenticationInterceptor(token);
  }

  @Singleton @Provides public SolviVikRestAPI getSolviVikRestAPI(Context context, Gson gson,
                                                             AuthenticationInterceptor authenticationInterceptor) {
    // Connecting gives up after 20 seconds, and a read gives up after 60 seconds without data.
    OkHttpClient.Builder httpClient =
        new OkHttpClient.Builder().connectTimeout(20, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS);

    // Limits the MODERN_TLS spec to TLS 1.2, so a server that offers no TLS 1.2 fails the
    // handshake.
    ConnectionSpec spec = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
            .tlsVersions(TlsVersion.TLS_1_2)
            .build();

    // The address is the setting scorpion.url.solvivik; a plain http address (a server on this
    // machine) also needs the cleartext spec.
    String baseUrl = System.getProperty("scorpion.url.solvivik", "https://api.solvivik.com");
    List<ConnectionSpec> specs = new ArrayList<>();
    specs.add(spec);
    // OkHttp refuses plain http URLs unless CLEARTEXT is among the specs, so it is added only for
    // an http: base address.
    if (baseUrl.startsWith("http:")) {
      specs.add(ConnectionSpec.CLEARTEXT);
    }
    httpClient.connectionSpecs(specs);

    // Add authentication interceptor.
    httpClient.addInterceptor(authenticationInterceptor);

    Timber.d("[getSolviVikRestAPI] Datos de SolviVik de DEBUG: %s", false);

    // Build and create.
    OkHttpClient client = httpClient.build();
    // The converter uses the Gson above, so its naming and date rules apply to every body. The
    // callback executor sends every Callback to the shared pool.
    Retrofit retrofit = new Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .client(client)
        .callbackExecutor(THREAD_POOL_EXECUTOR)
        .build();

    return retrofit.create(SolviVikRestAPI.class);
  }

  @Singleton @Provides public SolviVikRestService getSolviVikRestService(Context context,
                                          SolviVikRestAPI restAPI, AuthenticationInterceptor authenticationInterceptor,
                                          BusProvider busProvider) {
    // The singleton interceptor given here is the same object the OkHttp client uses.
    return new SolviVikRestService(context, busProvider, restAPI, authenticationInterceptor);
  }

}
