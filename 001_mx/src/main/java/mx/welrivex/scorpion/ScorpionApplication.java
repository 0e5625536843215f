/*
 * Starts the app process. onCreate sets up Joda time, DBFlow, Timber and Fresco, then builds the
 * component and injects this object's four fields. It then restores the saved sessions, may post a
 * client request on the bus, and starts Koin. onTerminate saves those sessions, unregisters from
 * the bus and destroys DBFlow. A static reference lets other code reach this object.
 */
package mx.welrivex.scorpion;

import androidx.multidex.MultiDexApplication;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;

import javax.inject.Inject;

import mx.welrivex.scorpion.api.Api;
import mx.welrivex.scorpion.api.events.ClienteRequestEvent;
import mx.welrivex.scorpion.smart.api.ApiSmart;
import mx.welrivex.scorpion.solvivik.KoinManager;
import mx.welrivex.scorpion.solvivik.api.SolviVikRestService;
import mx.welrivex.util.log.CrashlyticsTree;
import mx.welrivex.util.otto.BusProvider;

import net.danlew.android.joda.JodaTimeAndroid;

import timber.log.Timber;

public class ScorpionApplication extends MultiDexApplication {

    private static ScorpionApplication instance;
    private AppComponent appComponent;

    @Inject
    Api api;

    @Inject
    ApiSmart apiSmart;

    @Inject
    BusProvider busProvider;

    @Inject
    SolviVikRestService solviVikRestService;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so getInstance is non-null for anything called later in onCreate. Before
        // onCreate it returns null.
        instance = this;

        //Initializing the joda library
        JodaTimeAndroid.init(this);

        //InitializingDBFlow
        FlowManager.init(new FlowConfig.Builder(getApplicationContext()).build());

        //Initializing Timber
        Timber.plant(new CrashlyticsTree(5, "release"));

        //Initializing Fresco
        ImagePipelineConfig.Builder builder = ImagePipelineConfig.newBuilder(getApplicationContext());
        builder.setDownsampleEnabled(true);
        Fresco.initialize(this, builder.build());
        // Clears Fresco's memory and disk caches right after setup, so every process start begins
        // with empty image caches.
        Fresco.getImagePipeline().clearCaches();

        //Dependency injection
        appComponent = DaggerAppComponent.builder()
                .appModule(new AppModule(getApplicationContext()))
                .build();

        // The @Inject fields stay null until this call, so nothing above may touch api, apiSmart,
        // busProvider or solviVikRestService.
        appComponent.inject(this);

        // Registered before the post below, so any bus handlers on this object can receive that
        // event.
        busProvider.register(this);

        api.loadSession();
        api.revisarVersion();

        apiSmart.loadSession();

        // Checked only after loadSession has run, so it reflects the restored session state.
        if(api.isSessionOpen()){
            busProvider.post(new ClienteRequestEvent());
        }

        Timber.d("solviVikRestService: %s", solviVikRestService.toString());
        // Runs after inject, which already built the service and its Gson, interceptor and RestAPI
        // dependencies.
        solviVikRestService.loadSolvivikSession();

        KoinManager.INSTANCE.start(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        api.saveSession();
        apiSmart.saveSession();

        Timber.d("solviVikRestService: %s", solviVikRestService.toString());
        solviVikRestService.saveSolviVikSession();

        // Mirrors the register call in onCreate.
        busProvider.unregister(this);

        //CloseDBFlow
        FlowManager.destroy();
    }

    public static ScorpionApplication getInstance() {
        return instance;
    }

    /**
     * Returns null until onCreate has built the component.
     */
    public AppComponent getAppComponent() {
        return appComponent;
    }
}
