package com.lanletro.empire.events;

/**
 * The answer to a USB permission request.
 */
public class USBPermissionEvent implements Event {
    private String permission;

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }
}
