package mx.welrivex.scorpion.smart.roam;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import mx.welrivex.util.otto.BusProvider;

public final class CardReaderModule_GetCardReaderHelperFactory implements Factory<CardReaderHelper> {
  private final CardReaderModule module;

  private final Provider<Context> contextProvider;

  private final Provider<BusProvider> busProvider;

  public CardReaderModule_GetCardReaderHelperFactory(
      CardReaderModule module, Provider<Context> contextProvider, Provider<BusProvider> busProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.busProvider = busProvider;
  }

  @Override
  public CardReaderHelper get() {
    return getCardReaderHelper(module, contextProvider.get(), busProvider.get());
  }

  public static CardReaderModule_GetCardReaderHelperFactory create(
      CardReaderModule module, Provider<Context> contextProvider, Provider<BusProvider> busProvider) {
    return new CardReaderModule_GetCardReaderHelperFactory(module, contextProvider, busProvider);
  }

  public static CardReaderHelper getCardReaderHelper(
      CardReaderModule instance, Context context, BusProvider busProvider) {
    return Preconditions.checkNotNull(
        instance.getCardReaderHelper(context, busProvider),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
