/*
 * Dagger module that builds the Api from the Context and BusProvider, scoped as a single instance
 * per singleton component.
 */
package mx.welrivex.scorpion.api;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import mx.welrivex.util.otto.BusProvider;

@Module
public class ApiModule {

    @Provides
    @Singleton
    public Api getApi(Context context, BusProvider busProvider){
        return new Api(context, busProvider);
    }
}
