/*
 * Dagger members injector for MyFirebaseMessagingService: injectMembers pulls one Api from the
 * provider per call and hands it to the static injectApi, which assigns the service's
 * package-visible api field and may be called directly without building an injector.
 */
package mx.welrivex.scorpion.services.notificaciones;

import dagger.MembersInjector;

import javax.inject.Provider;

import mx.welrivex.scorpion.api.Api;

public final class MyFirebaseMessagingService_MembersInjector
    implements MembersInjector<MyFirebaseMessagingService> {
  private final Provider<Api> apiProvider;

  public MyFirebaseMessagingService_MembersInjector(Provider<Api> apiProvider) {
    this.apiProvider = apiProvider;
  }

  public static MembersInjector<MyFirebaseMessagingService> create(Provider<Api> apiProvider) {
    return new MyFirebaseMessagingService_MembersInjector(apiProvider);
  }

  @Override
  public void injectMembers(MyFirebaseMessagingService instance) {
    injectApi(instance, apiProvider.get());
  }

  public static void injectApi(MyFirebaseMessagingService instance, Api api) {
    instance.api = api;
  }
}
