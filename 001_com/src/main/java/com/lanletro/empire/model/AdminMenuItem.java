/*
 * Holds one admin menu entry as a single AdminMenuEnum value, which stays null until set; the
 * nested enum lists three entries.
 */
package com.lanletro.empire.model;

public class AdminMenuItem {

    private AdminMenuEnum adminMenuEnum;

    public AdminMenuEnum getAdminMenuEnum() {
        return adminMenuEnum;
    }

    public void setAdminMenuEnum(AdminMenuEnum adminMenuEnum) {
        this.adminMenuEnum = adminMenuEnum;
    }

    public enum AdminMenuEnum {
        UserManagement, TimeClockManagement, TimeCard;
    }
}
