/*
 * Fills a SmartCommonActivity's injected fields. It has no setters of its own and reuses the
 * static methods from the BaseActivity and SmartActivity injectors, in the same order. The
 * superclass layout holds every field set here, so the two injectors stay in step as long as they
 * call the same methods.
 */
package mx.welrivex.scorpion.activities.smart;

import dagger.MembersInjector;

import javax.inject.Provider;

import mx.welrivex.scorpion.activities.BaseActivity_MembersInjector;
import mx.welrivex.scorpion.api.Api;
import mx.welrivex.scorpion.smart.api.ApiSmart;
import mx.welrivex.scorpion.smart.roam.CardReaderHelper;
import mx.welrivex.util.otto.BusProvider;

public final class SmartCommonActivity_MembersInjector implements MembersInjector<SmartCommonActivity> {
    private final Provider<CardReaderHelper> cardReaderHelperProvider;

    private final Provider<ApiSmart> apiSmartProvider;

    private final Provider<BusProvider> busProvider;

    /**
     * Needed only for the BaseActivity-level Api field.
     */
    private final Provider<Api> apiProvider;

    public SmartCommonActivity_MembersInjector(
            Provider<BusProvider> busProvider,
            Provider<Api> apiProvider,
            Provider<CardReaderHelper> cardReaderHelperProvider,
            Provider<ApiSmart> apiSmartProvider) {
        this.busProvider = busProvider;
        this.apiProvider = apiProvider;
        this.cardReaderHelperProvider = cardReaderHelperProvider;
        this.apiSmartProvider = apiSmartProvider;
    }

    public static MembersInjector<SmartCommonActivity> create(
            Provider<BusProvider> busProvider,
            Provider<Api> apiProvider,
            Provider<CardReaderHelper> cardReaderHelperProvider,
            Provider<ApiSmart> apiSmartProvider) {
        return new SmartCommonActivity_MembersInjector(
                busProvider, apiProvider, cardReaderHelperProvider, apiSmartProvider);
    }

    @Override
    public void injectMembers(SmartCommonActivity instance) {
        // The bus provider is read twice, once for the BaseActivity-level slot and once for the
        // SmartActivity field set last.
        BaseActivity_MembersInjector.injectBusProvider(instance, busProvider.get());
        BaseActivity_MembersInjector.injectApi(instance, apiProvider.get());
        SmartActivity_MembersInjector.injectCardReaderHelper(instance, cardReaderHelperProvider.get());
        SmartActivity_MembersInjector.injectApiSmart(instance, apiSmartProvider.get());
        SmartActivity_MembersInjector.injectBusProvider(instance, busProvider.get());
    }
}
