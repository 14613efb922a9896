/*
 * Holds a time clock's device id, name and time zone as strings with plain accessors. There is no
 * edit-mode flag, unlike TimeClock.
 */
package com.lanletro.empire.models;

public class TimeClockInfo {

    /**
     * Every field starts null, and the setters store whatever value is passed without any checks.
     */
    private String deviceId;
    private String timeClockName;
    private String timeZone;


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


}
