/*
 * Carries a person's timecard total: Missed and TotalHours as strings, and a nested Response with
 * the success flag and messages, all mapped from capitalized JSON keys.
 */
package com.lanletro.empire.webservices.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TimeCardTotalForPerson {
    private String Missed;

    private Response Response;

    /**
     * TotalHours stays a string, so summing or comparing totals needs parsing first.
     */
    private String TotalHours;

    public String getMissed() {
        return Missed;
    }

    @JsonProperty("Missed")
    public void setMissed(String Missed) {
        this.Missed = Missed;
    }

    public String getTotalHours() {
        return TotalHours;
    }

    @JsonProperty("TotalHours")
    public void setTotalHours(String TotalHours) {
        this.TotalHours = TotalHours;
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
        // The nested Response adds its own toString output, or "null" if it was absent.
        return "ClassPojo [Missed = " + Missed + ", TotalHours = " + TotalHours + ", Response = " + Response + "]";
    }
}
