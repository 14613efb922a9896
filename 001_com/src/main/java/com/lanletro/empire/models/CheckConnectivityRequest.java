package com.lanletro.empire.models;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CheckConnectivityRequest {

    @JsonProperty("DeviceTag")
    private String deviceTag;
    @JsonProperty("Version")
    private String version;

    public void setDeviceTag(String deviceTag) {
        this.deviceTag = deviceTag;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
