package com.lanletro.empire.models;

import com.fasterxml.jackson.annotation.JsonProperty;

public class AddTemplateDevicePurgeLogBody {

    @JsonProperty("SiteName")
    private String siteName;
    @JsonProperty("DeviceId")
    private String deviceId;
    @JsonProperty("PersonIds")
    private String[] personIds;
    @JsonProperty("ValidationKey")
    private String validationKey;

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setPersonIds(String[] personIds) {
        this.personIds = personIds;
    }

    public void setValidationKey(String validationKey) {
        this.validationKey = validationKey;
    }
}
