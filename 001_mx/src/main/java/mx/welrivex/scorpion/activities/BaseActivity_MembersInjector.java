/*
 * Fills BaseActivity's busProvider and api. injectMembers takes one value from each Provider, bus
 * first, and assigns the field through a static setter, so both fields must stay visible to this
 * package.
 */
package mx.welrivex.scorpion.activities;

import dagger.MembersInjector;

import javax.inject.Provider;

import mx.welrivex.scorpion.api.Api;
import mx.welrivex.util.otto.BusProvider;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<BusProvider> busProvider;

  private final Provider<Api> apiProvider;

  public BaseActivity_MembersInjector(Provider<BusProvider> busProvider, Provider<Api> apiProvider) {
    this.busProvider = busProvider;
    this.apiProvider = apiProvider;
  }

  public static MembersInjector<BaseActivity> create(Provider<BusProvider> busProvider,
      Provider<Api> apiProvider) {
    return new BaseActivity_MembersInjector(busProvider, apiProvider);
  }

  /**
   * Runs on every injection of a BaseActivity, so each injection asks both Providers again.
   */
  @Override
  public void injectMembers(BaseActivity instance) {
    injectBusProvider(instance, busProvider.get());
    injectApi(instance, apiProvider.get());
  }

  public static void injectBusProvider(BaseActivity instance, BusProvider busProvider) {
    instance.busProvider = busProvider;
  }

  public static void injectApi(BaseActivity instance, Api api) {
    instance.api = api;
  }
}
