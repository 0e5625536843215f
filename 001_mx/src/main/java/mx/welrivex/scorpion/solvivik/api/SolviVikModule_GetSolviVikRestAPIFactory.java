/*
 * Dagger factory for SolviVikRestAPI. get() resolves Context, Gson and AuthenticationInterceptor
 * from their providers, in that order, and passes them to SolviVikModule.getSolviVikRestAPI. The
 * static create and getSolviVikRestAPI methods let callers build the factory, or call the module
 * directly with values already resolved.
 */
package mx.welrivex.scorpion.solvivik.api;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SolviVikModule_GetSolviVikRestAPIFactory implements Factory<SolviVikRestAPI> {
  private final SolviVikModule module;

  private final Provider<Context> contextProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<AuthenticationInterceptor> authInterceptorProvider;

  public SolviVikModule_GetSolviVikRestAPIFactory(
      SolviVikModule module,
      Provider<Context> contextProvider,
      Provider<Gson> gsonProvider,
      Provider<AuthenticationInterceptor> authInterceptorProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
    this.authInterceptorProvider = authInterceptorProvider;
  }

  @Override
  public SolviVikRestAPI get() {
    // Every get() resolves all three providers and builds a new OkHttp client and Retrofit
    // instance; this factory stores none of them.
    return getSolviVikRestAPI(
        module,
        contextProvider.get(),
        gsonProvider.get(),
        authInterceptorProvider.get());
  }

  public static SolviVikModule_GetSolviVikRestAPIFactory create(
      SolviVikModule module,
      Provider<Context> contextProvider,
      Provider<Gson> gsonProvider,
      Provider<AuthenticationInterceptor> authInterceptorProvider) {
    return new SolviVikModule_GetSolviVikRestAPIFactory(
        module, contextProvider, gsonProvider, authInterceptorProvider);
  }

  public static SolviVikRestAPI getSolviVikRestAPI(
      SolviVikModule instance,
      Context context,
      Gson gson,
      AuthenticationInterceptor authenticationInterceptor) {
    // Rejects a null API with NullPointerException, because the module method is not marked
    // @Nullable.
    return Preconditions.checkNotNull(
        instance.getSolviVikRestAPI(context, gson, authenticationInterceptor),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
