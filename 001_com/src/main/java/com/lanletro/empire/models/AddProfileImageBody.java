package com.lanletro.empire.models;

import com.fasterxml.jackson.annotation.JsonProperty;

public class AddProfileImageBody {

    @JsonProperty("PersonId")
    private String personId;
    @JsonProperty("PersonImage")
    private String personImage;
    @JsonProperty("FileStoreType")
    private String fileStoreType;

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getPersonImage() {
        return personImage;
    }

    public void setPersonImage(String personImage) {
        this.personImage = personImage;
    }

    public void setFileStoreType(String fileStoreType) {
        this.fileStoreType = fileStoreType;
    }
}
