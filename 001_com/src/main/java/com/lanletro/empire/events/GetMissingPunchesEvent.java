package com.lanletro.empire.events;

public class GetMissingPunchesEvent implements Event {

    private String personId;
    private String date;

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
