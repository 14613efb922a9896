/*
 * Requests responsible departments using a single ResponsibleDepartmentsBody. The body is null
 * until setBody is called.
 */
package com.lanletro.empire.events;

import com.lanletro.empire.webservices.models.ResponsibleDepartmentsBody;

/**
 * Get responsible departments request
 */

public class GetResponsibleDepartmentsEvent implements Event {

    private ResponsibleDepartmentsBody body;

    public ResponsibleDepartmentsBody getBody() {
        return body;
    }

    public void setBody(ResponsibleDepartmentsBody body) {
        this.body = body;
    }
}
