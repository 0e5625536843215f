/*
 * Dagger factory for SolviVikRestService. get() resolves the Context, the REST API, the
 * interceptor and the bus from four providers, then calls SolviVikModule.getSolviVikRestService
 * with them. The static getSolviVikRestService method performs the same call with values already
 * resolved and rejects a null result. Nothing is cached here, so each get() yields the module's
 * freshly built service.
 */
package mx.welrivex.scorpion.solvivik.api;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import mx.welrivex.util.otto.BusProvider;

public final class SolviVikModule_GetSolviVikRestServiceFactory
    implements Factory<SolviVikRestService> {
  private final SolviVikModule module;

  private final Provider<Context> contextProvider;

  private final Provider<SolviVikRestAPI> restAPIProvider;

  private final Provider<AuthenticationInterceptor> authInterceptorProvider;

  /**
   * Despite its name this is a Provider of BusProvider; get() must be called on it to obtain the
   * bus itself.
   */
  private final Provider<BusProvider> busProvider;

  public SolviVikModule_GetSolviVikRestServiceFactory(
      SolviVikModule module,
      Provider<Context> contextProvider,
      Provider<SolviVikRestAPI> restAPIProvider,
      Provider<AuthenticationInterceptor> authInterceptorProvider,
      Provider<BusProvider> busProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.restAPIProvider = restAPIProvider;
    this.authInterceptorProvider = authInterceptorProvider;
    this.busProvider = busProvider;
  }

  @Override
  public SolviVikRestService get() {
    // Resolves the four providers in parameter order on every call, which may itself trigger
    // building the REST API through its own factory.
    return getSolviVikRestService(
        module,
        contextProvider.get(),
        restAPIProvider.get(),
        authInterceptorProvider.get(),
        busProvider.get());
  }

  public static SolviVikModule_GetSolviVikRestServiceFactory create(
      SolviVikModule module,
      Provider<Context> contextProvider,
      Provider<SolviVikRestAPI> restAPIProvider,
      Provider<AuthenticationInterceptor> authInterceptorProvider,
      Provider<BusProvider> busProvider) {
    return new SolviVikModule_GetSolviVikRestServiceFactory(
        module, contextProvider, restAPIProvider, authInterceptorProvider, busProvider);
  }

  public static SolviVikRestService getSolviVikRestService(
      SolviVikModule instance,
      Context context,
      SolviVikRestAPI restAPI,
      AuthenticationInterceptor authenticationInterceptor,
      BusProvider busProvider) {
    // Throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(
        instance.getSolviVikRestService(context, restAPI, authenticationInterceptor, busProvider),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
