/*
 * Admin menu for the time clock. The handler takes menu choices such as sign out, system settings,
 * software update, database upload or back. The view reports results through onProgress,
 * onSuccess, onFailure and onDeviceIdMissing.
 */
package com.lanletro.empire.views;

public interface TimeClockManagementView extends BaseView {

    interface TimeClockManagementHandler {

        void onDestroy();

        void onSignOut();

        void onSystemSettings();

        void onUpdateSoftware();

        void onNetworkSettingsSelected();

        void startRFID();

        void startFingerprint();

        void onUploadDatabase();

        void onBack();
    }

    void addViewToHandler(TimeClockManagementHandler handler);

    void removeAllFragments();

    void onProgress(String progressText);

    void startProgress();

    void stopProgress();

    void onDeviceIdMissing(String errorMessage);

    void closeFragment();

    void onSuccess(String successMessage);

    void onFailure(String errorMessage);
}
