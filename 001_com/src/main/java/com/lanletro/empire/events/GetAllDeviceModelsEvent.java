package com.lanletro.empire.events;

/**
 * action to get all device models
 */

public class GetAllDeviceModelsEvent implements Event {

    /**
     * No fields; the event type alone requests the device models.
     */
    public GetAllDeviceModelsEvent() {
    }
}
