/*
 * Fills the injected fields of ConfirmacionTransaccionZalvonexActivity from five providers.
 * injectMembers first delegates to the BaseActivity and SmartActivity injectors for the inherited
 * fields, then sets this class's zalvonexUtil. The onCreate call to inject(this) ends up here, so
 * zalvonexUtil is set before setUI uses it.
 */
package mx.welrivex.scorpion.activities.smart.tarjetacredito;

import dagger.MembersInjector;

import javax.inject.Provider;

import mx.welrivex.scorpion.activities.BaseActivity_MembersInjector;
import mx.welrivex.scorpion.activities.smart.SmartActivity_MembersInjector;
import mx.welrivex.scorpion.api.Api;
import mx.welrivex.scorpion.smart.api.ApiSmart;
import mx.welrivex.scorpion.smart.roam.CardReaderHelper;
import mx.welrivex.util.ZalvonexUtil;
import mx.welrivex.util.otto.BusProvider;

/**
 * A new field added to the activity's hierarchy needs a new provider here and a matching step in
 * injectMembers.
 */
public final class ConfirmacionTransaccionZalvonexActivity_MembersInjector
    implements MembersInjector<ConfirmacionTransaccionZalvonexActivity> {
  private final Provider<BusProvider> busProvider;

  private final Provider<Api> apiProvider;

  private final Provider<CardReaderHelper> cardReaderHelperProvider;

  private final Provider<ApiSmart> apiSmartProvider;

  private final Provider<ZalvonexUtil> zalvonexUtilProvider;

  public ConfirmacionTransaccionZalvonexActivity_MembersInjector(
      Provider<BusProvider> busProvider,
      Provider<Api> apiProvider,
      Provider<CardReaderHelper> cardReaderHelperProvider,
      Provider<ApiSmart> apiSmartProvider,
      Provider<ZalvonexUtil> zalvonexUtilProvider) {
    this.busProvider = busProvider;
    this.apiProvider = apiProvider;
    this.cardReaderHelperProvider = cardReaderHelperProvider;
    this.apiSmartProvider = apiSmartProvider;
    this.zalvonexUtilProvider = zalvonexUtilProvider;
  }

  /**
   * Static factory that passes its five providers to the constructor unchanged.
   */
  public static MembersInjector<ConfirmacionTransaccionZalvonexActivity> create(
      Provider<BusProvider> busProvider,
      Provider<Api> apiProvider,
      Provider<CardReaderHelper> cardReaderHelperProvider,
      Provider<ApiSmart> apiSmartProvider,
      Provider<ZalvonexUtil> zalvonexUtilProvider) {
    return new ConfirmacionTransaccionZalvonexActivity_MembersInjector(
        busProvider,
        apiProvider,
        cardReaderHelperProvider,
        apiSmartProvider,
        zalvonexUtilProvider);
  }

  @Override
  public void injectMembers(ConfirmacionTransaccionZalvonexActivity instance) {
    // Superclass fields are set before the subclass field. busProvider.get() is called once for
    // BaseActivity and again for SmartActivity, so both get the same bus only if that provider
    // returns a single shared instance.
    BaseActivity_MembersInjector.injectBusProvider(instance, busProvider.get());
    BaseActivity_MembersInjector.injectApi(instance, apiProvider.get());
    SmartActivity_MembersInjector.injectCardReaderHelper(instance, cardReaderHelperProvider.get());
    SmartActivity_MembersInjector.injectApiSmart(instance, apiSmartProvider.get());
    SmartActivity_MembersInjector.injectBusProvider(instance, busProvider.get());
    injectZalvonexUtil(instance, zalvonexUtilProvider.get());
  }

  /**
   * Plain field assignment, which is why zalvonexUtil in the activity cannot be private.
   */
  public static void injectZalvonexUtil(
      ConfirmacionTransaccionZalvonexActivity instance, ZalvonexUtil zalvonexUtil) {
    instance.zalvonexUtil = zalvonexUtil;
  }
}
