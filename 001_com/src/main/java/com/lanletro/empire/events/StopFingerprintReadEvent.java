package com.lanletro.empire.events;

/**
 * A marker event with no fields; being posted is the whole signal.
 */
public class StopFingerprintReadEvent implements Event {

    /**
     * Instantiates a new stop fingerprint read event.
     */
    public StopFingerprintReadEvent() {
    }
}
