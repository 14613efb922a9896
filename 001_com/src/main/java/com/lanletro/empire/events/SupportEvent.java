package com.lanletro.empire.events;

/**
 * Shows or hides the support button.
 */
public class SupportEvent implements Event {
    private boolean show;

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
