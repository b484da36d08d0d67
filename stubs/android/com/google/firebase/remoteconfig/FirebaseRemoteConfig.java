// Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig), which needs Google's
// config service. There are no remote values and the app sets no defaults: a fetch completes at
// once and activates nothing, so every key reads as the library's static default ("" and false).
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    private FirebaseRemoteConfigSettings settings;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    /** Completes successfully; the result tells whether new values were activated (never). */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(activateFetched());
    }

    public boolean activateFetched() {
        return false;
    }

    public String getString(String key) {
        return "";
    }

    public boolean getBoolean(String key) {
        return false;
    }
}
