/*
 * Callbacks to start, stop and reset an implementer's touch timer.
 */
package com.lanletro.empire.interfaces;

public interface OnTouchInterface {
    public void resetTouchTimer();

    public void startTouchTimer();

    public void stopTouchTimer();
}
