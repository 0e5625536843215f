/*
 * Dagger members injector that sets the package-private busProvider field of MontoViewHolder,
 * reaching it directly from the same package.
 */
package mx.welrivex.scorpion.holders.tiempoAire;

import dagger.MembersInjector;

import javax.inject.Provider;

import mx.welrivex.util.otto.BusProvider;

public final class MontoViewHolder_MembersInjector implements MembersInjector<MontoViewHolder> {
  private final Provider<BusProvider> busProvider;

  public MontoViewHolder_MembersInjector(Provider<BusProvider> busProvider) {
    this.busProvider = busProvider;
  }

  public static MembersInjector<MontoViewHolder> create(Provider<BusProvider> busProvider) {
    return new MontoViewHolder_MembersInjector(busProvider);
  }

  @Override
  public void injectMembers(MontoViewHolder instance) {
    // Each call draws a value from the Provider; a scoped binding returns the same instance every
    // time.
    injectBusProvider(instance, busProvider.get());
  }

  public static void injectBusProvider(MontoViewHolder instance, BusProvider busProvider) {
    instance.busProvider = busProvider;
  }
}
