package com.lanletro.empire.webservices.models;

public class ResponsibleDepartmentsBody {

    private String personId;

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }
}
