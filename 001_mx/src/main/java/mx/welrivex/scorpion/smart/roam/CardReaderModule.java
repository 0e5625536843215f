package mx.welrivex.scorpion.smart.roam;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import mx.welrivex.util.otto.BusProvider;

@Module
public class CardReaderModule {

    /**
     * One card reader helper for the whole app, since there is one reader.
     */
    @Provides
    @Singleton
    public CardReaderHelper getCardReaderHelper(Context context, BusProvider busProvider) {
        return new CardReaderHelper(context, busProvider);
    }
}
