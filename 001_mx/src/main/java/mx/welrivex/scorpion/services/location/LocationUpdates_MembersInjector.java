/*
 * Dagger members injector for LocationUpdates that sets its busProvider and api fields from two
 * providers. injectMembers fetches from each provider once per call, bus first, then api; the
 * static inject methods write the package-visible fields directly and can be used on their own.
 */
package mx.welrivex.scorpion.services.location;

import dagger.MembersInjector;

import javax.inject.Provider;

import mx.welrivex.scorpion.api.Api;
import mx.welrivex.util.otto.BusProvider;

public final class LocationUpdates_MembersInjector implements MembersInjector<LocationUpdates> {
  private final Provider<BusProvider> busProvider;

  private final Provider<Api> apiProvider;

  public LocationUpdates_MembersInjector(
      Provider<BusProvider> busProvider, Provider<Api> apiProvider) {
    this.busProvider = busProvider;
    this.apiProvider = apiProvider;
  }

  public static MembersInjector<LocationUpdates> create(
      Provider<BusProvider> busProvider, Provider<Api> apiProvider) {
    return new LocationUpdates_MembersInjector(busProvider, apiProvider);
  }

  @Override
  public void injectMembers(LocationUpdates instance) {
    injectBusProvider(instance, busProvider.get());
    injectApi(instance, apiProvider.get());
  }

  /**
   * LocationUpdates reads this field right after its component inject call, to register itself
   * with the bus.
   */
  public static void injectBusProvider(LocationUpdates instance, BusProvider busProvider) {
    instance.busProvider = busProvider;
  }

  public static void injectApi(LocationUpdates instance, Api api) {
    instance.api = api;
  }
}
