/*
 * Handles the keypad login screen: the view passes the entered PIN through LoginPinHandler, and
 * the presenter decides who it belongs to and publishes events through PresenterFactory.INSTANCE
 * to open the next screen. An employee PIN that is found in the credential table and is long
 * enough is resolved to a person. That person's punch flag, active status and role permissions
 * then choose between punch options, the admin dashboard, update firmware, time clock management,
 * the users list or an incorrect-PIN message. Any other PIN is compared with the device's admin
 * and super-admin PINs, which are seeded with built-in defaults and saved when they are empty. The
 * view field is set by addViewToPresenter and cleared by the handler's onDestroy, so UI work
 * checks it for null and runs through safeRunOnUIThread.
 */
package com.lanletro.empire.presenter.presenterimpl;

import android.os.Bundle;
import android.util.Log;

import com.lanletro.empire.AppContext;
import com.lanletro.empire.Device;
import com.lanletro.empire.Permissions;
import com.lanletro.empire.Person;
import com.lanletro.empire.PersonCredential;
import com.lanletro.empire.R;
import com.lanletro.empire.activities.AppBaseFragment;
import com.lanletro.empire.database.DeviceDaoController;
import com.lanletro.empire.database.PermissionsDaoController;
import com.lanletro.empire.database.PersonCredentialDaoController;
import com.lanletro.empire.database.PersonDaoController;
import com.lanletro.empire.empireactivities.EmpireLanding;
import com.lanletro.empire.events.AdminSessionInProgressEvent;
import com.lanletro.empire.events.AuthnticationScanResponseEvent;
import com.lanletro.empire.events.CloseFragmentEvent;
import com.lanletro.empire.events.Event;
import com.lanletro.empire.events.FragmentEvent;
import com.lanletro.empire.events.PlaySoundEvent;
import com.lanletro.empire.events.ProgressEvent;
import com.lanletro.empire.events.ScanRFIDEvent;
import com.lanletro.empire.events.SetPinEvent;
import com.lanletro.empire.events.StopFingerprintReadEvent;
import com.lanletro.empire.events.UserPermissionEvent;
import com.lanletro.empire.model.AdminPinType;
import com.lanletro.empire.model.DeviceServiceNameEnum;
import com.lanletro.empire.model.PermissionActionEnum;
import com.lanletro.empire.model.PersonActiveStatusEnum;
import com.lanletro.empire.model.PersonCredentialTypeEnum;
import com.lanletro.empire.model.PunchSourceEnum;
import com.lanletro.empire.models.Zone;
import com.lanletro.empire.presenter.BasePresenter;
import com.lanletro.empire.presenter.PresenterFactory;
import com.lanletro.empire.presenter.ViewFactory;
import com.lanletro.empire.utils.Constants;
import com.lanletro.empire.utils.FingerprintRegistrationProcess;
import com.lanletro.empire.views.AdminMenuDashboardView;
import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.views.CreatePinView;
import com.lanletro.empire.views.LoginPinView;
import com.lanletro.empire.views.PunchOptionsView;
import com.lanletro.empire.views.QCMenuView;
import com.lanletro.empire.views.TimeCardView;
import com.lanletro.empire.views.TimeClockManagementView;
import com.lanletro.empire.views.UpdateFirmwareView;
import com.lanletro.empire.views.UsersListView;

import java.util.ArrayList;
import java.util.List;

