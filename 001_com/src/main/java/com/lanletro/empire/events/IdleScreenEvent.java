/*
 * Signals a move to the idle screen. It has one flag for showing a touch image, which defaults to
 * false.
 */
package com.lanletro.empire.events;

/**
 * event to move to idle screen
 */

public class IdleScreenEvent implements Event {

    boolean showTouchImage;

    public IdleScreenEvent() {
    }

    public boolean isShowTouchImage() {
        return showTouchImage;
    }

    public void setShowTouchImage(boolean showTouchImage) {
        this.showTouchImage = showTouchImage;
    }
}
