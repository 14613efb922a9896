package com.lanletro.empire.events;

import android.app.Activity;

/**
 * Asks the fingerprint reader to delete every stored finger.
 */
public class DeleteAllFingerprintsEvent implements Event {
    private Activity activity;

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
