/*
 * Dagger component that joins the bindings of five modules into one graph. Its @Singleton scope
 * makes each @Singleton-scoped binding in those modules a single instance shared by all objects
 * injected through this component. Objects that the system or an adapter creates cannot take
 * constructor injection, so each calls the matching inject method with itself before it reads any
 * @Inject field.
 */
package mx.welrivex.scorpion;

import dagger.Component;

import javax.inject.Singleton;

import mx.welrivex.scorpion.activities.BaseActivity;
import mx.welrivex.scorpion.activities.smart.SmartActivity;
import mx.welrivex.scorpion.activities.smart.tarjetacredito.ConfirmacionTransaccionZalvonexActivity;
import mx.welrivex.scorpion.activities.smart.tarjetacredito.OperacionesTarjetaActivity;
import mx.welrivex.scorpion.activities.smart.tarjetacredito.PagoActivity;
import mx.welrivex.scorpion.activities.solvivik.ConfirmTransaccionTarjetaActivity;
import mx.welrivex.scorpion.adapters.tiempoAire.AceptarSection;
import mx.welrivex.scorpion.api.ApiModule;
import mx.welrivex.scorpion.fragments.BaseFragment;
import mx.welrivex.scorpion.holders.ConvenioHolder;
import mx.welrivex.scorpion.holders.ImagenTabletHolder;
import mx.welrivex.scorpion.holders.ItemCatalogoHolder;
import mx.welrivex.scorpion.holders.PromocionHolder;
import mx.welrivex.scorpion.holders.PuntosLealtadHolder;
import mx.welrivex.scorpion.holders.sidebar.SideBarFooterViewHolder;
import mx.welrivex.scorpion.holders.sidebar.SideBarHeaderViewHolder;
import mx.welrivex.scorpion.holders.tiempoAire.CompaniaViewHolder;
import mx.welrivex.scorpion.holders.tiempoAire.MontoViewHolder;
import mx.welrivex.scorpion.services.location.LocationService;
import mx.welrivex.scorpion.services.location.LocationUpdates;
import mx.welrivex.scorpion.services.notificaciones.GeofencingReceiver;
import mx.welrivex.scorpion.services.notificaciones.MyFirebaseMessagingService;
import mx.welrivex.scorpion.services.notificaciones.NotifierService;
import mx.welrivex.scorpion.services.notificaciones.RegistrationIntentService;
import mx.welrivex.scorpion.services.notificaciones.WelrivexGcmListenerService;
import mx.welrivex.scorpion.smart.api.ApiSmartModule;
import mx.welrivex.scorpion.smart.roam.CardReaderModule;
import mx.welrivex.scorpion.smart.roam.dialog.AvailableReadersDialog;
import mx.welrivex.scorpion.solvivik.api.SolviVikModule;

/**
 * The application's object graph: one instance per process, built in ScorpionApplication.onCreate.
 */
@Singleton
@Component(modules = {AppModule.class, ApiModule.class, ApiSmartModule.class, SolviVikModule.class,
        CardReaderModule.class})
public interface AppComponent {

    // Each inject method is a members-injection method: Dagger generates an injector for exactly
    // the declared parameter type, which sets that type's @Inject fields and calls its @Inject
    // methods on the argument in place.
    void inject(ScorpionApplication scorpionApplication);
    // A nested class is named through its outer class. Dagger does not see the holder being
    // created, so the holder's injected fields stay null until this call is made.
    void inject(AceptarSection.ButtonViewHolder buttonViewHolder);
    void inject(NotifierService notifierService);
    void inject(CompaniaViewHolder companiaViewHolder);
    void inject(MontoViewHolder montoViewHolder);
    void inject(RegistrationIntentService registrationIntentService);
    void inject(ItemCatalogoHolder itemCatalogoHolder);
    void inject(ConvenioHolder convenioHolder);
    void inject(PuntosLealtadHolder puntosLealtadHolder);
    void inject(PromocionHolder promocionHolder);
    void inject(WelrivexGcmListenerService welrivexGcmListenerService);
    void inject(LocationService locationService);
    void inject(LocationUpdates locationUpdates);
    void inject(GeofencingReceiver geofencingReceiver);
    // Injection follows the static type. An object passed here as BaseActivity gets only the
    // @Inject members that BaseActivity and its supertypes declare, not those of its subclass. A
    // subclass with its own @Inject fields needs its own inject method.
    void inject(BaseActivity baseActivity);
    void inject(SmartActivity smartActivity);
    void inject(BaseFragment baseFragment);
    void inject(ImagenTabletHolder imagenTabletHolder);
    void inject(SideBarHeaderViewHolder sideBarHeaderViewHolder);
    void inject(SideBarFooterViewHolder sideBarFooterViewHolder);
    void inject(ConfirmTransaccionTarjetaActivity confirmTransaccionTarjetaActivity);
    void inject(OperacionesTarjetaActivity operacionesTarjetaActivity);
    void inject(AvailableReadersDialog availableReadersDialog);
    void inject(MyFirebaseMessagingService myFirebaseMessagingService);
    void inject(ConfirmacionTransaccionZalvonexActivity confirmacionTransaccionZalvonexActivity);
    void inject(PagoActivity pagoActivity);
}
