package com.lanletro.empire.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NewAccountRegisterResponse {

    @JsonProperty("Success")
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
