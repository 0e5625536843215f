/*
 * Assigns ItemCatalogoHolder.api from a Provider as a Dagger MembersInjector. Direct field
 * assignment works because the field is package-private and this class shares its package.
 */
package mx.welrivex.scorpion.holders;

import dagger.MembersInjector;

import javax.inject.Provider;

import mx.welrivex.scorpion.api.Api;

public final class ItemCatalogoHolder_MembersInjector implements MembersInjector<ItemCatalogoHolder> {
  private final Provider<Api> apiProvider;

  public ItemCatalogoHolder_MembersInjector(Provider<Api> apiProvider) {
    this.apiProvider = apiProvider;
  }

  public static MembersInjector<ItemCatalogoHolder> create(Provider<Api> apiProvider) {
    return new ItemCatalogoHolder_MembersInjector(apiProvider);
  }

  @Override
  public void injectMembers(ItemCatalogoHolder instance) {
    // get() is called once per injectMembers call, so whether holders share an Api follows the
    // provider's scope.
    injectApi(instance, apiProvider.get());
  }

  public static void injectApi(ItemCatalogoHolder instance, Api api) {
    instance.api = api;
  }
}
