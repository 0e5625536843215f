/*
 * Fills the three injectable fields of BaseFragment from the providers it holds. injectMembers
 * takes a fresh value from each provider in a fixed order, ApiSmart, then BusProvider, then Api.
 * It hands each value to a static setter that any caller can also use on its own.
 */
package mx.welrivex.scorpion.fragments;

import dagger.MembersInjector;

import javax.inject.Provider;

import mx.welrivex.scorpion.api.Api;
import mx.welrivex.scorpion.smart.api.ApiSmart;
import mx.welrivex.util.otto.BusProvider;

public final class BaseFragment_MembersInjector implements MembersInjector<BaseFragment> {
  private final Provider<ApiSmart> apiSmartProvider;

  private final Provider<BusProvider> busProvider;

  private final Provider<Api> apiProvider;

  /**
   * Stores the providers; no value is requested until injectMembers runs.
   */
  public BaseFragment_MembersInjector(
      Provider<ApiSmart> apiSmartProvider,
      Provider<BusProvider> busProvider,
      Provider<Api> apiProvider) {
    this.apiSmartProvider = apiSmartProvider;
    this.busProvider = busProvider;
    this.apiProvider = apiProvider;
  }

  public static MembersInjector<BaseFragment> create(
      Provider<ApiSmart> apiSmartProvider, Provider<BusProvider> busProvider,
      Provider<Api> apiProvider) {
    return new BaseFragment_MembersInjector(apiSmartProvider, busProvider, apiProvider);
  }

  @Override
  public void injectMembers(BaseFragment instance) {
    // Each get happens once per injected instance, so a provider that is not scoped may supply a
    // different object to each fragment.
    injectApiSmart(instance, apiSmartProvider.get());
    injectBusProvider(instance, busProvider.get());
    injectApi(instance, apiProvider.get());
  }

  public static void injectApiSmart(BaseFragment instance, ApiSmart apiSmart) {
    // The plain assignment works because the field is protected and this class is in the same
    // package.
    instance.apiSmart = apiSmart;
  }

  public static void injectBusProvider(BaseFragment instance, BusProvider busProvider) {
    instance.busProvider = busProvider;
  }

  public static void injectApi(BaseFragment instance, Api api) {
    instance.api = api;
  }
}
