/*
 * Builds the app's object graph and fills the fields of its consumers. A Builder collects five
 * modules and supplies defaults for every module except AppModule. The private constructor runs
 * initialize, which wires each module factory into a DoubleCheck provider, in dependency order.
 * Each public inject overload forwards its target to a private injectX helper. That helper calls
 * get() on the needed providers and writes the results through the matching MembersInjector static
 * methods. Subclass helpers repeat their ancestors' calls before setting their own fields.
 */
package mx.welrivex.scorpion;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import mx.welrivex.scorpion.activities.BaseActivity;
import mx.welrivex.scorpion.activities.BaseActivity_MembersInjector;
import mx.welrivex.scorpion.activities.smart.SmartActivity;
import mx.welrivex.scorpion.activities.smart.SmartActivity_MembersInjector;
import mx.welrivex.scorpion.activities.smart.tarjetacredito.ConfirmacionTransaccionZalvonexActivity;
import mx.welrivex.scorpion.activities.smart.tarjetacredito.ConfirmacionTransaccionZalvonexActivity_MembersInjector;
import mx.welrivex.scorpion.activities.smart.tarjetacredito.OperacionesTarjetaActivity;
import mx.welrivex.scorpion.activities.smart.tarjetacredito.OperacionesTarjetaActivity_MembersInjector;
import mx.welrivex.scorpion.activities.smart.tarjetacredito.PagoActivity;
import mx.welrivex.scorpion.activities.smart.tarjetacredito.PagoActivity_MembersInjector;
import mx.welrivex.scorpion.activities.solvivik.ConfirmTransaccionTarjetaActivity;
import mx.welrivex.scorpion.activities.solvivik.ConfirmTransaccionTarjetaActivity_MembersInjector;
import mx.welrivex.scorpion.adapters.tiempoAire.AceptarSection;
import mx.welrivex.scorpion.adapters.tiempoAire.AceptarSection_ButtonViewHolder_MembersInjector;
import mx.welrivex.scorpion.api.Api;
import mx.welrivex.scorpion.api.ApiModule;
import mx.welrivex.scorpion.api.ApiModule_GetApiFactory;
import mx.welrivex.scorpion.fragments.BaseFragment;
import mx.welrivex.scorpion.fragments.BaseFragment_MembersInjector;
import mx.welrivex.scorpion.holders.ConvenioHolder;
import mx.welrivex.scorpion.holders.ConvenioHolder_MembersInjector;
import mx.welrivex.scorpion.holders.ImagenTabletHolder;
import mx.welrivex.scorpion.holders.ImagenTabletHolder_MembersInjector;
import mx.welrivex.scorpion.holders.ItemCatalogoHolder;
import mx.welrivex.scorpion.holders.ItemCatalogoHolder_MembersInjector;
import mx.welrivex.scorpion.holders.PromocionHolder;
import mx.welrivex.scorpion.holders.PromocionHolder_MembersInjector;
import mx.welrivex.scorpion.holders.PuntosLealtadHolder;
import mx.welrivex.scorpion.holders.PuntosLealtadHolder_MembersInjector;
import mx.welrivex.scorpion.holders.sidebar.SideBarFooterViewHolder;
import mx.welrivex.scorpion.holders.sidebar.SideBarFooterViewHolder_MembersInjector;
import mx.welrivex.scorpion.holders.sidebar.SideBarHeaderViewHolder;
import mx.welrivex.scorpion.holders.sidebar.SideBarHeaderViewHolder_MembersInjector;
import mx.welrivex.scorpion.holders.tiempoAire.CompaniaViewHolder;
import mx.welrivex.scorpion.holders.tiempoAire.CompaniaViewHolder_MembersInjector;
import mx.welrivex.scorpion.holders.tiempoAire.MontoViewHolder;
import mx.welrivex.scorpion.holders.tiempoAire.MontoViewHolder_MembersInjector;
import mx.welrivex.scorpion.services.location.LocationService;
import mx.welrivex.scorpion.services.location.LocationService_MembersInjector;
import mx.welrivex.scorpion.services.location.LocationUpdates;
import mx.welrivex.scorpion.services.location.LocationUpdates_MembersInjector;
import mx.welrivex.scorpion.services.notificaciones.WelrivexGcmListenerService;
import mx.welrivex.scorpion.services.notificaciones.WelrivexGcmListenerService_MembersInjector;
import mx.welrivex.scorpion.services.notificaciones.GeofencingReceiver;
import mx.welrivex.scorpion.services.notificaciones.GeofencingReceiver_MembersInjector;
import mx.welrivex.scorpion.services.notificaciones.MyFirebaseMessagingService;
import mx.welrivex.scorpion.services.notificaciones.MyFirebaseMessagingService_MembersInjector;
import mx.welrivex.scorpion.services.notificaciones.NotifierService;
import mx.welrivex.scorpion.services.notificaciones.NotifierService_MembersInjector;
import mx.welrivex.scorpion.services.notificaciones.RegistrationIntentService;
import mx.welrivex.scorpion.services.notificaciones.RegistrationIntentService_MembersInjector;
import mx.welrivex.scorpion.smart.api.ApiSmart;
import mx.welrivex.scorpion.smart.api.ApiSmartModule;
import mx.welrivex.scorpion.smart.api.ApiSmartModule_GetApiSmartFactory;
import mx.welrivex.scorpion.smart.roam.CardReaderHelper;
import mx.welrivex.scorpion.smart.roam.CardReaderModule;
import mx.welrivex.scorpion.smart.roam.CardReaderModule_GetCardReaderHelperFactory;
import mx.welrivex.scorpion.smart.roam.dialog.AvailableReadersDialog;
import mx.welrivex.scorpion.solvivik.api.AuthenticationInterceptor;
import mx.welrivex.scorpion.solvivik.api.SolviVikModule;
import mx.welrivex.scorpion.solvivik.api.SolviVikModule_GetAuthenticationInterceptorFactory;
import mx.welrivex.scorpion.solvivik.api.SolviVikModule_GetSolviVikRestAPIFactory;
import mx.welrivex.scorpion.solvivik.api.SolviVikModule_GetSolviVikRestServiceFactory;
import mx.welrivex.scorpion.solvivik.api.SolviVikModule_ProvideGsonFactory;
import mx.welrivex.scorpion.solvivik.api.SolviVikRestAPI;
import mx.welrivex.scorpion.solvivik.api.SolviVikRestService;
import mx.welrivex.util.ZalvonexUtil;
import mx.welrivex.util.otto.BusProvider;

