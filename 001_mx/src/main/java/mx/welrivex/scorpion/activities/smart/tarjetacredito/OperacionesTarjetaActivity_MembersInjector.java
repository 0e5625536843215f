/*
 * Sets the four injected fields of OperacionesTarjetaActivity from providers. The bus and api
 * fields go through BaseActivity_MembersInjector, and the SolviVik service and util through this
 * class's static methods. injectMembers calls get() on each provider at every injection, so each
 * provider decides whether instances are shared or new.
 */
package mx.welrivex.scorpion.activities.smart.tarjetacredito;

import dagger.MembersInjector;

import javax.inject.Provider;

import mx.welrivex.scorpion.activities.BaseActivity_MembersInjector;
import mx.welrivex.scorpion.api.Api;
import mx.welrivex.scorpion.solvivik.api.SolviVikRestService;
import mx.welrivex.util.ZalvonexUtil;
import mx.welrivex.util.otto.BusProvider;

public final class OperacionesTarjetaActivity_MembersInjector
  implements MembersInjector<OperacionesTarjetaActivity>
{
  private final Provider<BusProvider> busProvider;
  private final Provider<SolviVikRestService> solviVikRestServiceProvider;
  private final Provider<ZalvonexUtil> zalvonexUtilProvider;
  private final Provider<Api> apiProvider;
  
  /**
   * Parameter order (bus, api, SolviVik service, util) differs from the field order, so callers must
   * pass the providers in this exact order.
   */
  public OperacionesTarjetaActivity_MembersInjector(Provider<BusProvider> busProvider, Provider<Api> apiProvider, Provider<SolviVikRestService> solviVikRestServiceProvider, Provider<ZalvonexUtil> zalvonexUtilProvider)
  {
    this.busProvider = busProvider;
    this.apiProvider = apiProvider;
    this.solviVikRestServiceProvider = solviVikRestServiceProvider;
    this.zalvonexUtilProvider = zalvonexUtilProvider;
  }
  
  /**
   * Takes the providers in the same order as the constructor.
   */
  public static MembersInjector<OperacionesTarjetaActivity> create(Provider<BusProvider> busProvider, Provider<Api> apiProvider, Provider<SolviVikRestService> solviVikRestServiceProvider, Provider<ZalvonexUtil> zalvonexUtilProvider)
  {
    return new OperacionesTarjetaActivity_MembersInjector(busProvider, apiProvider, solviVikRestServiceProvider, zalvonexUtilProvider);
  }
  
  /**
   * A static setter that writes the field directly, so it can fill a single dependency without the
   * providers.
   */
  public static void injectZalvonexUtil(OperacionesTarjetaActivity activity, ZalvonexUtil zalvonexUtil)
  {
    activity.zalvonexUtil = zalvonexUtil;
  }
  
  public static void injectSolviVikRestService(OperacionesTarjetaActivity activity, SolviVikRestService solviVikRestService)
  {
    activity.solviVikRestService = solviVikRestService;
  }
  
  @Override
  public void injectMembers(OperacionesTarjetaActivity activity)
  {
    // Fields are filled in this order: bus, api, SolviVik service, util. A provider that throws
    // stops the fields after it from being set.
    BaseActivity_MembersInjector.injectBusProvider(activity, this.busProvider.get());
    BaseActivity_MembersInjector.injectApi(activity, this.apiProvider.get());
    injectSolviVikRestService(activity, this.solviVikRestServiceProvider.get());
    injectZalvonexUtil(activity, this.zalvonexUtilProvider.get());
  }
}
