/*
 * Holds one process-wide flag that tells whether a fingerprint registration is under way, shared
 * through a single lazily created instance.
 */
package com.lanletro.empire.utils;

import android.util.Log;

public class FingerprintRegistrationProcess {
    private static final String TAG = FingerprintRegistrationProcess.class.getName();
    private static FingerprintRegistrationProcess instance = null;

    /**
     * Public, so direct writes bypass the logging setter.
     */
    public boolean registrationInProgress = false;

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static FingerprintRegistrationProcess getInstance() {
        if (instance == null) {
            instance = new FingerprintRegistrationProcess();
        }
        return instance;
    }

    public boolean isRegistrationInProgress() {
        Log.d(TAG, "registartionInProgress: " + registrationInProgress);
        return registrationInProgress;
    }

    public void setRegistrationInProgress(boolean registrationInProgress) {
        Log.d(TAG, "setRegistrationInProgress: " + registrationInProgress);
        this.registrationInProgress = registrationInProgress;
    }
}
