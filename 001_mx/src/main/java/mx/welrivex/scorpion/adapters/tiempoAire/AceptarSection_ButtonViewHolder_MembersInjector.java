/*
 * Dagger MembersInjector for AceptarSection.ButtonViewHolder: injectMembers pulls a BusProvider
 * from the supplied Provider and writes it into the holder. The static injectBusProvider assigns
 * an already resolved instance straight to the field, so that field must stay visible within this
 * package and cannot be private.
 */
package mx.welrivex.scorpion.adapters.tiempoAire;

import dagger.MembersInjector;

import javax.inject.Provider;

import mx.welrivex.util.otto.BusProvider;

public final class AceptarSection_ButtonViewHolder_MembersInjector
    implements MembersInjector<AceptarSection.ButtonViewHolder> {
  private final Provider<BusProvider> busProvider;

  public AceptarSection_ButtonViewHolder_MembersInjector(Provider<BusProvider> busProvider) {
    this.busProvider = busProvider;
  }

  public static MembersInjector<AceptarSection.ButtonViewHolder> create(
      Provider<BusProvider> busProvider) {
    return new AceptarSection_ButtonViewHolder_MembersInjector(busProvider);
  }

  @Override
  public void injectMembers(AceptarSection.ButtonViewHolder instance) {
    injectBusProvider(instance, busProvider.get());
  }

  public static void injectBusProvider(AceptarSection.ButtonViewHolder instance,
      BusProvider busProvider) {
    instance.busProvider = busProvider;
  }
}
