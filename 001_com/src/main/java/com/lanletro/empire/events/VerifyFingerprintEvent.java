package com.lanletro.empire.events;

import android.app.Activity;
import com.lanletro.empire.enums.ScanFingerPrintsMode;

/**
 * Asks the fingerprint reader to check a finger against the given id.
 */
public class VerifyFingerprintEvent implements Event {
    private Activity activity;
    private String id;
    private ScanFingerPrintsMode mode;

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

    public ScanFingerPrintsMode getMode() {
        return mode;
    }

    public void setMode(ScanFingerPrintsMode mode) {
        this.mode = mode;
    }
}
