package com.lanletro.empire.events;

/**
 * Shows or hides the sync indicator of the control panel.
 */
public class SyncProgressEvent implements Event {
    private boolean show;

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
