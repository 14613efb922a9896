package com.lanletro.empire.events;

/**
 * Shows or hides the dimmed overlay behind a dialog.
 */
public class DialogOverlayEvent implements Event {
    private boolean show;

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
