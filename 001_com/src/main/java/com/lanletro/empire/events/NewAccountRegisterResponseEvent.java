/*
 * Holds the registration response in a package-private field, which is null until setResponse is
 * called.
 */
package com.lanletro.empire.events;

import com.lanletro.empire.models.NewAccountRegisterResponse;

public class NewAccountRegisterResponseEvent implements Event {

    NewAccountRegisterResponse response;

    public NewAccountRegisterResponse getResponse() {
        return response;
    }

    public void setResponse(NewAccountRegisterResponse response) {
        this.response = response;
    }
}
