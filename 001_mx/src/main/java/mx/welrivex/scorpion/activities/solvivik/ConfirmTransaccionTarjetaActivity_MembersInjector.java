/*
 * Injects the dependencies of ConfirmTransaccionTarjetaActivity from five providers. Inherited
 * fields are set through the superclass injectors' static methods, and the activity's own field is
 * set directly. Each injectMembers call asks every provider again, so whether fields share
 * instances depends on how the providers are scoped.
 */
package mx.welrivex.scorpion.activities.solvivik;

import dagger.MembersInjector;

import javax.inject.Provider;

import mx.welrivex.scorpion.activities.BaseActivity_MembersInjector;
import mx.welrivex.scorpion.activities.smart.SmartActivity_MembersInjector;
import mx.welrivex.scorpion.api.Api;
import mx.welrivex.scorpion.smart.api.ApiSmart;
import mx.welrivex.scorpion.smart.roam.CardReaderHelper;
import mx.welrivex.scorpion.solvivik.api.SolviVikRestService;
import mx.welrivex.util.otto.BusProvider;

/**
 * Fills the superclass fields first (BaseActivity, then SmartActivity) and then this activity's
 * own SolviVikRestService field.
 */
public final class ConfirmTransaccionTarjetaActivity_MembersInjector implements MembersInjector<ConfirmTransaccionTarjetaActivity> {
  /**
   * One provider is held per injected type; none is read until injectMembers runs.
   */
  private final Provider<BusProvider> busProvider;

  private final Provider<Api> apiProvider;

  private final Provider<CardReaderHelper> cardReaderHelperProvider;

  private final Provider<ApiSmart> apiSmartProvider;

  private final Provider<SolviVikRestService> solviVikRestServiceProvider;

  public ConfirmTransaccionTarjetaActivity_MembersInjector(
      Provider<BusProvider> busProvider,
      Provider<Api> apiProvider,
      Provider<CardReaderHelper> cardReaderHelperProvider,
      Provider<ApiSmart> apiSmartProvider,
      Provider<SolviVikRestService> solviVikRestServiceProvider) {
    this.busProvider = busProvider;
    this.apiProvider = apiProvider;
    this.cardReaderHelperProvider = cardReaderHelperProvider;
    this.apiSmartProvider = apiSmartProvider;
    this.solviVikRestServiceProvider = solviVikRestServiceProvider;
  }

  /**
   * Static factory that does the same as the constructor.
   */
  public static MembersInjector<ConfirmTransaccionTarjetaActivity> create(
      Provider<BusProvider> busProvider,
      Provider<Api> apiProvider,
      Provider<CardReaderHelper> cardReaderHelperProvider,
      Provider<ApiSmart> apiSmartProvider,
      Provider<SolviVikRestService> solviVikRestServiceProvider) {
    return new ConfirmTransaccionTarjetaActivity_MembersInjector(
        busProvider, apiProvider, cardReaderHelperProvider, apiSmartProvider, solviVikRestServiceProvider);
  }

  @Override
  public void injectMembers(ConfirmTransaccionTarjetaActivity instance) {
    BaseActivity_MembersInjector.injectBusProvider(instance, busProvider.get());
    BaseActivity_MembersInjector.injectApi(instance, apiProvider.get());
    SmartActivity_MembersInjector.injectCardReaderHelper(instance, cardReaderHelperProvider.get());
    SmartActivity_MembersInjector.injectApiSmart(instance, apiSmartProvider.get());
    // The bus provider is read a second time for SmartActivity's own bus field. With an unscoped
    // provider, the two fields can therefore hold different instances.
    SmartActivity_MembersInjector.injectBusProvider(instance, busProvider.get());
    injectSolviVikRestService(instance, solviVikRestServiceProvider.get());
  }

  /**
   * Static, so that other injectors can set this field as well. It assigns the field directly,
   * which only works while the field is not private.
   */
  public static void injectSolviVikRestService(
      ConfirmTransaccionTarjetaActivity instance, SolviVikRestService solviVikRestService) {
    instance.solviVikRestService = solviVikRestService;
  }
}
