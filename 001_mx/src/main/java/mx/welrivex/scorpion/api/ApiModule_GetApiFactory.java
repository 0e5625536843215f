/*
 * Dagger factory for the Api binding declared in ApiModule: get resolves the Context and
 * BusProvider providers on every call and passes them to the module's getApi. It keeps no instance
 * itself, so any single-instance behaviour comes from the component that wraps it. The static
 * getApi rejects a null return from the module by throwing a NullPointerException with the given
 * message.
 */
package mx.welrivex.scorpion.api;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import mx.welrivex.util.otto.BusProvider;

public final class ApiModule_GetApiFactory implements Factory<Api> {
  private final ApiModule module;

  private final Provider<Context> contextProvider;

  private final Provider<BusProvider> busProvider;

  public ApiModule_GetApiFactory(
      ApiModule module, Provider<Context> contextProvider, Provider<BusProvider> busProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.busProvider = busProvider;
  }

  @Override
  public Api get() {
    return getApi(module, contextProvider.get(), busProvider.get());
  }

  public static ApiModule_GetApiFactory create(
      ApiModule module, Provider<Context> contextProvider, Provider<BusProvider> busProvider) {
    return new ApiModule_GetApiFactory(module, contextProvider, busProvider);
  }

  public static Api getApi(ApiModule instance, Context context, BusProvider busProvider) {
    return Preconditions.checkNotNull(
        instance.getApi(context, busProvider),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
