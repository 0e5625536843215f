/*
 * Runs the app's background services with Robolectric against the test backend: a location fix
 * handled by LocationService, a geofence entry handled by GeofencingReceiver, a push message and a
 * new token in MyFirebaseMessagingService, and token registration in RegistrationIntentService.
 * Before each test, setUp logs client 1001 in through the default EventBus and blocks until a
 * LoginResponseEvent arrives, so every service runs with a session. Recorder appends each response
 * event to the shared list, and ApiTest.await polls that list by type. tearDown unregisters the
 * recorder and takes the started app's Api off the bus.
 */
package mx.welrivex.scorpion.services.notificaciones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.Geofence;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.List;

import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.StartedApp;
import mx.welrivex.scorpion.activities.ScreenTestSupport;
import mx.welrivex.scorpion.activities.main.MainScreensTest;
import mx.welrivex.scorpion.activities.mensajes.MensajeActivity;
import mx.welrivex.scorpion.activities.main.MainScreensTest;
import mx.welrivex.scorpion.activities.mensajes.MensajesActivity;
import mx.welrivex.scorpion.api.ApiTest;
import mx.welrivex.scorpion.api.events.LoginRequestEvent;
import mx.welrivex.scorpion.api.events.LoginResponseEvent;
import mx.welrivex.scorpion.api.events.PostGcmResponseEvent;
import mx.welrivex.scorpion.api.events.recursos.UbicacionesResponseEvent;
import mx.welrivex.scorpion.model.Mensaje;
import mx.welrivex.scorpion.services.location.LocationService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import timber.log.Timber;

