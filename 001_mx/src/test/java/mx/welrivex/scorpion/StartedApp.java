package mx.welrivex.scorpion;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;

/**
 * Tests of one Api or ApiSmart take the started app's ones off the bus, so each request is
 * answered once.
 */
public final class StartedApp {

    private StartedApp() {
    }

    public static void quietApis() {
        ScorpionApplication app = (ScorpionApplication) RuntimeEnvironment.getApplication();
        EventBus.getDefault().unregister(app.api);
        EventBus.getDefault().unregister(app.apiSmart);
    }
}
