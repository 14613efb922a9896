/*
 * Holds the three string values of a profile image reply that Jackson fills from JSON, and returns
 * them together in toString.
 */
package com.lanletro.empire.webservices.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * With ignoreUnknown, the reply may carry properties beyond the three mapped here without
 * deserialization failing; the extra ones are dropped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProfileImageResponse {
    private String FileStoreType;

    private String ContentForCssDisplay;

    private String FileStoreId;

    public String getFileStoreType() {
        return FileStoreType;
    }

    /**
     * The explicit name matches the capitalized JSON key; without it, Jackson would derive
     * "fileStoreType" from this setter and the key would not bind.
     */
    @JsonProperty("FileStoreType")
    public void setFileStoreType(String FileStoreType) {
        this.FileStoreType = FileStoreType;
    }

    public String getContentForCssDisplay() {
        return ContentForCssDisplay;
    }

    @JsonProperty("ContentForCssDisplay")
    public void setContentForCssDisplay(String ContentForCssDisplay) {
        this.ContentForCssDisplay = ContentForCssDisplay;
    }

    public String getFileStoreId() {
        return FileStoreId;
    }

    @JsonProperty("FileStoreId")
    public void setFileStoreId(String FileStoreId) {
        this.FileStoreId = FileStoreId;
    }

    @Override
    public String toString() {
        return "ClassPojo [FileStoreType = " + FileStoreType + ", ContentForCssDisplay = " + ContentForCssDisplay + ", FileStoreId = " + FileStoreId + "]";
    }
}
