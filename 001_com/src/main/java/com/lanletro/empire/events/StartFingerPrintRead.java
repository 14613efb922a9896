package com.lanletro.empire.events;

import android.app.Activity;
import com.lanletro.empire.enums.ScanFingerPrintsMode;

/**
 * Asks the fingerprint reader to start reading in the given mode.
 */
public class StartFingerPrintRead implements Event {
    private Activity activity;
    private ScanFingerPrintsMode mode;

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public ScanFingerPrintsMode getMode() {
        return mode;
    }

    public void setMode(ScanFingerPrintsMode mode) {
        this.mode = mode;
    }
}
