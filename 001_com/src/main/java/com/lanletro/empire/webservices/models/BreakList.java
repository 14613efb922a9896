/*
 * Holds a break list read from JSON: an array of BreakLineItems plus the Policy and Response
 * objects that come with it. Each value is bound from a capitalized JSON key by the @JsonProperty
 * on its setter. The getters return the stored references as set, and toString joins all three.
 */
package com.lanletro.empire.webservices.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Keys not mapped here are skipped rather than failing the read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BreakList {

    private BreakLineItems[] BreakLineItems;

    private Policy Policy;

    private Response Response;

    public BreakLineItems[] getBreakLineItems() {
        return BreakLineItems;
    }

    @JsonProperty("BreakLineItems")
    public void setBreakLineItems(BreakLineItems[] BreakLineItems) {
        this.BreakLineItems = BreakLineItems;
    }

    public Policy getPolicy() {
        return Policy;
    }

    @JsonProperty("Policy")
    public void setPolicy(Policy Policy) {
        this.Policy = Policy;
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
        return "ClassPojo [BreakLineItems = " + BreakLineItems + ", Policy = " + Policy + ", Response = " + Response
                + "]";
    }

}
