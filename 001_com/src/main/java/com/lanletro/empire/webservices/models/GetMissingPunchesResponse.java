/*
 * Receives a nested Response and an array of MissingPunches entries, each bound from the JSON key
 * named on its setter, with unknown keys ignored.
 */
package com.lanletro.empire.webservices.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetMissingPunchesResponse {
	
	private Response Response;

    /**
     * The array stays null when the MissingPunches key is absent, so callers must check it before
     * iterating.
     */
    private MissingPunches[] MissingPunches;

	    public Response getResponse ()
	    {
	        return Response;
	    }

	    @JsonProperty("Response")
	    public void setResponse (Response Response)
	    {
	        this.Response = Response;
	    }

	    public MissingPunches[] getMissingPunches ()
	    {
	        return MissingPunches;
	    }

	    @JsonProperty("MissingPunches")
	    public void setMissingPunches (MissingPunches[] MissingPunches)
	    {
	        this.MissingPunches = MissingPunches;
	    }

	    @Override
	    public String toString()
	    {
	        return "ClassPojo [Response = "+Response+", MissingPunches = "+MissingPunches+"]";
	    }

}
