/*
 * Dagger members injector for NotifierService that sets its busProvider field: injectMembers takes
 * a value from the provider on each call and passes it to the static injectBusProvider, which
 * writes the package-visible field and can be called without an injector.
 */
package mx.welrivex.scorpion.services.notificaciones;

import dagger.MembersInjector;

import javax.inject.Provider;

import mx.welrivex.util.otto.BusProvider;

public final class NotifierService_MembersInjector implements MembersInjector<NotifierService> {
  private final Provider<BusProvider> busProvider;

  public NotifierService_MembersInjector(Provider<BusProvider> busProvider) {
    this.busProvider = busProvider;
  }

  public static MembersInjector<NotifierService> create(Provider<BusProvider> busProvider) {
    return new NotifierService_MembersInjector(busProvider);
  }

  @Override
  public void injectMembers(NotifierService instance) {
    injectBusProvider(instance, busProvider.get());
  }

  public static void injectBusProvider(NotifierService instance, BusProvider busProvider) {
    instance.busProvider = busProvider;
  }
}