/**
 * Implements every AppComponent injection entry point. All bindings except ZalvonexUtil are held
 * once per component instance, so each consumer of a type gets the same object.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Context from AppModule. It is passed to every module factory except the bus factory and the
   * Gson factory.
   */
  private Provider<Context> getContextProvider;

  /**
   * Bus given to the Api, ApiSmart, SolviVik service and card-reader factories, and also injected
   * directly into many views, services and activities.
   */
  private Provider<BusProvider> getBusProvider;

  /**
   * Api is built from the context and bus providers.
   */
  private Provider<Api> getApiProvider;

  /**
   * ApiSmart is built from the same context and bus as Api, but by its own module.
   */
  private Provider<ApiSmart> getApiSmartProvider;

  /**
   * Gson is used in this component only as an argument to the SolviVikRestAPI factory.
   */
  private Provider<Gson> provideGsonProvider;

  /**
   * Passed to both the RestAPI and the RestService factories, so both receive the same cached
   * interceptor object.
   */
  private Provider<AuthenticationInterceptor> getAuthenticationInterceptorProvider;

  /**
   * Needs context, Gson and the interceptor. Its only consumer here is the RestService provider.
   */
  private Provider<SolviVikRestAPI> getSolviVikRestAPIProvider;

  /**
   * Top of the SolviVik chain: its first get() builds Gson, the interceptor and RestAPI as needed,
   * then the service itself.
   */
  private Provider<SolviVikRestService> getSolviVikRestServiceProvider;

  /**
   * Card-reader helper. Here it is injected only into SmartActivity and the activities whose
   * helpers repeat the SmartActivity calls.
   */
  private Provider<CardReaderHelper> getCardReaderHelperProvider;

  /**
   * Private, so instances come only from Builder.build, which ensures all five modules are
   * non-null before initialize runs.
   */
  private DaggerAppComponent(AppModule appModuleParam, ApiModule apiModuleParam,
      ApiSmartModule apiSmartModuleParam, SolviVikModule solviVikModuleParam,
      CardReaderModule cardReaderModuleParam) {

    initialize(appModuleParam, apiModuleParam, apiSmartModuleParam, solviVikModuleParam,
        cardReaderModuleParam);
  }

  /**
   * The caller must set appModule before build(); the other four modules are optional.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Not cached. Each call makes a new ZalvonexUtil, but all of them share the single ApiSmart
   * instance.
   */
  private ZalvonexUtil getZalvonexUtil() {
    return new ZalvonexUtil(getApiSmartProvider.get());
  }

  /**
   * Only wires providers; no object is constructed here. The order is required: each create call
   * receives the current value of the provider fields passed to it. Moving the Gson line below the
   * RestAPI line would hand that factory null. For example, the RestService provider needs the
   * context, RestAPI, interceptor and bus providers, and all of them are assigned on earlier
   * lines.
   */
  private void initialize(final AppModule appModuleParam, final ApiModule apiModuleParam,
      final ApiSmartModule apiSmartModuleParam, final SolviVikModule solviVikModuleParam,
      final CardReaderModule cardReaderModuleParam) {

    // DoubleCheck makes the first get() call the module method once. Later calls return that same
    // object, and concurrent first calls are synchronized.
    this.getContextProvider = DoubleCheck.provider(AppModule_GetContextFactory.create(
        appModuleParam));
    this.getBusProvider = DoubleCheck.provider(AppModule_GetBusProviderFactory.create(
        appModuleParam));
    // Receives the already-wrapped context and bus providers, so Api gets the same Context and bus
    // as every other consumer.
    this.getApiProvider = DoubleCheck.provider(ApiModule_GetApiFactory.create(
        apiModuleParam, getContextProvider, getBusProvider));
    this.getApiSmartProvider = DoubleCheck.provider(ApiSmartModule_GetApiSmartFactory
        .create(apiSmartModuleParam, getContextProvider, getBusProvider));
    // Assigned before the RestAPI provider because that factory takes this field as an argument.
    this.provideGsonProvider =
        DoubleCheck.provider(SolviVikModule_ProvideGsonFactory.create(solviVikModuleParam));
    this.getAuthenticationInterceptorProvider =
        DoubleCheck.provider(SolviVikModule_GetAuthenticationInterceptorFactory
            .create(solviVikModuleParam, getContextProvider));
    this.getSolviVikRestAPIProvider =
        DoubleCheck.provider(SolviVikModule_GetSolviVikRestAPIFactory.create(solviVikModuleParam,
            getContextProvider, provideGsonProvider, getAuthenticationInterceptorProvider));
    // Both the RestAPI provider and the interceptor provider are DoubleCheck-wrapped. So the
    // interceptor inside RestAPI and the one handed to the service are one object.
    this.getSolviVikRestServiceProvider = DoubleCheck.provider(SolviVikModule_GetSolviVikRestServiceFactory
        .create(solviVikModuleParam, getContextProvider, getSolviVikRestAPIProvider,
            getAuthenticationInterceptorProvider, getBusProvider));
    // Last because nothing else here depends on it. It only needs the context and bus assigned at
    // the top.
    this.getCardReaderHelperProvider = DoubleCheck.provider(CardReaderModule_GetCardReaderHelperFactory
        .create(cardReaderModuleParam, getContextProvider, getBusProvider));
  }

  /**
   * ScorpionApplication.onCreate calls this right after build(). Its get() calls are what first
   * construct Api, ApiSmart, the bus and the SolviVik service.
   */
  @Override
  public void inject(ScorpionApplication scorpionApplication) {
    injectScorpionApplication(scorpionApplication);
  }

  @Override
  public void inject(AceptarSection.ButtonViewHolder buttonViewHolder) {
    injectButtonViewHolder(buttonViewHolder);
  }

  @Override
  public void inject(NotifierService notifierService) {
    injectNotifierService(notifierService);
  }

  @Override
  public void inject(CompaniaViewHolder companiaViewHolder) {
    injectCompaniaViewHolder(companiaViewHolder);
  }

  @Override
  public void inject(MontoViewHolder montoViewHolder) {
    injectMontoViewHolder(montoViewHolder);
  }

  @Override
  public void inject(RegistrationIntentService registrationIntentService) {
    injectRegistrationIntentService(registrationIntentService);
  }

  @Override
  public void inject(ItemCatalogoHolder itemCatalogoHolder) {
    injectItemCatalogoHolder(itemCatalogoHolder);
  }

  @Override
  public void inject(ConvenioHolder convenioHolder) {
    injectConvenioHolder(convenioHolder);
  }

  @Override
  public void inject(PuntosLealtadHolder puntosLealtadHolder) {
    injectPuntosLealtadHolder(puntosLealtadHolder);
  }

  @Override
  public void inject(PromocionHolder promocionHolder) {
    injectPromocionHolder(promocionHolder);
  }

  @Override
  public void inject(WelrivexGcmListenerService welrivexGcmListenerService) {
    injectWelrivexGcmListenerService(welrivexGcmListenerService);
  }

  @Override
  public void inject(LocationService locationService) {
    injectLocationService(locationService);
  }

  @Override
  public void inject(LocationUpdates locationUpdates) {
    injectLocationUpdates(locationUpdates);
  }

  @Override
  public void inject(GeofencingReceiver geofencingReceiver) {
    injectGeofencingReceiver(geofencingReceiver);
  }

  @Override
  public void inject(BaseActivity baseActivity) {
    injectBaseActivity(baseActivity);
  }

  /**
   * Java picks the overload by the argument's static type. A SmartActivity subclass passed as a
   * BaseActivity therefore runs only the two BaseActivity field writes.
   */
  @Override
  public void inject(SmartActivity smartActivity) {
    injectSmartActivity(smartActivity);
  }

  @Override
  public void inject(BaseFragment baseFragment) {
    injectBaseFragment(baseFragment);
  }

  @Override
  public void inject(ImagenTabletHolder imagenTabletHolder) {
    injectImagenTabletHolder(imagenTabletHolder);
  }

  @Override
  public void inject(SideBarHeaderViewHolder sideBarHeaderViewHolder) {
    injectSideBarHeaderViewHolder(sideBarHeaderViewHolder);
  }

  @Override
  public void inject(SideBarFooterViewHolder sideBarFooterViewHolder) {
    injectSideBarFooterViewHolder(sideBarFooterViewHolder);
  }

  @Override
  public void inject(ConfirmTransaccionTarjetaActivity confirmTransaccionTarjetaActivity) {
    injectConfirmTransaccionTarjetaActivity(confirmTransaccionTarjetaActivity);
  }

  @Override
  public void inject(OperacionesTarjetaActivity operacionesTarjetaActivity) {
    injectOperacionesTarjetaActivity(operacionesTarjetaActivity);
  }

  /**
   * Empty body: an AvailableReadersDialog passed here gets no fields set.
   */
  @Override
  public void inject(AvailableReadersDialog availableReadersDialog) {
  }

  @Override
  public void inject(MyFirebaseMessagingService myFirebaseMessagingService) {
    injectMyFirebaseMessagingService(myFirebaseMessagingService);
  }

  @Override
  public void inject(ConfirmacionTransaccionZalvonexActivity confirmacionTransaccionZalvonexActivity) {
    injectConfirmacionTransaccionZalvonexActivity(confirmacionTransaccionZalvonexActivity);
  }

  @Override
  public void inject(PagoActivity pagoActivity) {
    injectPagoActivity(pagoActivity);
  }

  /**
   * The first get() on each provider here creates that singleton (and its dependencies), so
   * application startup pays for building Api, ApiSmart and the SolviVik service chain.
   */
  private ScorpionApplication injectScorpionApplication(
      ScorpionApplication instance) {
    ScorpionApplication_MembersInjector.injectApi(instance, getApiProvider.get());
    ScorpionApplication_MembersInjector.injectApiSmart(instance, getApiSmartProvider.get());
    ScorpionApplication_MembersInjector.injectBusProvider(instance, getBusProvider.get());
    ScorpionApplication_MembersInjector.injectSolviVikRestService(instance, getSolviVikRestServiceProvider.get());
    return instance;
  }

  /**
   * Each helper returns the same instance it received, after writing shared provider values into
   * its fields.
   */
  private AceptarSection.ButtonViewHolder injectButtonViewHolder(AceptarSection.ButtonViewHolder instance) {
    AceptarSection_ButtonViewHolder_MembersInjector.injectBusProvider(instance, getBusProvider.get());
    return instance;
  }

  private NotifierService injectNotifierService(NotifierService instance) {
    NotifierService_MembersInjector.injectBusProvider(instance, getBusProvider.get());
    return instance;
  }

  private CompaniaViewHolder injectCompaniaViewHolder(CompaniaViewHolder instance) {
    CompaniaViewHolder_MembersInjector.injectBusProvider(instance, getBusProvider.get());
    return instance;
  }

  private MontoViewHolder injectMontoViewHolder(MontoViewHolder instance) {
    MontoViewHolder_MembersInjector.injectBusProvider(instance, getBusProvider.get());
    return instance;
  }

  private RegistrationIntentService injectRegistrationIntentService(
      RegistrationIntentService instance) {
    RegistrationIntentService_MembersInjector.injectBusProvider(instance, getBusProvider.get());
    return instance;
  }

  /**
   * The holder helpers below differ only in which fields they set. Each holder gets the cached
   * Api, never a new one.
   */
  private ItemCatalogoHolder injectItemCatalogoHolder(ItemCatalogoHolder instance) {
    ItemCatalogoHolder_MembersInjector.injectApi(instance, getApiProvider.get());
    return instance;
  }

  private ConvenioHolder injectConvenioHolder(ConvenioHolder instance) {
    ConvenioHolder_MembersInjector.injectApi(instance, getApiProvider.get());
    return instance;
  }

  private PuntosLealtadHolder injectPuntosLealtadHolder(PuntosLealtadHolder instance) {
    PuntosLealtadHolder_MembersInjector.injectApi(instance, getApiProvider.get());
    return instance;
  }

  private PromocionHolder injectPromocionHolder(PromocionHolder instance) {
    PromocionHolder_MembersInjector.injectApi(instance, getApiProvider.get());
    return instance;
  }

  private WelrivexGcmListenerService injectWelrivexGcmListenerService(
      WelrivexGcmListenerService instance) {
    WelrivexGcmListenerService_MembersInjector.injectApi(instance, getApiProvider.get());
    return instance;
  }

  private LocationService injectLocationService(LocationService instance) {
    LocationService_MembersInjector.injectApi(instance, getApiProvider.get());
    return instance;
  }

  /**
   * The two fields come from independent cached providers, so the order of these calls does not
   * change what is set.
   */
  private LocationUpdates injectLocationUpdates(LocationUpdates instance) {
    LocationUpdates_MembersInjector.injectBusProvider(instance, getBusProvider.get());
    LocationUpdates_MembersInjector.injectApi(instance, getApiProvider.get());
    return instance;
  }

  private GeofencingReceiver injectGeofencingReceiver(GeofencingReceiver instance) {
    GeofencingReceiver_MembersInjector.injectApi(instance, getApiProvider.get());
    return instance;
  }

  /**
   * Subclass helpers further down repeat these two calls first, because each MembersInjector sets
   * only the fields its own type declares.
   */
  private BaseActivity injectBaseActivity(BaseActivity instance) {
    BaseActivity_MembersInjector.injectBusProvider(instance, getBusProvider.get());
    BaseActivity_MembersInjector.injectApi(instance, getApiProvider.get());
    return instance;
  }

  /**
   * The bus is written twice, once through the BaseActivity injector and once through
   * SmartActivity's. Both calls return the same cached bus, so the two fields hold one object.
   */
  private SmartActivity injectSmartActivity(SmartActivity instance) {
    BaseActivity_MembersInjector.injectBusProvider(instance, getBusProvider.get());
    BaseActivity_MembersInjector.injectApi(instance, getApiProvider.get());
    SmartActivity_MembersInjector.injectCardReaderHelper(instance, getCardReaderHelperProvider.get());
    SmartActivity_MembersInjector.injectApiSmart(instance, getApiSmartProvider.get());
    SmartActivity_MembersInjector.injectBusProvider(instance, getBusProvider.get());
    return instance;
  }

  /**
   * BaseFragment is the only target here that receives ApiSmart, the bus and Api together, without
   * the card-reader helper.
   */
  private BaseFragment injectBaseFragment(BaseFragment instance) {
    BaseFragment_MembersInjector.injectApiSmart(instance, getApiSmartProvider.get());
    BaseFragment_MembersInjector.injectBusProvider(instance, getBusProvider.get());
    BaseFragment_MembersInjector.injectApi(instance, getApiProvider.get());
    return instance;
  }

  private ImagenTabletHolder injectImagenTabletHolder(ImagenTabletHolder instance) {
    ImagenTabletHolder_MembersInjector.injectApi(instance, getApiProvider.get());
    return instance;
  }

  /**
   * Sidebar holders get both Api and the bus. The footer helper below is identical apart from the
   * injector type.
   */
  private SideBarHeaderViewHolder injectSideBarHeaderViewHolder(
      SideBarHeaderViewHolder instance) {
    SideBarHeaderViewHolder_MembersInjector.injectApi(instance, getApiProvider.get());
    SideBarHeaderViewHolder_MembersInjector.injectBusProvider(instance, getBusProvider.get());
    return instance;
  }

  private SideBarFooterViewHolder injectSideBarFooterViewHolder(
      SideBarFooterViewHolder instance) {
    SideBarFooterViewHolder_MembersInjector.injectApi(instance, getApiProvider.get());
    SideBarFooterViewHolder_MembersInjector.injectBusProvider(instance, getBusProvider.get());
    return instance;
  }

  /**
   * Extends the SmartActivity chain: base, then smart, then its own SolviVik service field. A new
   * field in any ancestor injector must be added to every subclass injector like this one.
   */
  private ConfirmTransaccionTarjetaActivity injectConfirmTransaccionTarjetaActivity(
      ConfirmTransaccionTarjetaActivity instance) {
    BaseActivity_MembersInjector.injectBusProvider(instance, getBusProvider.get());
    BaseActivity_MembersInjector.injectApi(instance, getApiProvider.get());
    SmartActivity_MembersInjector.injectCardReaderHelper(instance, getCardReaderHelperProvider.get());
    SmartActivity_MembersInjector.injectApiSmart(instance, getApiSmartProvider.get());
    SmartActivity_MembersInjector.injectBusProvider(instance, getBusProvider.get());
    ConfirmTransaccionTarjetaActivity_MembersInjector.injectSolviVikRestService(instance, getSolviVikRestServiceProvider.get());
    return instance;
  }

  /**
   * Only BaseActivity members are set before its own fields, so no card reader or ApiSmart field
   * is filled here. ZalvonexUtil is a fresh object per injection.
   */
  private OperacionesTarjetaActivity injectOperacionesTarjetaActivity(
      OperacionesTarjetaActivity instance) {
    BaseActivity_MembersInjector.injectBusProvider(instance, getBusProvider.get());
    BaseActivity_MembersInjector.injectApi(instance, getApiProvider.get());
    OperacionesTarjetaActivity_MembersInjector.injectSolviVikRestService(instance, getSolviVikRestServiceProvider.get());
    // getZalvonexUtil builds a new object on every call. Two injected instances of this activity
    // therefore hold distinct ZalvonexUtil objects around one ApiSmart.
    OperacionesTarjetaActivity_MembersInjector.injectZalvonexUtil(instance, getZalvonexUtil());
    return instance;
  }

  private MyFirebaseMessagingService injectMyFirebaseMessagingService(
      MyFirebaseMessagingService instance) {
    // Only Api is set.
    MyFirebaseMessagingService_MembersInjector.injectApi(instance, getApiProvider.get());
    return instance;
  }

  /**
   * Same SmartActivity prefix as the transaction confirmation helper above. Only the final call,
   * which sets a new ZalvonexUtil, is specific to this type.
   */
  private ConfirmacionTransaccionZalvonexActivity injectConfirmacionTransaccionZalvonexActivity(
      ConfirmacionTransaccionZalvonexActivity instance) {
    BaseActivity_MembersInjector.injectBusProvider(instance, getBusProvider.get());
    BaseActivity_MembersInjector.injectApi(instance, getApiProvider.get());
    SmartActivity_MembersInjector.injectCardReaderHelper(instance, getCardReaderHelperProvider.get());
    SmartActivity_MembersInjector.injectApiSmart(instance, getApiSmartProvider.get());
    SmartActivity_MembersInjector.injectBusProvider(instance, getBusProvider.get());
    ConfirmacionTransaccionZalvonexActivity_MembersInjector.injectZalvonexUtil(instance, getZalvonexUtil());
    return instance;
  }

  /**
   * Identical in shape to the helper above, differing only in the target type.
   */
  private PagoActivity injectPagoActivity(PagoActivity instance) {
    BaseActivity_MembersInjector.injectBusProvider(instance, getBusProvider.get());
    BaseActivity_MembersInjector.injectApi(instance, getApiProvider.get());
    SmartActivity_MembersInjector.injectCardReaderHelper(instance, getCardReaderHelperProvider.get());
    SmartActivity_MembersInjector.injectApiSmart(instance, getApiSmartProvider.get());
    SmartActivity_MembersInjector.injectBusProvider(instance, getBusProvider.get());
    PagoActivity_MembersInjector.injectZalvonexUtil(instance, getZalvonexUtil());
    return instance;
  }

  /**
   * Fields start null and are filled either by the setters or, for every module but appModule, by
   * build().
   */
  public static final class Builder {
    private AppModule appModule;

    private ApiModule apiModule;

    private ApiSmartModule apiSmartModule;

    private SolviVikModule solviVikModule;

    private CardReaderModule cardReaderModule;

    private Builder() {
    }

    public Builder appModule(AppModule appModule) {
      // checkNotNull throws NullPointerException immediately, so a null module fails at the setter
      // rather than later in build.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder apiModule(ApiModule apiModule) {
      this.apiModule = Preconditions.checkNotNull(apiModule);
      return this;
    }

    public Builder apiSmartModule(ApiSmartModule apiSmartModule) {
      this.apiSmartModule = Preconditions.checkNotNull(apiSmartModule);
      return this;
    }

    public Builder solviVikModule(SolviVikModule solviVikModule) {
      this.solviVikModule = Preconditions.checkNotNull(solviVikModule);
      return this;
    }

    public Builder cardReaderModule(CardReaderModule cardReaderModule) {
      this.cardReaderModule = Preconditions.checkNotNull(cardReaderModule);
      return this;
    }

    /**
     * Throws IllegalStateException if appModule was never set. Each call makes a component with
     * its own DoubleCheck providers, so two builds give two separate caches of every binding.
     */
    public AppComponent build() {
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      // Defaults are written back into the builder fields. A second build() on the same builder
      // reuses these module objects instead of making new ones.
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      if (apiSmartModule == null) {
        this.apiSmartModule = new ApiSmartModule();
      }
      if (solviVikModule == null) {
        this.solviVikModule = new SolviVikModule();
      }
      if (cardReaderModule == null) {
        this.cardReaderModule = new CardReaderModule();
      }
      return new DaggerAppComponent(appModule, apiModule, apiSmartModule, solviVikModule, cardReaderModule);
    }
  }
}
