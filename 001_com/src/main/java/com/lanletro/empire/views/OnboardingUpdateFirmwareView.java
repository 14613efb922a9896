package com.lanletro.empire.views;

import com.lanletro.empire.events.WebServiceVersionResponse;

/**
 * Contract for the firmware update step during onboarding.
 */
public interface OnboardingUpdateFirmwareView extends BaseView{

    void setSoftwareVersion(String softwareVersion);

    /**
     * Current and total let the view show which update out of how many is being offered.
     */
    void showUpdateSoftwareRequest(int current, int total, WebServiceVersionResponse serviceData, String message);

    void showNoUpdate();

    void showProgress(boolean show);

    void showError();

    void addHandlerToView(OnBoardingUpdateFirmwareHandler handler);

    /**
     * Callbacks for this step; gotoAccountAssociation moves onboarding on to the next step.
     */
    interface OnBoardingUpdateFirmwareHandler{

        void getSoftwareVersion();

        void updateLastInstallDate();

        void gotoAccountAssociation();

        void checkForUpdates();

        void showNetworkSettings();
    }
}
