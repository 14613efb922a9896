/*
 * Describes one time clock by its name, device id and time zone, plus an edit-mode flag that
 * starts false. Every string field starts null until it is set.
 */
package com.lanletro.empire.models;

public class TimeClock {


    private boolean isEditMode = false;

    public boolean isEditMode() {
        return isEditMode;
    }

    public void setEditMode(boolean editMode) {
        isEditMode = editMode;
    }

    /**
     * Unlike the other fields, this one is package-private, so code in this package can change it
     * without calling the setter.
     */
    String timeClockName;

    public String getTimeClockName() {
        return timeClockName;
    }

    public void setTimeClockName(String timeClockName) {
        this.timeClockName = timeClockName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    /**
     * These fields are declared after the methods that use them, which Java allows for instance
     * fields.
     */
    private String deviceId;
    private String timeZone;
}
