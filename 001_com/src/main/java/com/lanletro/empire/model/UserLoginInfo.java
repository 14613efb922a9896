/*
 * Mutable holder for a login's credential id, site name, punch source, and device id and tag;
 * every field starts null, and each has a getter and a setter with no checks.
 */
package com.lanletro.empire.model;

public class UserLoginInfo {

    /**
     * Identifier of the credential used, kept as text.
     */
    private String credentialId;
    private String sitename;
    /**
     * The input the login came through, one of the PunchSourceEnum values.
     */
    private PunchSourceEnum punchSourceEnum;
    private String deviceId;
    private String deviceTag;

    public String getCredentialId() {
        return credentialId;
    }

    public void setCredentialId(String credentialId) {
        this.credentialId = credentialId;
    }

    public String getSitename() {
        return sitename;
    }

    public void setSitename(String sitename) {
        this.sitename = sitename;
    }

    public PunchSourceEnum getPunchSourceEnum() {
        return punchSourceEnum;
    }

    public void setPunchSourceEnum(PunchSourceEnum punchSourceEnum) {
        this.punchSourceEnum = punchSourceEnum;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceTag() {
        return deviceTag;
    }

    public void setDeviceTag(String deviceTag) {
        this.deviceTag = deviceTag;
    }
}
