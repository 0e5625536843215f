/*
 * Sets PuntosLealtadHolder's api field from a Provider: injectMembers calls the provider's get on
 * each call and passes the result to the static injectApi, which assigns the package-private field
 * directly.
 */
package mx.welrivex.scorpion.holders;

import dagger.MembersInjector;

import javax.inject.Provider;

import mx.welrivex.scorpion.api.Api;

public final class PuntosLealtadHolder_MembersInjector implements MembersInjector<PuntosLealtadHolder> {
  private final Provider<Api> apiProvider;

  public PuntosLealtadHolder_MembersInjector(Provider<Api> apiProvider) {
    this.apiProvider = apiProvider;
  }

  public static MembersInjector<PuntosLealtadHolder> create(Provider<Api> apiProvider) {
    return new PuntosLealtadHolder_MembersInjector(apiProvider);
  }

  @Override
  public void injectMembers(PuntosLealtadHolder instance) {
    injectApi(instance, apiProvider.get());
  }

  public static void injectApi(PuntosLealtadHolder instance, Api api) {
    instance.api = api;
  }
}
