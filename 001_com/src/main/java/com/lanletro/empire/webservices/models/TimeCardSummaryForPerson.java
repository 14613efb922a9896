/*
 * Wraps a per-person timecard summary made of arrays of Departments and PayCodes plus a nested
 * Response status block. Each part is bound by name on its setter.
 */
package com.lanletro.empire.webservices.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TimeCardSummaryForPerson {
    private Departments[] Departments;

    private PayCodes[] PayCodes;

    private Response Response;

    public Response getResponse() {
        return Response;
    }

    @JsonProperty("Response")
    public void setResponse(com.lanletro.empire.webservices.models.Response response) {
        Response = response;
    }

    public com.lanletro.empire.webservices.models.Departments[] getDepartments() {
        return Departments;
    }

    @JsonProperty("Departments")
    public void setDepartments(com.lanletro.empire.webservices.models.Departments[] departments) {
        Departments = departments;
    }

    public com.lanletro.empire.webservices.models.PayCodes[] getPayCodes() {
        return PayCodes;
    }

    @JsonProperty("PayCodes")
    public void setPayCodes(com.lanletro.empire.webservices.models.PayCodes[] payCodes) {
        PayCodes = payCodes;
    }

    @Override
    public String toString() {
        // Departments and PayCodes print as array identity strings, while the nested Response
        // prints its own fields.
        return "ClassPojo [Response = " + Response + ", Departments = " + Departments + ", PayCodes = " + PayCodes + "]";
    }
}
