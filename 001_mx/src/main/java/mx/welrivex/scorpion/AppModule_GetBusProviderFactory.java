/*
 * Factory that lets the component get a BusProvider from an AppModule. Both get and the static
 * getBusProvider call the module's method and reject a null result.
 */
package mx.welrivex.scorpion;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import mx.welrivex.util.otto.BusProvider;

public final class AppModule_GetBusProviderFactory implements Factory<BusProvider> {
  private final AppModule module;

  public AppModule_GetBusProviderFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public BusProvider get() {
    return getBusProvider(module);
  }

  public static AppModule_GetBusProviderFactory create(AppModule module) {
    return new AppModule_GetBusProviderFactory(module);
  }

  public static BusProvider getBusProvider(AppModule instance) {
    // Preconditions.checkNotNull throws a NullPointerException carrying this message when the
    // module returns null.
    return Preconditions.checkNotNull(
        instance.getBusProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
