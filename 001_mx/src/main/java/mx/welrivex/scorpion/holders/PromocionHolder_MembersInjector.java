/*
 * Sets PromocionHolder's api field from a Provider: injectMembers calls the provider's get on each
 * call and hands the result to the static injectApi, which writes the package-private field
 * directly.
 */
package mx.welrivex.scorpion.holders;

import dagger.MembersInjector;

import javax.inject.Provider;

import mx.welrivex.scorpion.api.Api;

public final class PromocionHolder_MembersInjector implements MembersInjector<PromocionHolder> {
  private final Provider<Api> apiProvider;

  public PromocionHolder_MembersInjector(Provider<Api> apiProvider) {
    this.apiProvider = apiProvider;
  }

  public static MembersInjector<PromocionHolder> create(Provider<Api> apiProvider) {
    return new PromocionHolder_MembersInjector(apiProvider);
  }

  @Override
  public void injectMembers(PromocionHolder instance) {
    injectApi(instance, apiProvider.get());
  }

  public static void injectApi(PromocionHolder instance, Api api) {
    instance.api = api;
  }
}
