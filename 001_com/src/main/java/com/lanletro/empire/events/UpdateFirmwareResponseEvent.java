package com.lanletro.empire.events;

import com.lanletro.empire.deviceManagementModels.DeviceCommand;

/**
 * Answer of the update check for a device-management command.
 */
public class UpdateFirmwareResponseEvent implements Event {

    private boolean success;
    private int commandId;
    private DeviceCommand instruction;
    private String version;
    private String md5;
    private String url;
    private int versionCode;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getCommandId() {
        return commandId;
    }

    public void setCommandId(int commandId) {
        this.commandId = commandId;
    }

    public void setInstruction(DeviceCommand instruction) {
        this.instruction = instruction;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getMD5() {
        return md5;
    }

    public void setMD5(String md5) {
        this.md5 = md5;
    }

    public String getURL() {
        return url;
    }

    public void setURL(String url) {
        this.url = url;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
