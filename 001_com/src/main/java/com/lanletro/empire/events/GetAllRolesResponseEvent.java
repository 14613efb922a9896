/*
 * Carries the array of roles from a response. It is null until setResponse is called.
 */
package com.lanletro.empire.events;

import com.lanletro.empire.webservices.models.Role;

public class GetAllRolesResponseEvent implements Event {

    private Role[] response;

    public Role[] getResponse() {
        return response;
    }

    public void setResponse(Role[] response) {
        this.response = response;
    }
}
