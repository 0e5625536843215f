/*
 * Fills the four @Inject fields of ScorpionApplication: api, apiSmart, busProvider and
 * solviVikRestService. It is built with one Provider per field. injectMembers asks each Provider
 * once and passes the value to a static setter. The setter assigns the field directly, so those
 * fields cannot be private. The static setters can also be called on their own to set a single
 * field.
 */
package mx.welrivex.scorpion;

import dagger.MembersInjector;

import javax.inject.Provider;

import mx.welrivex.scorpion.api.Api;
import mx.welrivex.scorpion.smart.api.ApiSmart;
import mx.welrivex.scorpion.solvivik.api.SolviVikRestService;
import mx.welrivex.util.otto.BusProvider;

public final class ScorpionApplication_MembersInjector implements MembersInjector<ScorpionApplication> {
  /**
   * The Providers are kept rather than resolved here, so values are fetched only when
   * injectMembers runs.
   */
  private final Provider<Api> apiProvider;

  private final Provider<ApiSmart> apiSmartProvider;

  private final Provider<BusProvider> busProvider;

  private final Provider<SolviVikRestService> solviVikRestServiceProvider;

  public ScorpionApplication_MembersInjector(Provider<Api> apiProvider,
      Provider<ApiSmart> apiSmartProvider, Provider<BusProvider> busProvider,
      Provider<SolviVikRestService> solviVikRestServiceProvider) {
    this.apiProvider = apiProvider;
    this.apiSmartProvider = apiSmartProvider;
    this.busProvider = busProvider;
    this.solviVikRestServiceProvider = solviVikRestServiceProvider;
  }

  public static MembersInjector<ScorpionApplication> create(Provider<Api> apiProvider,
      Provider<ApiSmart> apiSmartProvider, Provider<BusProvider> busProvider,
      Provider<SolviVikRestService> solviVikRestServiceProvider) {
    return new ScorpionApplication_MembersInjector(apiProvider, apiSmartProvider, busProvider,
        solviVikRestServiceProvider);
  }

  /**
   * Fields are set in the order api, apiSmart, busProvider, solviVikRestService. If a Provider
   * throws, the fields after it stay unset.
   */
  @Override
  public void injectMembers(ScorpionApplication instance) {
    injectApi(instance, apiProvider.get());
    injectApiSmart(instance, apiSmartProvider.get());
    injectBusProvider(instance, busProvider.get());
    injectSolviVikRestService(instance, solviVikRestServiceProvider.get());
  }

  public static void injectApi(ScorpionApplication instance, Api api) {
    instance.api = api;
  }

  public static void injectApiSmart(ScorpionApplication instance, ApiSmart apiSmart) {
    instance.apiSmart = apiSmart;
  }

  public static void injectBusProvider(ScorpionApplication instance, BusProvider busProvider) {
    instance.busProvider = busProvider;
  }

  public static void injectSolviVikRestService(ScorpionApplication instance,
      SolviVikRestService solviVikRestService) {
    instance.solviVikRestService = solviVikRestService;
  }
}
