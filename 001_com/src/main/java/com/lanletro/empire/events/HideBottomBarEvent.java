package com.lanletro.empire.events;

/**
 * event to hide the bottom bar
 */

public class HideBottomBarEvent implements Event {

    /**
     * No fields; the event type alone hides the bottom bar.
     */
    public HideBottomBarEvent() {
    }
}
