package com.lanletro.empire.views;

import java.util.ArrayList;

/**
 * Contract for the QC menu screen.
 */
public interface QCMenuView extends BaseView{

    void addHandlerToView(QcMenuHandler handler);

    void closeFragment();

    /**
     * Both the device ID (device tag) and the model number are passed on to the dialog.
     */
    void requestIDSuccessDialog(String deviceId, String modelNumber);

    void requestIDFailureDialog();

    void showReqIDDialog(String deviceId, String modelNumber);

    /**
     * Callbacks for the QC menu, including requesting a device ID for a chosen device model.
     */
    interface QcMenuHandler{

        void onUserManagementSelected();

        void onTimeClockManagementSelected();

        void onEnvironmentSelected();

        void onDestroy();

        void onDeviceDetailsSelected();

        void requestDeviceID(String modelNumber);

        void getAllDeviceModels();

        ArrayList<String> getDeviceModelsList();

        void onRequestDeviceId();
    }
}
