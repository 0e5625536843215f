/*
 * Dagger members injector for RegistrationIntentService, the service MyFirebaseMessagingService
 * starts with each new token: injectMembers takes a BusProvider from the provider on each call and
 * passes it to the static injectBusProvider, which writes the package-visible field and can be
 * called without an injector.
 */
package mx.welrivex.scorpion.services.notificaciones;

import dagger.MembersInjector;

import javax.inject.Provider;

import mx.welrivex.util.otto.BusProvider;

public final class RegistrationIntentService_MembersInjector implements MembersInjector<RegistrationIntentService> {
  private final Provider<BusProvider> busProvider;

  public RegistrationIntentService_MembersInjector(Provider<BusProvider> busProvider) {
    this.busProvider = busProvider;
  }

  public static MembersInjector<RegistrationIntentService> create(Provider<BusProvider> busProvider) {
    return new RegistrationIntentService_MembersInjector(busProvider);
  }

  @Override
  public void injectMembers(RegistrationIntentService instance) {
    injectBusProvider(instance, busProvider.get());
  }

  public static void injectBusProvider(RegistrationIntentService instance, BusProvider busProvider) {
    instance.busProvider = busProvider;
  }
}
