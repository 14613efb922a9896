/*
 * Contract between a punch options screen and its handler. The screen calls the handler to punch
 * in or out, take a break or lunch, or transfer department. It also asks the handler to open the
 * admin, time card, user management and time clock management screens, passing permission flags
 * along. The handler answers through view methods such as showLockOut, disablePunchOptions,
 * setTimeCardInfo and updateUserBasedOnLastPunch. Lockout checks are split across
 * getLockoutDetailsFromDb, checkPersonHasLockout, onCheckDeptLockouts and
 * getLockoutRulesForPerson, and the last punch is stored and read through setLastPunch and
 * getLastPunch.
 */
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

public interface PunchOptionsView extends BaseView {

    interface PunchOptionsHandler {
        /**
         * Punch methods take the selected department id together with the direction of the punch.
         */
        void punchInOut(String selectedDepartmentId, PunchInOutEnum inOutType);

        /**
         * Takes the same department id and direction pair as punchInOut, as does lunchInOut.
         */
        void breakIn(String selectedDepartmentId, PunchInOutEnum inOutType);

        void lunchInOut(String selectedDepartmentId, PunchInOutEnum inOutType);

        void showMissedPunches(boolean timeClockManagementCanUpdate, boolean userManagementCanUpdate, Person person);

        void showTimeClockManagement(boolean timeClockManagementPermission, boolean userManagementPermission, boolean timeClockManagementCanUpdate, boolean userManagementCanUpdate);

        void showUpdateFirmware(boolean timeClockManagementPermission, boolean userManagementPermission, boolean timeClockManagementCanUpdate, boolean userManagementCanUpdate);

        void showAdminDashboard(boolean timeClockManagementPermission, boolean userManagementPermission, boolean timeClockManagementCanUpdate, boolean userManagementCanUpdate
                , Person person);

        /**
         * The last two flags come in a different order from showAdminDashboard:
         * userManagementCanUpdate comes before timeClockManagementCanUpdate. Match each signature
         * instead of copying an argument list from one call to another.
         */
        void showUserManagement(boolean timeClockManagementPermission, boolean userManagementPermission, boolean userManagementCanUpdate, boolean timeClockManagementCanUpdate
                , Person person);

        void showTimeCard(boolean timeClockManagementCanUpdate, boolean userManagementCanUpdate, Person person);

        void restartScan();

        void onDestroy();

        boolean isOnline();

        Person getPerson();

        Constants.DTC_MINUTE_FORMAT getDTCMinutePolicyFormat();

        void jobPunch();

        void setTimeCardDetails(Person person);

        void onDepartmentTransferClicked(String selectedItem);

        void getLockoutDetailsFromDb();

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
         * Permission flags are given in this order: user management, time clock management, time
         * clock management update, user management update.
         */
        void setPermissions(boolean userManagementPermission, boolean timeClockManagementPermission, boolean timeClockManagementIsUpdate, boolean userManagementIsUpdate);

        void setLastPunch(LastPunch lastPunch);

        List<Permissions> getPermissions();
    }

    void showLockOut(PunchTypeEnum messageType);

    /**
     * The second flag is canTimeCard here, unlike the clockedOut flag in PinInOutView's method of
     * the same name.
     */
    void setValidPin(boolean success, boolean canTimeCard);

    void addHandlerToView(PunchOptionsHandler pinInHandler);

    void setErrorText(String errorMessage);

    void closeFragment();

    void showError(PunchSourceEnum punchType);

    /**
     * The lockout end time is passed as a ready-made String, not as a time value.
     */
    void disablePunchOptions(String lockoutEndTime);

    void hideLeftFragment();

    /**
     * The time card shows the total hours, the minutes past them, and the missed punch count.
     */
    void setTimeCardInfo(long totalHours, long totalMinutes, long missedPunches);

    void setTitle(String titleText);

    void setPinResponse();

    FragmentActivity getTheActivity();

    void updateUserBasedOnLastPunch(LastPunch lastPunch, Person selectedPerson);
}
