package com.lanletro.empire.models;

public class ExistingAccountInfo {

    private String accountId;
    private String deviceId;
    private String timeClockName;
    private String timeZone;
    private String timeZoneName;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getTimeClockName() {
        return timeClockName;
    }

    public void setTimeClockName(String timeClockName) {
        this.timeClockName = timeClockName;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getTimeZoneName() {
        return timeZoneName;
    }

    public void setTimeZoneName(String timeZoneName) {
        this.timeZoneName = timeZoneName;
    }
}
