/*
 * Software update screen contract. The handler fetches the version, device id and last install
 * date and pushes them through the setters. It offers an update with showUpdateSoftwareRequest and
 * reports download progress as byte counts.
 */
package com.lanletro.empire.views;

import android.app.Activity;

import com.lanletro.empire.events.WebServiceVersionResponse;

public interface UpdateFirmwareView extends BaseView {

    void setSoftwareVersion(String version);

    void setLastUpdateDate(String lastInstallDate);

    void setDeviceID(String deviceID);

    /**
     * Both counts are longs. For example, 512 of 2048 bytes downloaded is a quarter of the total.
     */
    void showProgressValue(long downloadedBytes, long totalBytes);

    /**
     * The current and new version codes are passed as ints, followed by the version response.
     */
    void showUpdateSoftwareRequest(int currentVersionCode, int newVersionCode, WebServiceVersionResponse versionResponse);

    void addHandlerToView(UpdateFirmwareHandler updateFirmwareHandler);

    Activity getActivity();

    interface UpdateFirmwareHandler{

        void onDestroy();

        void updateFirmware();

        void getSoftwareVersion();

        void getDeviceId();

        boolean isTimeCardPermissionUpdate();

        void updateLastInstallDate();

        void installSoftware();

        void getLastUpdateDate();
    }

    void showErrorDialog();

    void showOfflineDialog();

    void showUpdatingDialog();

    void showNoUpdateDialog();
}
