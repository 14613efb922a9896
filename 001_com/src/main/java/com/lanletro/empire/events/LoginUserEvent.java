/*
 * Collects the inputs for one login attempt: username, password, site name, device id and tag,
 * credential id, the requesting view class, a LoginType, a department transfer flag, and a punch
 * id and source. Each field has its own getter and setter with no validation. The
 * isLoginBySiteName flag and loginBy are also set independently of each other.
 */
package com.lanletro.empire.events;

import com.lanletro.empire.model.PunchSourceEnum;
import com.lanletro.empire.views.BaseView;

/**
 * The event to log a user in
 */

public class LoginUserEvent implements Event {

    private String username;
    private String password;
    private String sitename;
    private String deviceId;
    private String deviceTag;
    private String credentialID;
    /**
     * The boolean field name starts with is, so its accessors are isLoginBySiteName and
     * setLoginBySiteName, and the setter assigns without using this.
     */
    private boolean isLoginBySiteName;
    private Class<? extends BaseView> fromFragment;

    private LoginType loginBy;

    /**
     * Primitive flag that defaults to false until setDepartmentTransfer(true) is called.
     */
    private boolean departmentTransfer;

    /**
     * Primitive, so it is 0 when unset. LoginResponseEvent carries a field of the same name and
     * type.
     */
    private long punchID;

    public long getPunchID() {
        return punchID;
    }

    public void setPunchID(long punchID) {
        this.punchID = punchID;
    }

    public boolean isDepartmentTransfer() {
        return departmentTransfer;
    }

    public void setDepartmentTransfer(boolean departmentTransfer) {
        this.departmentTransfer = departmentTransfer;
    }

    private PunchSourceEnum punchSourceEnum;

    public PunchSourceEnum getPunchSourceEnum() {
        return punchSourceEnum;
    }

    public void setPunchSourceEnum(PunchSourceEnum punchSourceEnum) {
        this.punchSourceEnum = punchSourceEnum;
    }

    public LoginType getLoginBy() {
        return loginBy;
    }

    public void setLoginBy(LoginType loginBy) {
        this.loginBy = loginBy;
    }

    public boolean isLoginBySiteName() {
        return isLoginBySiteName;
    }

    public void setLoginBySiteName(boolean loginBySiteName) {
        isLoginBySiteName = loginBySiteName;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSitename() {
        return sitename;
    }

    public void setSitename(String sitename) {
        this.sitename = sitename;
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

    public String getCredentialID() {
        return credentialID;
    }

    public void setCredentialID(String credentialID) {
        this.credentialID = credentialID;
    }

    public Class<? extends BaseView> getFromFragment() {
        return fromFragment;
    }

    public void setFromFragment(Class<? extends BaseView> fromFragment) {
        this.fromFragment = fromFragment;
    }

    /**
     * Three login modes. siteName sits beside the separate isLoginBySiteName boolean, and nothing
     * here derives one from the other.
     */
    public enum LoginType {
        siteName, credential, other
    }
}
