/*
 * Fills an activity's injected fields from four providers. It sets the two fields at the
 * BaseActivity level first, then the three declared by SmartActivity. The static inject methods
 * are public so that injectors for subclasses, such as SmartCommonActivity's, can reuse them.
 */
package mx.welrivex.scorpion.activities.smart;

import dagger.MembersInjector;

import javax.inject.Provider;

import mx.welrivex.scorpion.activities.BaseActivity_MembersInjector;
import mx.welrivex.scorpion.api.Api;
import mx.welrivex.scorpion.smart.api.ApiSmart;
import mx.welrivex.scorpion.smart.roam.CardReaderHelper;
import mx.welrivex.util.otto.BusProvider;

public final class SmartActivity_MembersInjector implements MembersInjector<SmartActivity> {
    private final Provider<CardReaderHelper> cardReaderHelperProvider;

    private final Provider<ApiSmart> apiSmartProvider;

    private final Provider<BusProvider> busProvider;

    /**
     * The Api provider is used only for the BaseActivity-level field.
     */
    private final Provider<Api> apiProvider;

    /**
     * The constructor and create take providers in the order bus, Api, card reader, smart API,
     * which differs from the order of the field declarations.
     */
    public SmartActivity_MembersInjector(
            Provider<BusProvider> busProvider,
            Provider<Api> apiProvider,
            Provider<CardReaderHelper> cardReaderHelperProvider,
            Provider<ApiSmart> apiSmartProvider) {
        this.busProvider = busProvider;
        this.apiProvider = apiProvider;
        this.cardReaderHelperProvider = cardReaderHelperProvider;
        this.apiSmartProvider = apiSmartProvider;
    }

    public static MembersInjector<SmartActivity> create(
            Provider<BusProvider> busProvider,
            Provider<Api> apiProvider,
            Provider<CardReaderHelper> cardReaderHelperProvider,
            Provider<ApiSmart> apiSmartProvider) {
        return new SmartActivity_MembersInjector(
                busProvider, apiProvider, cardReaderHelperProvider, apiSmartProvider);
    }

    @Override
    public void injectMembers(SmartActivity instance) {
        // busProvider.get() is called twice, once for the BaseActivity-level slot and once for
        // SmartActivity's own busProvider field below. Whether both get the same instance depends
        // on how the provider is scoped.
        BaseActivity_MembersInjector.injectBusProvider(instance, busProvider.get());
        BaseActivity_MembersInjector.injectApi(instance, apiProvider.get());
        injectCardReaderHelper(instance, cardReaderHelperProvider.get());
        injectApiSmart(instance, apiSmartProvider.get());
        // The SmartActivity bus field is set last, after the smart API and card reader.
        injectBusProvider(instance, busProvider.get());
    }

    public static void injectCardReaderHelper(
            SmartActivity instance, CardReaderHelper cardReaderHelper) {
        instance.cardReaderHelper = cardReaderHelper;
    }

    public static void injectApiSmart(SmartActivity instance, ApiSmart apiSmart) {
        instance.apiSmart = apiSmart;
    }

    public static void injectBusProvider(SmartActivity instance, BusProvider busProvider) {
        instance.busProvider = busProvider;
    }
}
