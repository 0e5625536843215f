/*
 * A Dagger factory for ApiSmart. On each call, get() resolves a Context and a BusProvider from its
 * providers and passes them with the module to the static getApiSmart. That method calls
 * ApiSmartModule.getApiSmart and rejects a null result.
 */
package mx.welrivex.scorpion.smart.api;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import mx.welrivex.util.otto.BusProvider;

public final class ApiSmartModule_GetApiSmartFactory implements Factory<ApiSmart> {
  private final ApiSmartModule module;

  private final Provider<Context> contextProvider;

  private final Provider<BusProvider> busProvider;

  public ApiSmartModule_GetApiSmartFactory(
      ApiSmartModule module,
      Provider<Context> contextProvider,
      Provider<BusProvider> busProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.busProvider = busProvider;
  }

  @Override public ApiSmart get() {
    // The providers are resolved on each call, not in the constructor, so the dependencies are
    // looked up only when an ApiSmart is requested.
    return getApiSmart(module, contextProvider.get(), busProvider.get());
  }

  public static ApiSmartModule_GetApiSmartFactory create(
      ApiSmartModule module,
      Provider<Context> contextProvider,
      Provider<BusProvider> busProvider) {
    return new ApiSmartModule_GetApiSmartFactory(module, contextProvider, busProvider);
  }

  public static ApiSmart getApiSmart(
      ApiSmartModule module, Context context, BusProvider busProvider) {
    // checkNotNull throws a NullPointerException with this message if the module method returns
    // null.
    return Preconditions.checkNotNull(
        module.getApiSmart(context, busProvider),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
