/*
 * Wraps the policy lockout by department response in a single field. That field stays null until
 * setResponse is called.
 */
package com.lanletro.empire.events;

import com.lanletro.empire.webservices.models.GetPolicyLockoutByDeptResponse;

/**
 * The event gets details of policy lockout
 */

public class GetPolicyLockoutByDeptResponseEvent implements Event {

    private GetPolicyLockoutByDeptResponse response;

    public GetPolicyLockoutByDeptResponse getResponse() {
        return response;
    }

    public void setResponse(GetPolicyLockoutByDeptResponse response) {
        this.response = response;
    }
}
