package com.lanletro.empire.models;

import java.util.ArrayList;

/**
 * The administrators of a new account.
 */
public class AdministratorInformation {
    private ArrayList<AdminInfo> adminList;
    private boolean editMode;

    public ArrayList<AdminInfo> getAdminList() {
        return adminList;
    }

    public void setAdminList(ArrayList<AdminInfo> adminList) {
        this.adminList = adminList;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }
}
