/*
 * Requests a person's time card for a given date. Both values are plain strings, stored without
 * parsing or format checks.
 */
package com.lanletro.empire.events;

/**
 * To get the TimeCard For Person.
 */

public class GetTimeCardForPersonRequest implements Event{

    private String PersonId;

    private String requestDate;


    public String getPersonId() {
        return PersonId;
    }

    public void setPersonId(String personId) {
        PersonId = personId;
    }

    public String getRequestDate() {
        return requestDate;
    }

    public void setRequestDate(String requestDate) {
        this.requestDate = requestDate;
    }
}
