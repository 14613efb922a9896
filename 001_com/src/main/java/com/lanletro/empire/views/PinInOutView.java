/*
 * Pairs a PIN entry screen with a handler. The screen passes the entered PIN to onPinEntered and
 * can switch to RFID or fingerprint input. The handler answers through callbacks such as
 * setValidPin, setPinResponse and the permission, department and job success methods. Punch
 * results carry a Constants.PUNCH_TYPE so the view can tell which kind of punch a result belongs
 * to.
 */
package com.lanletro.empire.views;

import com.lanletro.empire.models.FetchDepartmentResponse;
import com.lanletro.empire.models.JobTrackingPermissionResponse;
import com.lanletro.empire.models.KeyPermissionResponse;
import com.lanletro.empire.models.PinResponse;
import com.lanletro.empire.utils.Constants;

public interface PinInOutView extends BaseView {

    interface PinInHandler {

        void onPinEntered(String checkPin);

        void onDestroy();

        void startRFID();

        void startFingerprint();
    }

    void setValidPin(boolean success, boolean clockedOut);

    void addHandlerToView(PinInHandler pinInHandler);

    void setErrorText(String errorMessage);

    void closeFragment();

    int getFragmentId();

    void showError(Constants.PUNCH_TYPE punchType);

    void stopProgress();

    void startProgress();

    void setProgressBar(boolean punching);

    void playSound();

    void onPinPermissionSuccess(KeyPermissionResponse punchPinInfo);

    void setPinResponse(PinResponse pinResponse);

    void updatePinResponse(PinResponse pinResponse);

    void stopClosePinLayoutTimer();

    void onFetchDepartmentsSuccess(FetchDepartmentResponse response, String deptId, Constants.PUNCH_TYPE punchType);

    void updateBreakPinResponse(PinResponse pinResponse);

    void updateLunchPinResponse(PinResponse pinResponse);

    void onJobPermissionSuccess(JobTrackingPermissionResponse jobPermissionInfo, String jobId, Constants.PUNCH_TYPE punchType);
}
