/*
 * Wraps a ValidateItemResponse so it can be posted as an Event. The response stays null until
 * setResponse is called.
 */
package com.lanletro.empire.events;

import com.lanletro.empire.webservices.models.ValidateItemResponse;

public class ValidateItemResponseEvent implements Event
{
    public ValidateItemResponse getResponse() {
        return response;
    }

    public void setResponse(ValidateItemResponse response) {
        this.response = response;
    }

    private ValidateItemResponse response;
}