/**
 * The background services of the started app against the backend stand-in: a location fix, a
 * geofence entry, a push message and a new push token.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    /**
     * Shared by Recorder, which appends to it, and ApiTest.await, which reads from it.
     */
    private final List<Object> events = new ArrayList<>();
    private Application app;

    /** Collects what the app's Api posts. */
    public class Recorder {
        /**
         * EventBus dispatches on the parameter type, so these overloads can share the name "on";
         * one is needed for each event type a test waits on.
         */
        @Subscribe public void on(LoginResponseEvent e) { events.add(e); }
        @Subscribe public void on(UbicacionesResponseEvent e) { events.add(e); }
        @Subscribe public void on(PostGcmResponseEvent e) { events.add(e); }
    }

    private final Recorder recorder = new Recorder();

    @Before
    public void setUp() {
        ApiTest.startBackend();
        app = RuntimeEnvironment.getApplication();
        EventBus.getDefault().register(recorder);
        // The login must be answered before a test runs, so await blocks here until a
        // LoginResponseEvent is in the list.
        EventBus.getDefault().post(new LoginRequestEvent("1001", "1234"));
        ApiTest.await(events, LoginResponseEvent.class);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(recorder);
        // The started app's Api leaves the bus with this test, so later tests' requests are answered once.
        StartedApp.quietApis();
    }

    @Test
    public void locationFixReachesTheBackendAndStartsGeofencing() {
        // The permission is granted before the service is created and started, because starting it
        // is the next step.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Robolectric.buildService(LocationService.class).create().startCommand(0, 1);

        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(19.0433);
        fix.setLongitude(-98.1981);
        // simulateLocation hands the fix to listeners registered with the shadowed
        // LocationManager; the test then expects the service to send it to the backend.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);

        UbicacionesResponseEvent response = ApiTest.await(events, UbicacionesResponseEvent.class);
        // The backend's first location has sid 1, and answering it must make the app start
        // GeofencingService.
        assertEquals(1L, (long) response.ubicaciones.get(0).sid);
        assertEquals(GeofencingService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void enteringAGeofenceShowsItsMessage() {
        // Request id "1" matches the sid of the location the backend returns; only the enter
        // transition is set.
        Geofence geofence = new Geofence.Builder().setRequestId("1")
                .setCircularRegion(19.0433, -98.1981, 200)
                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER).build();
        // The geofence list extra carries each geofence as the byte array of a marshalled parcel.
        Parcel parcel = Parcel.obtain();
        ((Parcelable) geofence).writeToParcel(parcel, 0);
        ArrayList<byte[]> list = new ArrayList<>();
        list.add(parcel.marshall());
        // The bytes are already in the list, so the parcel can be recycled here.
        parcel.recycle();
        // The intent as Play services deliver a transition.
        Intent intent = new Intent(app, GeofencingReceiver.class)
                .putExtra("com.google.android.location.intent.extra.transition", Geofence.GEOFENCE_TRANSITION_ENTER)
                .putExtra("com.google.android.location.intent.extra.geofence_list", list);

        // onHandleIntent is called directly, so the notification exists as soon as it returns.
        Robolectric.setupService(GeofencingReceiver.class).onHandleIntent(intent);

        // The notification is looked up by the tag "<transition>:<request id>", here "1:1", with
        // id 0.
        Notification notification = shadowOf(notificationManager()).getNotification(Geofence.GEOFENCE_TRANSITION_ENTER + ":1", 0);
        assertEquals("Oferta en tienda Centro", shadowOf(notification).getContentTitle());
        assertEquals(MensajesActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // Opening the inbox from the saved intent and waiting for the title in its list shows that
        // the geofence message also reached the message list.
        MensajesActivity bandeja = Robolectric.buildActivity(MensajesActivity.class, shadowOf(notification.contentIntent).getSavedIntent()).setup().get();
        ScreenTestSupport.waitUntil(() -> MainScreensTest.texts(bandeja.findViewById(R.id.list_view)).contains("Oferta en tienda Centro"));
    }

    @Test
    public void pushMessageShowsANotificationThatOpensTheMessage() throws Exception {
        // The data payload of a push, with message id 2.
        Bundle data = new Bundle();
        data.putString("messageId", "2");
        data.putString("message", "Nuevo mensaje");

        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));

        // The notification id is the message id, 2; its text "Clientes ORO" is not the pushed
        // "message" value, so it comes from somewhere other than the bundle.
        Notification notification = shadowOf(notificationManager()).getNotification(2);
        assertEquals("Clientes ORO", shadowOf(notification).getContentText());
        // Sending the PendingIntent records the activity start on the shadowed application, where
        // getNextStartedActivity reads it.
        notification.contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MensajeActivity.class.getName(), opened.getComponent().getClassName());
        // The opened message screen receives the Mensaje as a parcelable extra whose sid matches
        // the pushed id.
        assertEquals(2, ((Mensaje) opened.getParcelableExtra("mensaje")).sid);
        MainScreensTest.assertMessageImageShown(opened);
    }

    @Test
    public void registrationWithoutATokenLogsTheTokenFailure() throws InterruptedException {
        List<String> logged = new ArrayList<>();
        // Collects every message logged through Timber; it is uprooted after the join so later
        // tests do not log into it.
        Timber.Tree recorder = new Timber.Tree() {
            @Override
            protected void log(int priority, String tag, String message, Throwable t) {
                logged.add(message);
            }
        };
        Timber.plant(recorder);
        // As MainActivity starts it (no token), on the service's worker thread; there is no network here.
        Intent registration = new Intent(app, RegistrationIntentService.class);
        RegistrationIntentService service = Robolectric.buildService(RegistrationIntentService.class, registration).create().get();
        Throwable[] thrown = new Throwable[1];
        // The service runs on a plain thread, and any exception it throws is stored in thrown by
        // the handler instead of being lost.
        Thread worker = new Thread(() -> service.onHandleIntent(registration));
        worker.setUncaughtExceptionHandler((thread, e) -> thrown[0] = e);
        worker.start();
        // The join waits at most 60 seconds; after that, the assertions check whatever has been
        // thrown or logged so far.
        worker.join(60000);
        Timber.uproot(recorder);

        assertNull(thrown[0]);
        // The test passes only when nothing escaped the worker and the token failure was logged
        // with this prefix.
        assertTrue(logged.toString(), logged.stream().anyMatch(m -> m.startsWith("No se pudo obtener el token de notificaciones")));
    }

    @Test
    public void newPushTokenIsRegisteredWithTheBackend() {
        // onNewToken must start RegistrationIntentService, which the shadowed application records.
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("token-de-prueba");
        Intent registration = shadowOf(app).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), registration.getComponent().getClassName());

        // The recorded intent is handled synchronously here; the test ends when the backend's
        // PostGcmResponseEvent arrives.
        Robolectric.buildService(RegistrationIntentService.class, registration).create().get().onHandleIntent(registration);

        ApiTest.await(events, PostGcmResponseEvent.class);
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
