package mx.welrivex.scorpion.smart.api;

import android.content.Context;

import dagger.Provides;

import javax.inject.Singleton;

import mx.welrivex.util.otto.BusProvider;

/**
 * Este modulo proporciona el API de acceso a los WebServices
 */
@dagger.Module
public class ApiSmartModule {

    @Provides
    @Singleton
    public ApiSmart getApiSmart(Context context, BusProvider busProvider) {
        return new ApiSmart(context, busProvider, "");
    }
}
