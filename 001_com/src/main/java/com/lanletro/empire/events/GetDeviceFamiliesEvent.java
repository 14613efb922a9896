package com.lanletro.empire.events;

/**
 * Get all device families request
 */

public class GetDeviceFamiliesEvent implements Event {

    /**
     * No fields; the event type alone requests the device families.
     */
    public GetDeviceFamiliesEvent() {
    }
}
