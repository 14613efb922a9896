/*
 * Holds the PolicyResponse answering GetAllPoliciesEvent. The reference is null until setResponse
 * is called.
 */
package com.lanletro.empire.events;

import com.lanletro.empire.model.PolicyResponse;

/**
 * response of {@link GetAllPoliciesEvent}
 */

public class GetAllPoliciesResponseEvent implements Event {

    private PolicyResponse response;

    public PolicyResponse getResponse() {
        return response;
    }

    public void setResponse(PolicyResponse response) {
        this.response = response;
    }
}
