/*
 * Pairs an array of BreakList entries with a Response, bound to the JSON keys BreakList and
 * Response through the @JsonProperty annotations.
 */
package com.lanletro.empire.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.lanletro.empire.webservices.models.BreakList;
import com.lanletro.empire.webservices.models.Response;

public class Policies
{
    /**
     * The field names match the JSON keys and are the same as their type names; Java keeps the two
     * apart by context.
     */
    private BreakList[] BreakList;

    private Response Response;

    public BreakList[] getBreakList ()
    {
        return BreakList;
    }

    @JsonProperty("BreakList")
    public void setBreakList (BreakList[] BreakList)
    {
        this.BreakList = BreakList;
    }

    @JsonProperty("Response")
    public Response getResponse ()
    {
        return Response;
    }

    public void setResponse (Response Response)
    {
        this.Response = Response;
    }

    @Override
    public String toString()
    {
        // Concatenating the array prints its type and hash code, not its elements.
        return "ClassPojo [BreakList = "+BreakList+", Response = "+Response+"]";
    }
}
