/*
 * Serves as the base for the smart screens and gets its card-reader helper, smart API client and
 * event bus from the application component.
 */
package mx.welrivex.scorpion.activities.smart;

import android.os.Bundle;

import javax.inject.Inject;

import mx.welrivex.scorpion.ScorpionApplication;
import mx.welrivex.scorpion.activities.BaseActivity;
import mx.welrivex.scorpion.smart.api.ApiSmart;
import mx.welrivex.scorpion.smart.roam.CardReaderHelper;
import mx.welrivex.util.otto.BusProvider;

public class SmartActivity extends BaseActivity {

    @Inject
    protected CardReaderHelper cardReaderHelper;
    @Inject
    protected ApiSmart apiSmart;
    @Inject
    protected BusProvider busProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These fields stay null until this call, which runs after super.onCreate.
        ScorpionApplication.getInstance().getAppComponent().inject(this);
    }

}
