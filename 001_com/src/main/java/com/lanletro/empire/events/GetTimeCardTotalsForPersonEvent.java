/*
 * Requests time card totals for a person and a date, both held as strings. Its fields match
 * GetTimeCardForPersonRequest in name and type.
 */
package com.lanletro.empire.events;

public class GetTimeCardTotalsForPersonEvent implements Event {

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
