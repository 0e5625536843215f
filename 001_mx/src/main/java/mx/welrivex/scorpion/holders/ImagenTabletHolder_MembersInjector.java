/*
 * Injects an Api from a Provider into ImagenTabletHolder as a Dagger MembersInjector. The
 * package-private api field lets this class in the same package assign it.
 */
package mx.welrivex.scorpion.holders;

import dagger.MembersInjector;

import javax.inject.Provider;

import mx.welrivex.scorpion.api.Api;

public final class ImagenTabletHolder_MembersInjector implements MembersInjector<ImagenTabletHolder> {
  private final Provider<Api> apiProvider;

  public ImagenTabletHolder_MembersInjector(Provider<Api> apiProvider) {
    this.apiProvider = apiProvider;
  }

  public static MembersInjector<ImagenTabletHolder> create(Provider<Api> apiProvider) {
    return new ImagenTabletHolder_MembersInjector(apiProvider);
  }

  @Override
  public void injectMembers(ImagenTabletHolder instance) {
    // Each injection calls get() again, so whether instances share an Api depends on the
    // provider's scope.
    injectApi(instance, apiProvider.get());
  }

  public static void injectApi(ImagenTabletHolder instance, Api api) {
    instance.api = api;
  }
}
