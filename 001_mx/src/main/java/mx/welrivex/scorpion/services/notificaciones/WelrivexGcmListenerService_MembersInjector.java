/*
 * Dagger members injector for WelrivexGcmListenerService: injectMembers fetches an Api from the
 * provider on every call and delegates to the static injectApi, so the assignment can also be done
 * without an injector instance.
 */
package mx.welrivex.scorpion.services.notificaciones;

import dagger.MembersInjector;

import javax.inject.Provider;

import mx.welrivex.scorpion.api.Api;

/**
 * Writes WelrivexGcmListenerService.api directly, so the field must stay non-private within this
 * package.
 */
public final class WelrivexGcmListenerService_MembersInjector
    implements MembersInjector<WelrivexGcmListenerService> {
  /**
   * Read once per injectMembers call; the provider decides whether repeated calls yield the same
   * Api.
   */
  private final Provider<Api> apiProvider;

  public WelrivexGcmListenerService_MembersInjector(Provider<Api> apiProvider) {
    this.apiProvider = apiProvider;
  }

  public static MembersInjector<WelrivexGcmListenerService> create(Provider<Api> apiProvider) {
    return new WelrivexGcmListenerService_MembersInjector(apiProvider);
  }

  @Override
  public void injectMembers(WelrivexGcmListenerService instance) {
    injectApi(instance, apiProvider.get());
  }

  public static void injectApi(WelrivexGcmListenerService instance, Api api) {
    instance.api = api;
  }
}
