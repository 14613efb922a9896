/*
 * Returns a person's missing punches response together with a person id. Both are plain
 * references, null until their setters are called, and nothing checks that they match.
 */
package com.lanletro.empire.events;

import com.lanletro.empire.webservices.models.GetMissingPunchesResponse;

/**
 * Response with the missing punches of a person
 */

public class MissingPunchesForPersonResponseEvent implements Event {

    private GetMissingPunchesResponse response;

    private String personId;


    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public GetMissingPunchesResponse getResponse() {
        return response;
    }

    public void setResponse(GetMissingPunchesResponse response) {
        this.response = response;
    }
}
