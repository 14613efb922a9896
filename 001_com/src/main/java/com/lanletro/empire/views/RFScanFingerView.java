/*
 * Contract between a fingerprint enrollment screen and its handler. The screen reports a chosen
 * finger through onFingerSelected. It then asks the handler to start registration or to replace,
 * delete or test a fingerprint. The handler drives the screen back through the three indicators
 * setScan1, setScan2 and setScan3, through clearScans, and through the success, error and delete
 * dialogs.
 */
package com.lanletro.empire.views;

import android.app.Activity;

import com.lanletro.empire.Person;
import com.lanletro.empire.PersonCredential;
import com.lanletro.empire.model.FINGER_TYPE;

import java.util.List;

public interface RFScanFingerView extends BaseView {

    interface RFScanFingerHandler{

        void onDestroy(RFScanFingerView view);

        void onFingerSelected(FINGER_TYPE fingerType);

        List<PersonCredential> getPersonCredentials();

        Person getPerson();

        FINGER_TYPE getSelectedPerson();

        void deleteFinger();

        void stopFingerprintRead();

        void replaceFingerprint(FINGER_TYPE mFingerType);

        /**
         * The flag tells registration whether it replaces an existing finger.
         */
        void startFpRegistration(boolean replaceFp);

        void launchAdminMenu();

        void registerNewUser();

        boolean showReplaceOrDelete();

        void startFingerprintRead();

        void startFingerprintTest();

        void replaceFinger();

        void stopTest();
    }

    void setSelectedFinger(FINGER_TYPE fingerType);

    void setScan1(boolean b);

    void setScan2(boolean b);

    void setScan3(boolean b);

    void setFingerLayout(boolean show);

    void clearScans();

    void addHandlerToView(RFScanFingerHandler handler);

    void showErrorDialog();

    void setFingerPrintScanText(String errorMessage);

    void updateFinger(FINGER_TYPE mFingerType);

    void showSuccessLayout();

    void setMessage(String errorMessage);

    void resetAllFingers();

    void showDeleteConfirm();

    /**
     * Carries the pass result and a message for a test begun with startFingerprintTest.
     */
    void showFingerprintTestResponse(boolean response, String Message);

    void showDeleteFailed(String message);

    void resetLastTouch();

    Activity getParentActivity();
}
