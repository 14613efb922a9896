package com.lanletro.empire.events;

/**
 * request to get all policies
 */

public class GetAllPoliciesEvent implements Event {

    /**
     * No fields; the event type alone requests the policies.
     */
    public GetAllPoliciesEvent() {
    }
}
