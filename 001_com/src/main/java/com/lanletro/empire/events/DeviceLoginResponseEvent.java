package com.lanletro.empire.events;

import com.lanletro.empire.webservices.models.LoginResponse;

public class DeviceLoginResponseEvent implements Event {

    private LoginResponse response;

    public LoginResponse getResponse() {
        return response;
    }

    public void setResponse(LoginResponse response) {
        this.response = response;
    }
}
