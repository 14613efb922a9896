package com.lanletro.empire.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.lanletro.empire.webservices.models.Response;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AddUpdateProfileImageResponse {

    @JsonProperty("FileStoreId")
    private String fileStoreId;
    @JsonProperty("Response")
    private Response response;

    public String getFileStoreId() {
        return fileStoreId;
    }

    public Response getResponse() {
        return response;
    }
}
