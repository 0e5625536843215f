/*
 * Dagger members injector for LocationService: injectMembers takes an Api from the provider and
 * writes it into the service's api field through injectApi, which is static so callers can set the
 * field without an injector instance.
 */
package mx.welrivex.scorpion.services.location;

import dagger.MembersInjector;

import javax.inject.Provider;

import mx.welrivex.scorpion.api.Api;

public final class LocationService_MembersInjector implements MembersInjector<LocationService> {
  private final Provider<Api> apiProvider;

  public LocationService_MembersInjector(Provider<Api> apiProvider) {
    this.apiProvider = apiProvider;
  }

  public static MembersInjector<LocationService> create(Provider<Api> apiProvider) {
    return new LocationService_MembersInjector(apiProvider);
  }

  @Override
  public void injectMembers(LocationService instance) {
    injectApi(instance, apiProvider.get());
  }

  public static void injectApi(LocationService instance, Api api) {
    instance.api = api;
  }
}
