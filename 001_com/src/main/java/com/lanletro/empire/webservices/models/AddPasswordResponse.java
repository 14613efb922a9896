package com.lanletro.empire.webservices.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AddPasswordResponse {

    @JsonProperty("Response")
    private Response response;

    public Response getResponse() {
        return response;
    }
}
