package com.lanletro.empire.models;

import com.fasterxml.jackson.annotation.JsonProperty;

public class AddSuperAdminPasswordRequest {

    @JsonProperty("DeviceId")
    private Long deviceId;
    @JsonProperty("SuperAdminPassword")
    private String superAdminPassword;

    public void setDeviceId(Long deviceId) {
        this.deviceId = deviceId;
    }

    public String getSuperAdminPassword() {
        return superAdminPassword;
    }

    public void setSuperAdminPassword(String superAdminPassword) {
        this.superAdminPassword = superAdminPassword;
    }
}