public class LoginPinPresenter extends BasePresenter {
    /**
     * The attached view. It is null until addViewToPresenter runs and null again after the view's
     * onDestroy callback, so code tests it before touching the UI.
     */
    LoginPinView view;
    private static final String TAG = "LoginPinPresenter";
    /**
     * Holds the last PIN that passed the employee check; it is set only in onPinEntered, just
     * before the permission lookup.
     */
    private String enteredPin;
    /**
     * Callbacks the view invokes; the handler is registered with the view in addViewToPresenter.
     */
    LoginPinView.LoginPinHandler handler = new LoginPinView.LoginPinHandler() {
        @Override
        public void onDestroy() {
            // Clearing the reference lets later events and callbacks see that the screen is gone
            // instead of touching a destroyed view.
            view = null;
        }

        @Override
        public void startRFID() {
            // The RFID read is requested by event rather than performed here; failed scans come
            // back as AuthnticationScanResponseEvent and are shown in handleEvents.
            ScanRFIDEvent scanRFIDEvent = new ScanRFIDEvent();
            PresenterFactory.INSTANCE.publishEvent(scanRFIDEvent);
        }

        @Override
        public void startFingerprint() {
           // Only logs; no fingerprint read is started from this callback.
           Log.d(TAG, "startFingerprint");
        }

        @Override
        public void onPinEntered(final String enteredPIN) {
            Log.d(TAG, "pin Entered");
            // The beep event goes out before any lookup, whatever the outcome of the PIN checks.
            playSound();
            //check database for pin
            boolean isPINInDB = isPinInDatabase(enteredPIN, Constants.PUNCH_TYPE.PIN);
            // Both conditions must hold: the PIN must match a credential row and meet
            // Constants.PIN_MIN_LEN. A stored PIN shorter than that falls through to the admin
            // comparisons below.
            boolean isPinValid = (isPINInDB && isPinValid(enteredPIN));
            Log.d(TAG, "isValid:" + isPinValid);
            // The device row holds the admin and super-admin PINs. With no device row only the log
            // at the end runs, and no incorrect-PIN message is shown.
            Device device = DeviceDaoController.getInstance().getDeviceInfo();
            if (device != null) {
                String adminPIN = device.getAdminPin();
                String superAdminPin = device.getSuperAdminPin();
                // Set when either PIN had to be seeded, so the device row is written back once
                // after both checks.
                boolean isNeedsToUpadate = false;
                /**
                 * if no pin is stored, fall back to the default admin and superadmin pins
                 */
                if ((adminPIN == null) || (adminPIN.isEmpty())) {
                    // An empty string counts as missing, the same as null. The seeded value is
                    // read back through the getter so the later comparisons use what the device
                    // object holds.
                    device.setAdminPin("253928");
                    adminPIN = device.getAdminPin();
                    isNeedsToUpadate = true;
                }
                if ((superAdminPin == null) || (superAdminPin.isEmpty())) {
                    device.setSuperAdminPin("31468912");
                    superAdminPin = device.getSuperAdminPin();
                    isNeedsToUpadate = true;
                }
                if (isNeedsToUpadate) {
                    // Persists the seeded defaults so the next login finds them stored; this is
                    // skipped when both PINs were already present.
                    DeviceDaoController.getInstance().insertOrReplaceDeviceIdInDb(device);
                }

                /**
                 * First check for an employee pin, then the admin pin, then the superadmin pin; otherwise the pin is incorrect
                 */
                if (isPinValid) {
                    // The order of checks matters: an employee PIN wins over an equal admin or
                    // super-admin PIN, and the admin PIN wins over the super-admin PIN.
                    enteredPin = enteredPIN;
                    checkUserPermsissions(enteredPin, PersonCredentialTypeEnum.PIN);
                    return;
                } else if (enteredPIN.equals(adminPIN)) {
                    // The admin PIN is not tied to a person, so the dashboard opens with every
                    // update and permission flag true and a null person.
                    launchAdminDashboard(true, true, null, true, true);
                    return;
                } else if (enteredPIN.equals(superAdminPin) && enteredPIN.equals("31468912")) {
                    // Matches only while the stored super-admin PIN still equals the built-in
                    // default. In that case a new super-admin PIN must be created before the QC
                    // menu can be reached.
                    launchCreateSuperAdminPin();  // one time set up
                    return;
                } else if (enteredPIN.equals(superAdminPin)) {

                    // A super-admin PIN that has been changed from the default opens the QC menu.
                    launchQCMenuFragment();
                    return;
                }

                // Reached when no branch above matched, for example a PIN that is neither a stored
                // credential nor either device PIN.
                if (view != null) {
                    view.safeRunOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            view.setIncorrectPin();
                        }
                    });

                }
                return;
            }
            Log.d(TAG, "device is null");
        }
    };

    /**
     * Play beep sound.
     */
    private void playSound() {
        // Sound is played by whatever subscribes to PlaySoundEvent; this presenter only publishes
        // the event.
        PlaySoundEvent playSoundEvent = new PlaySoundEvent();
        PresenterFactory.INSTANCE.publishEvent(playSoundEvent);
    }

    /**
     * Shows or hides the progress UI.
     */
    private void showProgress(boolean show) {

        // Both branches build the same event and differ only in the show flag that subscribers use
        // to toggle the overlay.
        if (show) {
            ProgressEvent progressEvent = new ProgressEvent();
            progressEvent.setShow(true);
            PresenterFactory.INSTANCE.publishEvent(progressEvent);
        } else {
            ProgressEvent progressEvent = new ProgressEvent();
            progressEvent.setShow(false);
            PresenterFactory.INSTANCE.publishEvent(progressEvent);
        }


    }

    /**
     * Checks if the pin is in the database
     */
    private boolean isPinInDatabase(String pin, Constants.PUNCH_TYPE punchType) {
        // Stays false unless the credential table has at least one row and the per-PIN lookup
        // returns a match.
        boolean isPinInDB = false;
        /**
         * Check database for pin
         */
        List<PersonCredential> pl = PersonCredentialDaoController.getInstance().getAllPersonCredentails();
        // The full list is fetched only to test that the table is non-empty, and the per-PIN query
        // runs only then. A null list is treated like an empty one, but only the empty case is
        // logged.
        if ((pl != null) && (pl.size() > 0)) {
            ArrayList<String> listCred = PersonCredentialDaoController.getInstance().GetPersonCredentialListByPin(pin);
            // Any count above zero counts as found, including several rows that share the same
            // PIN.
            if (listCred.size() > 0) {
                Log.d(TAG, "user: " + listCred.size());
                isPinInDB = true;
            } else {
                Log.d(TAG, "no user found");
            }

        } else if ((pl != null) && (pl.size() == 0)) {
            Log.d(TAG, "no users found");
        }

        return isPinInDB;
    }


    /**
     * Look up the  permissions
     */
    private void checkUserPermsissions(String pin, PersonCredentialTypeEnum punch_type) {

        // A null person ID means no credential maps to the PIN; the progress overlay is hidden and
        // nothing else is shown.
        String personID = PersonCredentialDaoController.getInstance().getPersonIdFromPin(pin);
        if (personID != null) {
            Log.d(TAG, "personID: " + personID);
            Person person = PersonDaoController.getInstance().getPerson(personID);

            // If the person row is missing, the method returns without hiding progress or changing
            // the screen.
            if (person != null) {
                /**
                 * if user can punch on the device, show the punch options
                 */
                if (person.getCandevicepunch() &&
                        (person.getActiveStatus() == null || person.getActiveStatus() !=
                                PersonActiveStatusEnum.TEMPORARY_INACTIVE.getPersonActiveStatus())) {

                    // Punch path: taken when the person may punch on the device and the status is
                    // unset or anything other than temporarily inactive. For example, a null
                    // status with punching allowed reaches here.
                    showProgress(false);

                    // The credential ID, not the PIN, is handed to the activity, through a final
                    // local the UI-thread runnable can read. The host activity must be
                    // EmpireLanding, or the cast throws.
                    final String crededentialID = getPersonCredential(pin, PersonCredentialTypeEnum.PIN);
                    if (view != null) {
                        view.safeRunOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                ((EmpireLanding) view.getTheActivity()).showPunchOptions(crededentialID, (PunchSourceEnum.PIN));
                            }
                        });
                    }


                } else { //trigger either timeclock or usermanagement depending on what permissions are set

                    // Management path: permissions come from the person's role. Unlike the punch
                    // path, a null active status here leads to the no-permissions message.
                    List<Permissions> permissions = PermissionsDaoController.getInstance().gerPermissionsForRole(person.getPersonRoleType());

                    //does user have permissions and is user active
                    if ((permissions != null && permissions.size() > 0) &&
                            (person.getActiveStatus() != null && person.getActiveStatus() != PersonActiveStatusEnum.TEMPORARY_INACTIVE.getPersonActiveStatus())) {
                        // These flags only ever flip to true, so the order of permission rows does
                        // not matter. A View row after an Update row for the same service leaves
                        // the update flag set.
                        boolean timeClockManagementIsUpdate = false;
                        boolean userManagementIsUpdate = false;
                        /** view user management*/
                        boolean userManagementIsView = false;
                        /** has time clock management */
                        boolean isTimeClockManagementPermission = false;
                        /** has user management*/
                        boolean isUserManagementPermission = false;


                        for (Permissions permission : permissions) {
                            // Only rows whose active flag is exactly the text "true" are
                            // considered; all others are skipped.
                            if (permission.getIsActive().equals("true")) {
                                // Service and action IDs are stored as strings, so the enum IDs
                                // are converted with String.valueOf before comparing.
                                if (permission.getService().equals(String.valueOf(DeviceServiceNameEnum.TimeClockManagement.getSeviceId()))) {
                                    Log.d(TAG, "user has time clock management service");
                                    if (permission.getAction().equals(String.valueOf(PermissionActionEnum.Update.getAction()))) {
                                        timeClockManagementIsUpdate = true;
                                        //user is updator
                                        isTimeClockManagementPermission = true;
                                    } else if (permission.getAction().equals(String.valueOf(PermissionActionEnum.View.getAction()))) {
                                        //user can view but not update
                                        isTimeClockManagementPermission = true;
                                    } else if (permission.getAction().equals(String.valueOf(PermissionActionEnum.None.getAction()))) {
                                        Log.d(TAG, "user does not have  time clock  management service");
                                    }
                                }
                                // This is a separate if rather than an else-if, but each row has
                                // one service, so at most one of the two blocks matches a given
                                // row.
                                if (permission.getService().equals(String.valueOf(DeviceServiceNameEnum.UserManagement.getSeviceId()))) {
                                    if (permission.getAction().equals(String.valueOf(PermissionActionEnum.Update.getAction()))) {
                                        //user is updator
                                        userManagementIsUpdate = true;
                                        isUserManagementPermission = true;
                                    } else if (permission.getAction().equals(String.valueOf(PermissionActionEnum.View.getAction()))) {
                                        userManagementIsView = true;
                                        //user can view but not update
                                        isUserManagementPermission = true;
                                    } else if (permission.getAction().equals(String.valueOf(PermissionActionEnum.None.getAction()))) {
                                        Log.d(TAG, "user does not have  user management service");
                                    }
                                }
                            }
                        }

                        // Routing example: a TimeClockManagement Update row plus a UserManagement
                        // View row sets both permission flags. The dashboard then opens with time
                        // clock update true and user update false.
                        if (isTimeClockManagementPermission && isUserManagementPermission) {
                            Log.d(TAG, "timeClockManagementPermission & userManagement");
                            launchAdminDashboard(timeClockManagementIsUpdate, userManagementIsUpdate, person, isUserManagementPermission, isTimeClockManagementPermission);
                        } else if (isTimeClockManagementPermission) {
                            Log.d(TAG, "timeClockManagementPermission");
                            // A view-only time clock permission, such as a single active
                            // TimeClockManagement View row, opens the update firmware screen
                            // rather than time clock management.
                            if (!timeClockManagementIsUpdate) {
                                Log.d(TAG, "timeClockManagementPermission timeClockManagementIsUpdate false just view goto update firmware");
                                launchUpdateFirmware(timeClockManagementIsUpdate, userManagementIsUpdate, person, isUserManagementPermission, isTimeClockManagementPermission);
                            } else {
                                Log.d(TAG, "timeClockManagementPermission timeClockManagementIsUpdate launchAdminDashboard");
                                launchTimeClockManagement(timeClockManagementIsUpdate, userManagementIsUpdate, person, isUserManagementPermission, isTimeClockManagementPermission);

                            }

                        } else if (isUserManagementPermission) {
                            Log.d(TAG, "userManagementPermission ");
                            // Both branches make the same call; the update flag passed along is
                            // what differs for the users list.
                            if (!userManagementIsUpdate) {
                                Log.d(TAG, "userManagementPermission" + " " + "userManagementIsUpdate FALSE");
                                launchUserManagement(userManagementIsUpdate, person);
                            } else {
                                Log.d(TAG, "userManagementPermission" + " " + "userManagementIsUpdate TRUE goto usermanagement");
                                launchUserManagement(userManagementIsUpdate, person);
                            }
                        } else {
                            // Reached when the role has active rows but none grant View or Update
                            // on either service, for example rows with only None actions.
                            Log.d(TAG, "no permissions, show no permissions page 1");
                            showProgress(false);
                            //no permissions show error overlay
                            if (view != null) {
                                view.safeRunOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.setIncorrectPin();
                                    }
                                });

                            }
                        }


                    } else {
                        // Reached for a null or empty permission list, a null active status, or a
                        // temporarily inactive person.
                        Log.d(TAG, "no permissions, show no permissions page 2");
                        showProgress(false);
                        //no permissions show error overlay
                        if (view != null) {
                            view.safeRunOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    view.setIncorrectPin();
                                }
                            });

                        }

                    }


                }
            }


        } else {
            Log.d(TAG, "personID is null ");

            showProgress(false);
        }

    }


    /**
     * Returns the credential ID stored for the given PIN, or an empty string when the credential
     * list is null or empty. The type argument is only logged.
     */
    private String getPersonCredential(String magicNumberHash, PersonCredentialTypeEnum punch_type) {
        Log.d(TAG, "punchType: " + punch_type);
        String credentialID = "";
        /**
         * Check database for pin
         */
        List<PersonCredential> pl = PersonCredentialDaoController.getInstance().getAllPersonCredentails();
        if ((pl != null) && (pl.size() > 0)) {
            credentialID = PersonCredentialDaoController.getInstance().GetPersonCredentialByPin(magicNumberHash);
        }

        return credentialID;
    }

    /**
     * A pin needs at least four digits.
     */
    private boolean isPinValid(String enteredPIN) {
        // Length is the only check; the characters are not examined, so any string of at least
        // Constants.PIN_MIN_LEN characters passes.
        if (enteredPIN.length() >= Constants.PIN_MIN_LEN) {
            return true;
        } else {
            return false;
        }
    }

    private void launchQCMenuFragment() {
        /**
         * flag registration as in progress so autopunch is blocked; used for both the admin and qc aka supervisor pin
         */
        FingerprintRegistrationProcess.getInstance().setRegistrationInProgress(true);
        // The stop request is published before the menu's fragment event, in the same order as in
        // launchAdminDashboard.
        stopFingerprintSensor();
        //show qc menu view
        FragmentEvent fe2 = new FragmentEvent();
        try {
            // getView can throw IllegalAccessException or InstantiationException; the stack trace
            // is then printed and no fragment event is published.
            fe2.setFragment((AppBaseFragment) ViewFactory.INSTANCE.getView(QCMenuView.class));
            fe2.setShow(true);
            fe2.setZone(Zone.Main);
            fe2.setAllowBack(true);
            // view.getContext is called without a null check, so the view must still be attached
            // when this runs.
            fe2.setFragmentSize(view.getContext().getResources().getDimensionPixelSize(R.dimen.full_fragment_width));
            PresenterFactory.INSTANCE.publishEvent(fe2);

        } catch (IllegalAccessException e1) {
            e1.printStackTrace();
        } catch (InstantiationException e1) {
            e1.printStackTrace();
        }
    }

    private void launchCreateSuperAdminPin() {

        FragmentEvent fe2 = new FragmentEvent();
        try {
            // The bundle tells CreatePinView which PIN it sets. It is keyed by the AdminPinType
            // class name, with the enum constant's name as the value.
            final AppBaseFragment currentView = (AppBaseFragment) ViewFactory.INSTANCE.getView(CreatePinView.class);
            Bundle b = new Bundle();
            b.putString(AdminPinType.class.getName(), AdminPinType.SUPER_ADMIN_PIN.name());
            currentView.setArguments(b);

            fe2.setFragment(currentView);
            fe2.setShow(true);
            fe2.setZone(Zone.Main);
            fe2.setAllowBack(true);
            // Uses partial width, unlike the full-width screens opened by the other launch
            // methods.
            fe2.setFragmentSize(view.getContext().getResources().getDimensionPixelSize(R.dimen.partial_fragment_width));
            PresenterFactory.INSTANCE.publishEvent(fe2);

        } catch (IllegalAccessException e1) {
            e1.printStackTrace();
        } catch (InstantiationException e1) {
            e1.printStackTrace();
        }

    }

    private void launchAdminDashboard(boolean timeClockManagementIsUpdate, boolean userManagementIsUpdate, Person person,
                                      boolean userManagementPermission, boolean timeClockManagementPermission) {
        if (view != null) {
            // The view's close timer is stopped before navigating away; this is skipped when the
            // view is already gone.
            view.stopClosePinLayoutTimer();
        }

        /**
         * flag registration as in progress so autopunch is blocked; used for both the admin and qc aka supervisor pin
         */
        FingerprintRegistrationProcess.getInstance().setRegistrationInProgress(true);
        stopFingerprintSensor();
        // The admin session event is published before the permission and fragment events.
        AdminSessionInProgressEvent adminSessionInProgressEvent = new AdminSessionInProgressEvent();
        adminSessionInProgressEvent.setInProgress(true);
        PresenterFactory.INSTANCE.publishEvent(adminSessionInProgressEvent);
        showProgress(false);
        // Permissions go out before the dashboard fragment event. The person is null when this is
        // reached through the device admin PIN.
        UserPermissionEvent up = new UserPermissionEvent();
        up.setView(AdminMenuDashboardView.class);
        up.setTimeClockManagementCanUpdate(timeClockManagementIsUpdate);
        up.setUserManagementCanUpdate(userManagementIsUpdate);
        up.setFromFragment(LoginPinView.class);
        up.setTimeClockManagementPermission(timeClockManagementPermission);
        up.setUserManagementPermission(userManagementPermission);
        up.setPerson(person);
        PresenterFactory.INSTANCE.publishEvent(up);

        //show admin dashboard view now
        FragmentEvent fe2 = new FragmentEvent();
        try {
            AppBaseFragment currentView = (AppBaseFragment) ViewFactory.INSTANCE.getView(AdminMenuDashboardView.class);
            fe2.setFragment(currentView);
            fe2.setShow(true);
            fe2.setZone(Zone.Main);
            fe2.setAllowBack(true);
            fe2.setFragmentSize(view.getContext().getResources().getDimensionPixelSize(R.dimen.full_fragment_width));
            PresenterFactory.INSTANCE.publishEvent(fe2);

        } catch (IllegalAccessException e1) {
            e1.printStackTrace();
        } catch (InstantiationException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Follows the same sequence as launchAdminDashboard but without the registration flag, the
     * sensor stop and the admin session event.
     */
    private void launchUpdateFirmware(boolean timeClockManagementIsUpdate, boolean userManagementIsUpdate, Person person, boolean userManagementPermission, boolean timeClockManagementPermission) {
        if (view != null) {
            view.stopClosePinLayoutTimer();
        }

        showProgress(false);
        UserPermissionEvent up = new UserPermissionEvent();
        up.setView(UpdateFirmwareView.class);
        up.setTimeClockManagementCanUpdate(timeClockManagementIsUpdate);
        up.setUserManagementCanUpdate(userManagementIsUpdate);
        up.setFromFragment(LoginPinView.class);
        up.setPerson(person);
        PresenterFactory.INSTANCE.publishEvent(up);

        //show update firmware view now
        FragmentEvent fe2 = new FragmentEvent();
        try {
            AppBaseFragment currentView = (AppBaseFragment) ViewFactory.INSTANCE.getView(UpdateFirmwareView.class);
            fe2.setFragment(currentView);
            fe2.setShow(true);
            fe2.setZone(Zone.Main);
            fe2.setAllowBack(true);
            fe2.setFragmentSize(view.getContext().getResources().getDimensionPixelSize(R.dimen.full_fragment_width));
            PresenterFactory.INSTANCE.publishEvent(fe2);

        } catch (IllegalAccessException e1) {
            e1.printStackTrace();
        } catch (InstantiationException e1) {
            e1.printStackTrace();
        }
    }

    private void launchUserManagement(boolean userManagementIsUpdate, Person person) {
        if (view != null) {
            view.stopClosePinLayoutTimer();
        }

        showProgress(false);
        UserPermissionEvent up = new UserPermissionEvent();
        // Uses the single setCanUpdate flag rather than the per-service flags set by the other
        // launch methods.
        up.setCanUpdate(userManagementIsUpdate);
        up.setPerson(person);
        up.setFromFragment(LoginPinView.class);
        up.setView(UsersListView.class);
        PresenterFactory.INSTANCE.publishEvent(up);

        //show user list view now
        FragmentEvent fe2 = new FragmentEvent();
        try {
            AppBaseFragment currentView = (AppBaseFragment) ViewFactory.INSTANCE.getView(UsersListView.class);
            fe2.setFragment(currentView);
            fe2.setShow(true);
            fe2.setZone(Zone.Main);
            fe2.setAllowBack(true);
            fe2.setFragmentSize(view.getContext().getResources().getDimensionPixelSize(R.dimen.full_fragment_width));
            PresenterFactory.INSTANCE.publishEvent(fe2);

        } catch (IllegalAccessException e1) {
            e1.printStackTrace();
        } catch (InstantiationException e1) {
            e1.printStackTrace();
        }

    }

    /**
     * Reached for a time clock update permission without user management. The person and flags are
     * published before the time clock management fragment event.
     */
    private void launchTimeClockManagement(boolean timeClockManagementIsUpdate, boolean userManagementIsUpdate, Person person, boolean userManagementPermission, boolean timeClockManagementPermission) {
        if (view != null) {
            view.stopClosePinLayoutTimer();
        }

        showProgress(false);
        UserPermissionEvent up = new UserPermissionEvent();
        up.setView(TimeCardView.class);
        up.setTimeClockManagementCanUpdate(timeClockManagementIsUpdate);
        up.setUserManagementCanUpdate(userManagementIsUpdate);
        up.setFromFragment(LoginPinView.class);
        up.setPerson(person);
        PresenterFactory.INSTANCE.publishEvent(up);

        //show time clock management view now
        FragmentEvent fe2 = new FragmentEvent();
        try {
            AppBaseFragment currentView = (AppBaseFragment) ViewFactory.INSTANCE.getView(TimeClockManagementView.class);
            fe2.setFragment(currentView);
            fe2.setShow(true);
            fe2.setZone(Zone.Main);
            fe2.setAllowBack(true);

            fe2.setFragmentSize(view.getContext().getResources().getDimensionPixelSize(R.dimen.full_fragment_width));
            PresenterFactory.INSTANCE.publishEvent(fe2);

        } catch (IllegalAccessException e1) {
            e1.printStackTrace();
        } catch (InstantiationException e1) {
            e1.printStackTrace();
        }

    }


    /**
     * Publishes the PIN and the PIN punch source before showing punch options. It sizes the
     * fragment from the application context, so it does not depend on the view.
     */
    private void showPunchOptionsFragment(String magicNumberHash) {
        SetPinEvent setPinEvent = new SetPinEvent();
        setPinEvent.setPin(magicNumberHash);
        setPinEvent.setPunch_type(PunchSourceEnum.PIN);
        PresenterFactory.INSTANCE.publishEvent(setPinEvent);

        //show punch options fragments to get options to punch in or out
        FragmentEvent fe3 = new FragmentEvent();
        try {
            fe3.setFragment((AppBaseFragment) ViewFactory.INSTANCE.getView(PunchOptionsView.class));
            fe3.setShow(true);
            fe3.setZone(Zone.Main);
            fe3.setAllowBack(true);
            fe3.setFragmentSize(AppContext.getAppContext().getResources().getDimensionPixelSize(R.dimen.full_fragment_width));
            PresenterFactory.INSTANCE.publishEvent(fe3);

        } catch (IllegalAccessException e1) {
            e1.printStackTrace();
        } catch (InstantiationException e1) {
            e1.printStackTrace();
        }

    }

    /**
     * Hides the pin pad by publishing a fragment event with show set to false. It calls
     * view.getContext, so the view must be attached.
     */
    private void closeLoginPinFragment() {
        /** close the pin pad **/
        FragmentEvent fe1 = new FragmentEvent();

        try {
            fe1.setFragment((AppBaseFragment) ViewFactory.INSTANCE.getView(LoginPinView.class));
            fe1.setShow(false);
            fe1.setZone(Zone.Main);
            fe1.setAllowBack(true);
            fe1.setFragmentSize(view.getContext().getResources().getDimensionPixelSize(R.dimen.partial_fragment_width));
            PresenterFactory.INSTANCE.publishEvent(fe1);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }


    }


    @Override
    public Class<? extends BaseView> forView() {
        // Ties this presenter to LoginPinView.
        return LoginPinView.class;
    }

    @Override
    public void run() {

    }

    @Override
    public void addViewToPresenter(BaseView view) {
        // The cast requires the view to be a LoginPinView, matching forView. Registering the
        // handler is what lets PIN entries reach onPinEntered.
        this.view = (LoginPinView) (view);
        this.view.addHandlerTOView(handler);
    }

    @Override
    public ArrayList<Class<? extends Event>> getEventSubscriptions() {
        // Adds to the base subscriptions rather than replacing them, so events the base presenter
        // handles still arrive.
        ArrayList<Class<? extends Event>> events = super.getEventSubscriptions();
        events.add(CloseFragmentEvent.class);
        events.add(AuthnticationScanResponseEvent.class);
        return events;

    }

    @Override
    public void handleEvents(Event event) {
        // Base handling runs first for every event, before the checks below.
        super.handleEvents(event);
        if (event instanceof CloseFragmentEvent) {
            if (view != null) {
                Log.d(TAG, "CloseFragmentEvent");
                // Closing is delegated to the view; the event is ignored once the view is gone.
                view.closeFragment();
            }
        }
        if (event instanceof AuthnticationScanResponseEvent) {
            // Only failed scans produce UI here; a successful scan does nothing in this presenter.
            final boolean isSuccess = ((AuthnticationScanResponseEvent) event).isSuccess();

            if (view != null) {
                view.safeRunOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "ScanResponseEvent received");
                        if (!isSuccess) {
                            // The punch type, the credential-error flag and the message shown all
                            // come from the event.
                            view.showError(((AuthnticationScanResponseEvent) event).getPunch_type(), ((AuthnticationScanResponseEvent) event).isCredentialError(), ((AuthnticationScanResponseEvent) event).getMessage());
                        }
                    }
                });

            }
        }


    }

    private void stopFingerprintSensor() {
        // Used by the QC menu and admin dashboard paths, after registration has been flagged as in
        // progress.
        StopFingerprintReadEvent stopFingerprintReadEvent = new StopFingerprintReadEvent();
        PresenterFactory.INSTANCE.publishEvent(stopFingerprintReadEvent);
    }
}
