/*
 * Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which the registry does
 * not serve. Written from the SDK's calls only: there is no remote server, so fetchAndActivate
 * completes at once and every flag reads its default (false), as on a first start offline.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(true);
    }

    public boolean getBoolean(String key) {
        return false;
    }
}
