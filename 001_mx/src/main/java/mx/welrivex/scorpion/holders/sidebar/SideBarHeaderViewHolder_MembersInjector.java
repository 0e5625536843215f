/*
 * Dagger MembersInjector for SideBarHeaderViewHolder. injectMembers pulls one Api and one
 * BusProvider from its providers per call and writes them into the holder's package-private
 * fields, api first. It sits in the holder's package because those fields are package-private.
 */
package mx.welrivex.scorpion.holders.sidebar;

import dagger.MembersInjector;

import javax.inject.Provider;

import mx.welrivex.scorpion.api.Api;
import mx.welrivex.util.otto.BusProvider;

public final class SideBarHeaderViewHolder_MembersInjector implements MembersInjector<SideBarHeaderViewHolder> {
  private final Provider<Api> apiProvider;
  private final Provider<BusProvider> busProvider;
  public SideBarHeaderViewHolder_MembersInjector(
      Provider<Api> apiProvider,
      Provider<BusProvider> busProvider) {
    this.apiProvider = apiProvider;
    this.busProvider = busProvider;
  }
  public static MembersInjector<SideBarHeaderViewHolder> create(
      Provider<Api> apiProvider,
      Provider<BusProvider> busProvider) {
    return new SideBarHeaderViewHolder_MembersInjector(apiProvider, busProvider);
  }
  @Override
  public void injectMembers(SideBarHeaderViewHolder instance) {
    injectApi(instance, apiProvider.get());
    injectBusProvider(instance, busProvider.get());
  }
  /**
   * The static setters let a single field be assigned without going through the providers.
   */
  public static void injectApi(SideBarHeaderViewHolder instance, Api api) {
    instance.api = api;
  }
  public static void injectBusProvider(SideBarHeaderViewHolder instance, BusProvider busProvider) {
    instance.busProvider = busProvider;
  }
}
