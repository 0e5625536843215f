/*
 * Sets ConvenioHolder.api from a Provider as a Dagger MembersInjector. The field is
 * package-private, so this class in the same package can assign it directly.
 */
package mx.welrivex.scorpion.holders;

import dagger.MembersInjector;

import javax.inject.Provider;

import mx.welrivex.scorpion.api.Api;

public final class ConvenioHolder_MembersInjector implements MembersInjector<ConvenioHolder> {
  private final Provider<Api> apiProvider;

  public ConvenioHolder_MembersInjector(Provider<Api> apiProvider) {
    this.apiProvider = apiProvider;
  }

  public static MembersInjector<ConvenioHolder> create(Provider<Api> apiProvider) {
    return new ConvenioHolder_MembersInjector(apiProvider);
  }

  @Override
  public void injectMembers(ConvenioHolder instance) {
    // Calls get() once per injection, so whether holders share one Api depends on the provider's
    // scope.
    injectApi(instance, apiProvider.get());
  }

  /**
   * Assigns the given Api as is, so a null argument leaves the holder with a null api.
   */
  public static void injectApi(ConvenioHolder instance, Api api) {
    instance.api = api;
  }
}
