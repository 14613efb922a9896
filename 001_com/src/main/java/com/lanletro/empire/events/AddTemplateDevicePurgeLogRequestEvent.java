package com.lanletro.empire.events;

public class AddTemplateDevicePurgeLogRequestEvent implements Event {

    private String siteName;
    private String deviceId;
    private String[] usersId;

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String[] getUsersId() {
        return usersId;
    }

    public void setUsersId(String[] usersId) {
        this.usersId = usersId;
    }
}
