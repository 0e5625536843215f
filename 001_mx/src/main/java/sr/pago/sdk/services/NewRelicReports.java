/*
 * Starts the New Relic agent for the given context, using the supplied key as the application
 * token.
 */
package sr.pago.sdk.services;

import android.content.Context;

import com.newrelic.agent.android.NewRelic;

public class NewRelicReports {

    public static void init(String appKey, Context context){
        NewRelic.withApplicationToken(appKey).start(context);
    }
}
