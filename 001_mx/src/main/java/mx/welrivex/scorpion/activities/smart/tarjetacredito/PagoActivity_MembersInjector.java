/*
 * Fills the injected fields of a PagoActivity from five providers that are handed in once, through
 * the constructor or create. injectMembers takes a value from each provider and passes it to the
 * setters of BaseActivity_MembersInjector and SmartActivity_MembersInjector, in that order. It
 * then sets PagoActivity's own zalvonexUtil field, so a single call covers the members of all
 * three class levels.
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

public final class PagoActivity_MembersInjector
    implements MembersInjector<PagoActivity> {
  private final Provider<BusProvider> busProvider;

  private final Provider<Api> apiProvider;

  private final Provider<CardReaderHelper> cardReaderHelperProvider;

  private final Provider<ApiSmart> apiSmartProvider;

  private final Provider<ZalvonexUtil> zalvonexUtilProvider;

  /**
   * Only stores the providers; nothing is fetched from them until injectMembers runs.
   */
  public PagoActivity_MembersInjector(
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

  public static MembersInjector<PagoActivity> create(
      Provider<BusProvider> busProvider,
      Provider<Api> apiProvider,
      Provider<CardReaderHelper> cardReaderHelperProvider,
      Provider<ApiSmart> apiSmartProvider,
      Provider<ZalvonexUtil> zalvonexUtilProvider) {
    return new PagoActivity_MembersInjector(
        busProvider, apiProvider, cardReaderHelperProvider, apiSmartProvider, zalvonexUtilProvider);
  }

  @Override
  public void injectMembers(PagoActivity instance) {
    // The base-level members are set first, then the smart-level ones, then this class's own.
    // busProvider.get() is called twice, once for BaseActivity's setter and once for
    // SmartActivity's, so each setter receives whatever the provider returns on that call.
    BaseActivity_MembersInjector.injectBusProvider(instance, busProvider.get());
    BaseActivity_MembersInjector.injectApi(instance, apiProvider.get());
    SmartActivity_MembersInjector.injectCardReaderHelper(instance, cardReaderHelperProvider.get());
    SmartActivity_MembersInjector.injectApiSmart(instance, apiSmartProvider.get());
    SmartActivity_MembersInjector.injectBusProvider(instance, busProvider.get());
    injectZalvonexUtil(instance, zalvonexUtilProvider.get());
  }

  /**
   * Public and static, in the same shape as the BaseActivity and SmartActivity setters used above.
   * It assigns the field directly, so zalvonexUtil in PagoActivity must not be private.
   */
  public static void injectZalvonexUtil(
      PagoActivity instance, ZalvonexUtil zalvonexUtil) {
    instance.zalvonexUtil = zalvonexUtil;
  }
}
