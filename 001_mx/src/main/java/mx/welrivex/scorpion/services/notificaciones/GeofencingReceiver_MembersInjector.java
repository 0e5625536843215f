/*
 * Dagger members injector for GeofencingReceiver: each injectMembers call takes one Api from the
 * provider and stores it in the receiver's package-visible api field via the static injectApi,
 * which can also be called without an injector.
 */
package mx.welrivex.scorpion.services.notificaciones;

import dagger.MembersInjector;

import javax.inject.Provider;

import mx.welrivex.scorpion.api.Api;

public final class GeofencingReceiver_MembersInjector
    implements MembersInjector<GeofencingReceiver> {
  private final Provider<Api> apiProvider;

  public GeofencingReceiver_MembersInjector(Provider<Api> apiProvider) {
    this.apiProvider = apiProvider;
  }

  public static MembersInjector<GeofencingReceiver> create(Provider<Api> apiProvider) {
    return new GeofencingReceiver_MembersInjector(apiProvider);
  }

  @Override
  public void injectMembers(GeofencingReceiver instance) {
    injectApi(instance, apiProvider.get());
  }

  public static void injectApi(GeofencingReceiver instance, Api api) {
    instance.api = api;
  }
}
