/*
 * Requests policy breaks, carrying a request body plus a separate person id. The id is not read
 * from the body, so the two values are set independently.
 */
package com.lanletro.empire.events;

import com.lanletro.empire.webservices.models.GetPolicyBreakBody;

/**
 * Request to get the policy breaks for a person
 */

public class GetPolicyBreakEvent implements Event {

    private GetPolicyBreakBody getPolicyBreakBody;

    public GetPolicyBreakBody getGetPolicyBreakBody() {
        return getPolicyBreakBody;
    }

    public void setGetPolicyBreakBody(GetPolicyBreakBody getPolicyBreakBody) {
        this.getPolicyBreakBody = getPolicyBreakBody;
    }

    /**
     * GetPolicyBreakResponseEvent has a field of the same name and type.
     */
    private String personID;

    public String getPersonID() {
        return personID;
    }

    public void setPersonID(String personID) {
        this.personID = personID;
    }
}
