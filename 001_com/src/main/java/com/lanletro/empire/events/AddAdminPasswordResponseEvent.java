package com.lanletro.empire.events;

import com.lanletro.empire.webservices.models.Response;

public class AddAdminPasswordResponseEvent implements Event {

    private String pin;
    private Response response;

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }
}
