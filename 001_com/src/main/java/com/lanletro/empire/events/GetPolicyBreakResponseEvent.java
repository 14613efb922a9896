/*
 * Answers GetPolicyBreakEvent with a BreakList and a person id. Both are plain fields and stay
 * null until their setters run.
 */
package com.lanletro.empire.events;

import com.lanletro.empire.webservices.models.BreakList;

/**
 * the response to {@link GetPolicyBreakEvent}
 */

public class GetPolicyBreakResponseEvent implements Event {

    private BreakList response;

    /**
     * Stored separately from the BreakList, and nothing here checks that the two agree.
     */
    private String personID;

    public BreakList getResponse() {
        return response;
    }

    public void setResponse(BreakList response) {
        this.response = response;
    }

    public String getPersonID() {
        return personID;
    }

    public void setPersonID(String personID) {
        this.personID = personID;
    }
}
