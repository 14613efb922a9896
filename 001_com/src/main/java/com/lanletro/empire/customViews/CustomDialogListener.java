/*
 * Click callbacks shared by CustomDialog and SyncUsersConfirmationDialog; only button 3 delivers a
 * value.
 */
package com.lanletro.empire.customViews;

public interface CustomDialogListener {
    void onDialogBtn1Clicked(String text);
    void onDialogBtn2Clicked(String text);
    void onDialogBtn3Clicked(Object object);
    void onDialogCancelClicked();
}
