/*
 * Wraps the array of device models answering GetAllDeviceModelsEvent. The array reference is
 * stored and returned as given, and is null until set.
 */
package com.lanletro.empire.events;

import com.lanletro.empire.webservices.models.GetDeviceModelsResponse;

/**
 * response of {@link GetAllDeviceModelsEvent}
 */

public class GetAllDeviceModelsResponseEvent implements Event {

    private GetDeviceModelsResponse[] response;

    public GetDeviceModelsResponse[] getResponse() {
        return response;
    }

    public void setResponse(GetDeviceModelsResponse[] response) {
        this.response = response;
    }
}
