package com.lanletro.empire.views;

import com.lanletro.empire.events.WebServiceVersionResponse;

/**
 * Contract for the firmware update step during onboarding.
 */
public interface OnboardingUpdateFirmwareView extends BaseView{

    void setSoftwareVersion(String softwareVersion);

    /**
     * The current and new version codes are passed with the version response and the new version name.
     */
    void showUpdateSoftwareRequest(int currentVersionCode, int newVersionCode, WebServiceVersionResponse versionResponse, String newVersion);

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
