package com.lanletro.empire.views;

import android.support.v4.app.FragmentActivity;

import com.lanletro.empire.LastPunch;
import com.lanletro.empire.LockoutRules;
import com.lanletro.empire.Permissions;
import com.lanletro.empire.Person;
import com.lanletro.empire.model.PunchInOutEnum;
import com.lanletro.empire.model.PunchSourceEnum;
import com.lanletro.empire.model.PunchTypeEnum;
import com.lanletro.empire.utils.Constants;

import java.util.List;

/**
 * Contract for the options shown after a person is identified: punches, lockouts and admin
 * navigation.
 */
public interface PunchOptionsView extends BaseView {

    /**
     * Callbacks for the options screen. The four boolean permissions are passed into each
     * navigation call so the next screen gets them.
     */
    interface PunchOptionsHandler {
        /**
         * Punch methods take the PIN together with the direction of the punch.
         */
        void punchInOut(String punchPin, PunchInOutEnum punchType);

        void breakIn(String punchPin, PunchInOutEnum punchType);

        void lunchInOut(String punchPin, PunchInOutEnum punchType);

        void showMissedPunches(boolean canUserManagement, boolean canTimeClockManagement, Person person);

        void showTimeClockManagement(boolean canTimeCard, boolean canUserManagement, boolean canTimeClockManagement, boolean canUpdateFirmware);

        void showUpdateFirmware(boolean canTimeCard, boolean canUserManagement, boolean canTimeClockManagement, boolean canUpdateFirmware);

        /**
         * The leading comma continues the argument list onto the next line.
         */
        void showAdminDashboard(boolean canTimeCard, boolean canUserManagement, boolean canTimeClockManagement, boolean canUpdateFirmware
                , Person person);

        void showUserManagement(boolean canTimeCard, boolean canUserManagement, boolean canTimeClockManagement, boolean canUpdateFirmware
                , Person personInfo);

        void showTimeCard(boolean canUserManagement, boolean canTimeClockManagement, Person person);

        void restartScan();

        void onDestroy();

        boolean isOnline();

        Person getPerson();

        /**
         * Formatting policy for DTC minutes.
         */
        Constants.DTC_MINUTE_FORMAT getDTCMinutePolicyFormat();

        void jobPunch();

        void setTimeCardDetails(Person person);

        void onDepartmentTransferClicked(String selectedItem);

        void getLockoutDetailsFromDb();

        /**
         * checkPersonHasLockout and onCheckDeptLockouts make the lockout checks; the view responds
         * through showLockOut.
         */
        void checkPersonHasLockout();

        String[] getDTCPolicyFormat();

        void onCheckDeptLockouts();

        List<LockoutRules> getLockoutRulesForPerson();

        LastPunch getLastPunch();

        void onDashBoardClicked();

        void onSignOutClicked();

        String getUserName();

        String getDepartmentNameFromID(String department);

        /**
         * Permission flags are given in the same order as in the navigation methods: time card,
         * user management, time clock management, update firmware.
         */
        void setPermissions(boolean timeCardPermission, boolean userManagementPermission, boolean timeClockManagementPermission, boolean updateFirmwarePermission);

        void setLastPunch(LastPunch lastPunch);

        List<Permissions> getPermissions();
    }

    void showLockOut(PunchTypeEnum messageType);

    void setValidPin(boolean success, boolean canTimeCard);

    void addHandlerToView(PunchOptionsHandler pinInHandler);

    void setErrorText(String errorMessage);

    void closeFragment();

    void showError(PunchSourceEnum punchType);

    void disablePunchOptions(String errorMessage);

    void hideLeftFragment();

    /**
     * Three separate long amounts, pending, processed and total, are shown for the time card.
     */
    void setTimeCardInfo(long pendingAmount, long processedAmount, long totalAmount);

    void setTitle(String titleText);

    void setPinResponse();

    /**
     * Gives handlers the FragmentActivity for work that needs an Android context.
     */
    FragmentActivity getTheActivity();

    void updateUserBasedOnLastPunch(LastPunch lastPunch, Person selectedPerson);
}
