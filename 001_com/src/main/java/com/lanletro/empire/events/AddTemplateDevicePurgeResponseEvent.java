package com.lanletro.empire.events;

import com.lanletro.empire.webservices.models.Response;

public class AddTemplateDevicePurgeResponseEvent implements Event {

    private Response response;

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }
}
