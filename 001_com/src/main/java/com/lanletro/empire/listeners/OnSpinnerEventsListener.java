/*
 * Callbacks an implementer receives when a spinner opens or closes.
 */
package com.lanletro.empire.listeners;

public interface OnSpinnerEventsListener {
    public void onSpinnerOpened();

    public void onSpinnerClosed();

}
