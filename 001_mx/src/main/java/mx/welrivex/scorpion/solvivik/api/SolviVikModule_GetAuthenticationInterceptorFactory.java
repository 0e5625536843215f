/*
 * Dagger factory whose get() takes a Context from its provider and calls
 * SolviVikModule.getAuthenticationInterceptor with it. It caches nothing, so each get() runs the
 * module method again.
 */
package mx.welrivex.scorpion.solvivik.api;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SolviVikModule_GetAuthenticationInterceptorFactory
    implements Factory<AuthenticationInterceptor> {
  private final SolviVikModule module;

  private final Provider<Context> contextProvider;

  public SolviVikModule_GetAuthenticationInterceptorFactory(
      SolviVikModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AuthenticationInterceptor get() {
    return getAuthenticationInterceptor(module, contextProvider.get());
  }

  public static SolviVikModule_GetAuthenticationInterceptorFactory create(
      SolviVikModule module, Provider<Context> contextProvider) {
    return new SolviVikModule_GetAuthenticationInterceptorFactory(module, contextProvider);
  }

  public static AuthenticationInterceptor getAuthenticationInterceptor(
      SolviVikModule instance, Context context) {
    // A null from the module method throws NullPointerException with this message instead of being
    // injected.
    return Preconditions.checkNotNull(
        instance.getAuthenticationInterceptor(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
