/*
 * Dagger members injector that sets the package-private busProvider field of CompaniaViewHolder,
 * which it can reach directly because it shares that package.
 */
package mx.welrivex.scorpion.holders.tiempoAire;

import dagger.MembersInjector;

import javax.inject.Provider;

import mx.welrivex.util.otto.BusProvider;

public final class CompaniaViewHolder_MembersInjector implements MembersInjector<CompaniaViewHolder> {
  private final Provider<BusProvider> busProvider;

  public CompaniaViewHolder_MembersInjector(Provider<BusProvider> busProvider) {
    this.busProvider = busProvider;
  }

  public static MembersInjector<CompaniaViewHolder> create(Provider<BusProvider> busProvider) {
    return new CompaniaViewHolder_MembersInjector(busProvider);
  }

  @Override
  public void injectMembers(CompaniaViewHolder instance) {
    // Asks the Provider for a BusProvider on every call, so each holder gets whatever instance the
    // provider's binding yields.
    injectBusProvider(instance, busProvider.get());
  }

  public static void injectBusProvider(CompaniaViewHolder instance, BusProvider busProvider) {
    instance.busProvider = busProvider;
  }
}
