/*
 * Dagger factory whose get() calls SolviVikModule.provideGson and rejects a null result with
 * NullPointerException. It has no other dependencies, so it stores only the module.
 */
package mx.welrivex.scorpion.solvivik.api;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SolviVikModule_ProvideGsonFactory implements Factory<Gson> {
  private final SolviVikModule module;

  public SolviVikModule_ProvideGsonFactory(SolviVikModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return provideGson(module);
  }

  public static SolviVikModule_ProvideGsonFactory create(SolviVikModule module) {
    return new SolviVikModule_ProvideGsonFactory(module);
  }

  public static Gson provideGson(SolviVikModule instance) {
    return Preconditions.checkNotNull(
        instance.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
