/*
 * Carries the array of departments from a department lookup. The array is stored and returned as
 * given.
 */
package com.lanletro.empire.events;

import com.lanletro.empire.webservices.models.Departments;

public class GetDepartmentResponseEvent implements Event {

    private Departments[] response;

    public Departments[] getResponse() {
        return response;
    }

    public void setResponse(Departments[] response) {
        this.response = response;
    }
}
