package com.lanletro.empire.views;

import java.util.ArrayList;

/**
 * Contract for the QC menu screen.
 */
public interface QCMenuView extends BaseView{

    void addHandlerToView(QcMenuHandler handler);

    void closeFragment();

    /**
     * Both the error and the return message are passed on to the dialog.
     */
    void requestIDSuccessDialog(String errorMessage, String returnMessage);

    void requestIDFailureDialog();

    void showReqIDDialog(String errorMessage, String returnMessage);

    /**
     * Callbacks for the QC menu, including requesting a device ID for a chosen device model.
     */
    interface QcMenuHandler{

        void onUserManagementSelected();

        void onTimeClockManagementSelected();

        void onEnvironmentSelected();

        void onDestroy();

        void onDeviceDetailsSelected();

        void requestDeviceID(String deviceId);

        void getAllDeviceModels();

        ArrayList<String> getDeviceModelsList();

        void onRequestDeviceId();
    }
}
