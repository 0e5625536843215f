/*
 * Dagger MembersInjector that fills the package-private api and busProvider fields of
 * SideBarFooterViewHolder. injectMembers asks each Provider for an instance and assigns api first,
 * then busProvider. The static inject methods let callers set a single field directly.
 */
package mx.welrivex.scorpion.holders.sidebar;

import dagger.MembersInjector;

import javax.inject.Provider;

import mx.welrivex.scorpion.api.Api;
import mx.welrivex.util.otto.BusProvider;

public final class SideBarFooterViewHolder_MembersInjector implements MembersInjector<SideBarFooterViewHolder> {
  private final Provider<Api> apiProvider;
  private final Provider<BusProvider> busProvider;
  public SideBarFooterViewHolder_MembersInjector(
      Provider<Api> apiProvider,
      Provider<BusProvider> busProvider) {
    this.apiProvider = apiProvider;
    this.busProvider = busProvider;
  }
  public static MembersInjector<SideBarFooterViewHolder> create(
      Provider<Api> apiProvider,
      Provider<BusProvider> busProvider) {
    return new SideBarFooterViewHolder_MembersInjector(apiProvider, busProvider);
  }
  @Override
  public void injectMembers(SideBarFooterViewHolder instance) {
    // Values are fetched on every call, so whether holders share the same instances depends on how
    // the providers are bound.
    injectApi(instance, apiProvider.get());
    injectBusProvider(instance, busProvider.get());
  }
  public static void injectApi(SideBarFooterViewHolder instance, Api api) {
    instance.api = api;
  }
  public static void injectBusProvider(SideBarFooterViewHolder instance, BusProvider busProvider) {
    instance.busProvider = busProvider;
  }
}
