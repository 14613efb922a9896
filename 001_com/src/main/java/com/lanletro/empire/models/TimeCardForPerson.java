/*
 * Pairs one TimeCard with a Response. The annotated setters bind the two parts to the JSON keys
 * TimeCard and Response.
 */
package com.lanletro.empire.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.lanletro.empire.webservices.models.Response;
import com.lanletro.empire.webservices.models.TimeCard;

public class TimeCardForPerson {

    private TimeCard TimeCard;

    private Response Response;

    public TimeCard getTimeCard() {
        return TimeCard;
    }

    /**
     * The annotation sets the capitalised JSON key; without it, the default property name derived
     * from the setter would be timeCard.
     */
    @JsonProperty("TimeCard")
    public void setTimeCard(TimeCard TimeCard) {
        this.TimeCard = TimeCard;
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
        // The output depends on the toString of TimeCard and Response, and shows null for any part
        // that is not set.
        return "ClassPojo [TimeCard = " + TimeCard + ", Response = " + Response + "]";
    }
}
