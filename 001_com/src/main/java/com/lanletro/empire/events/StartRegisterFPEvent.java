package com.lanletro.empire.events;

import android.app.Activity;

/**
 * Asks the fingerprint reader to enrol a finger under the given id.
 */
public class StartRegisterFPEvent implements Event {
    private Activity activity;
    private String id;

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
