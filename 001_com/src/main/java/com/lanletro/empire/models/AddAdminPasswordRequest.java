package com.lanletro.empire.models;

import com.fasterxml.jackson.annotation.JsonProperty;

public class AddAdminPasswordRequest {

    @JsonProperty("DeviceId")
    private Long deviceId;
    @JsonProperty("AdminPassword")
    private String adminPassword;

    public void setDeviceId(Long deviceId) {
        this.deviceId = deviceId;
    }

    public String getAdminPassword() {
        return adminPassword;
    }

    public void setAdminPassword(String adminPassword) {
        this.adminPassword = adminPassword;
    }
}
