/*
 * Jackson-bound response that carries an array of break entries and a Response; the JsonProperty
 * setters map the capitalised JSON keys BreakList and Response.
 */
package com.lanletro.empire.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.lanletro.empire.webservices.models.BreakList;
import com.lanletro.empire.webservices.models.Response;

public class PolicyResponse {
    private BreakList[] BreakList;

    private Response Response;

    public BreakList[] getBreakList() {
        return BreakList;
    }

    @JsonProperty("BreakList")
    public void setBreakList(BreakList[] BreakList) {
        this.BreakList = BreakList;
    }

    public Response getResponse() {
        return Response;
    }

    @JsonProperty("Response")
    public void setResponse(Response Response) {
        this.Response = Response;
    }

    @Override
    public String toString() {
        // Arrays print as their type and hash code, not as their elements.
        return "ClassPojo [BreakList = " + BreakList + ", Response = " + Response + "]";
    }
}
