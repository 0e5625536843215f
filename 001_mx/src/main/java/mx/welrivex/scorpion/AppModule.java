/*
 * Dagger module that hands the component the Context it was built with and a BusProvider; both are
 * @Singleton, so one component shares a single instance of each.
 */
package mx.welrivex.scorpion;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import mx.welrivex.util.otto.BusProvider;

/**
 * Provides the application Context and the single bus of the component.
 */
@Module
public class AppModule {

    private final Context context;

    public AppModule(Context context) {
        this.context = context;
    }

    @Provides
    @Singleton
    public Context getContext() {
        return context;
    }

    @Provides
    @Singleton
    public BusProvider getBusProvider() {
        return new BusProvider();
    }
}
