/*
 * Holds the device families response answering GetDeviceFamiliesEvent. It is a single response
 * object rather than an array, and stays null until setResponse is called.
 */
package com.lanletro.empire.events;

import com.lanletro.empire.webservices.models.GetDeviceFamiliesResponse;

/**
 * response of {@link GetDeviceFamiliesEvent}
 */

public class GetDeviceFamilesResponseEvent implements Event {

    private GetDeviceFamiliesResponse response;

    public void setResponse(GetDeviceFamiliesResponse response) {
        this.response = response;
    }

    public GetDeviceFamiliesResponse getResponse() {
        return response;
    }
}
