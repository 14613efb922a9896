/*
 * Answers GetResponsibleDepartmentsEvent with an array of responsible departments and a person id.
 * The id is held on its own field, since this event does not carry the request body.
 */
package com.lanletro.empire.events;

import com.lanletro.empire.webservices.models.ResponsibleDepartments;

/**
 * response of {@link GetResponsibleDepartmentsEvent}
 */

public class GetResponsibleDepartmentResponseEvent implements Event {

    private ResponsibleDepartments[] response;

    private String personId;

    public ResponsibleDepartments[] getResponse() {
        return response;
    }

    public void setResponse(ResponsibleDepartments[] response) {
        this.response = response;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }
}
