/*
 * Runs the landing screen of a clock-in device as a presenter on a shared event bus: it subscribes
 * to event types, reacts to each in handleEvents, and answers by publishing further events through
 * PresenterFactory or by driving the EmpireLandingView directly. Screens are shown by building a
 * FragmentEvent, which this same presenter receives and hands to showFragment, where the fragment
 * replaces the content of a view zone and is named on the back stack by its class name.
 * Fingerprint and RFID reads are turned into credential ids and then routed by
 * checkUserPermsissions to punch options or to one of the admin screens according to the person's
 * role permissions. Sync responses from the web service are written into the DAO controllers, and
 * inherited counters plus lastSyncTime track outstanding uploads and clock sync.
 * addViewToPresenter must run first, because it stores the view, attaches the handler and runs
 * startup, and many paths dereference the view without checking it.
 */
package com.lanletro.empire.presenter.presenterimpl;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.lanletro.empire.Account;
import com.lanletro.empire.AppContext;
import com.lanletro.empire.CredentialManagement;
import com.lanletro.empire.Device;
import com.lanletro.empire.Permissions;
import com.lanletro.empire.Person;
import com.lanletro.empire.PersonCredential;
import com.lanletro.empire.R;
import com.lanletro.empire.activities.AppBaseFragment;
import com.lanletro.empire.activities.AppBaseFragmentActivity;
import com.lanletro.empire.database.AccountDaoController;
import com.lanletro.empire.database.CredentialManagementDaoController;
import com.lanletro.empire.database.DeviceDaoController;
import com.lanletro.empire.database.PermissionsDaoController;
import com.lanletro.empire.database.PersonCredentialDaoController;
import com.lanletro.empire.database.PersonDaoController;
import com.lanletro.empire.database.PoliciesDaoController;
import com.lanletro.empire.database.PunchDaoController;
import com.lanletro.empire.database.ResponsibleDepartmentsDaoController;
import com.lanletro.empire.database.TemplateDaoController;
import com.lanletro.empire.database.UserImagesDaoController;
import com.lanletro.empire.empireactivities.EmpireLanding;
import com.lanletro.empire.enums.RFIDModeEnum;
import com.lanletro.empire.enums.ScanFingerPrintsMode;
import com.lanletro.empire.events.AccountAssociationSuccessEvent;
import com.lanletro.empire.events.AddTemplateDevicePurgeLogRequestEvent;
import com.lanletro.empire.events.AddTemplateDevicePurgeResponseEvent;
import com.lanletro.empire.events.AdminSessionInProgressEvent;
import com.lanletro.empire.events.AuthnticationScanResponseEvent;
import com.lanletro.empire.events.BulkPunchResponseEvent;
import com.lanletro.empire.events.CheckConnectivityResponseEvent;
import com.lanletro.empire.events.CloseFragmentEvent;
import com.lanletro.empire.events.DeleteCredentialResponseEvent;
import com.lanletro.empire.events.DeleteFingerprintEvent;
import com.lanletro.empire.events.DeviceLoginResponseEvent;
import com.lanletro.empire.events.DialogOverlayEvent;
import com.lanletro.empire.events.Event;
import com.lanletro.empire.events.FingerPrintReadResponse;
import com.lanletro.empire.events.FragmentEvent;
import com.lanletro.empire.events.GetAllDepartmentsEvent;
import com.lanletro.empire.events.GetAllPoliciesEvent;
import com.lanletro.empire.events.GetAllPoliciesResponseEvent;
import com.lanletro.empire.events.GetAllRolesResponseEvent;
import com.lanletro.empire.events.GetDepartmentResponseEvent;
import com.lanletro.empire.events.GetPolicyBreakResponseEvent;
import com.lanletro.empire.events.GetPolicyLockoutByDeptResponseEvent;
import com.lanletro.empire.events.GetResponsibleDepartmentResponseEvent;
import com.lanletro.empire.events.IdleScreenEvent;
import com.lanletro.empire.events.LoginUserEvent;
import com.lanletro.empire.events.PlaySoundEvent;
import com.lanletro.empire.events.ProfileImageResponseEvent;
import com.lanletro.empire.events.ProgressEvent;
import com.lanletro.empire.events.ReceivedRFIDEvent;
import com.lanletro.empire.events.RestartAppEvent;
import com.lanletro.empire.events.RfidStopEvent;
import com.lanletro.empire.events.SaveTemplateOnWebEvent;
import com.lanletro.empire.events.SaveUserPhotoResponse;
import com.lanletro.empire.events.ScanRFIDEvent;
import com.lanletro.empire.events.ScanResponseEvent;
import com.lanletro.empire.events.SetPinEvent;
import com.lanletro.empire.events.ShowSyncFramentEvent;
import com.lanletro.empire.events.StartFingerPrintRead;
import com.lanletro.empire.events.StopFingerprintReadEvent;
import com.lanletro.empire.events.SupportEvent;
import com.lanletro.empire.events.TimeCardTotalsForPersonResponseEvent;
import com.lanletro.empire.events.UserPermissionEvent;
import com.lanletro.empire.executor.ThreadPerTaskExecutor;
import com.lanletro.empire.fingerprint.FingerprintReadStatus;
import com.lanletro.empire.model.AdminPinType;
import com.lanletro.empire.model.BreakTypeEnum;
import com.lanletro.empire.model.DeviceServiceNameEnum;
import com.lanletro.empire.model.PermissionActionEnum;
import com.lanletro.empire.model.PersonActiveStatusEnum;
import com.lanletro.empire.model.PolicyResponse;
import com.lanletro.empire.model.PunchSourceEnum;
import com.lanletro.empire.models.CheckConnectivityResponse;
import com.lanletro.empire.models.Zone;
import com.lanletro.empire.presenter.PresenterFactory;
import com.lanletro.empire.presenter.ViewFactory;
import com.lanletro.empire.utils.Constants;
import com.lanletro.empire.utils.DateUtils;
import com.lanletro.empire.utils.ImageUtils;
import com.lanletro.empire.utils.PhotoUtils;
import com.lanletro.empire.views.AccountAssociationView;
import com.lanletro.empire.views.AdminMenuDashboardView;
import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.views.ChooseNetworkView;
import com.lanletro.empire.views.ControlPanelView;
import com.lanletro.empire.views.CreatePinView;
import com.lanletro.empire.views.EmpireLandingView;
import com.lanletro.empire.views.LoginPinView;
import com.lanletro.empire.views.PunchOptionsView;
import com.lanletro.empire.views.QCMenuView;
import com.lanletro.empire.views.ScanResponseView;
import com.lanletro.empire.views.SyncView;
import com.lanletro.empire.views.TimeClockManagementView;
import com.lanletro.empire.views.UpdateFirmwareView;
import com.lanletro.empire.views.UsersListView;
import com.lanletro.empire.views.WelcomeView;
import com.lanletro.empire.webservices.models.BreakLineItems;
import com.lanletro.empire.webservices.models.BreakList;
import com.lanletro.empire.webservices.models.Departments;
import com.lanletro.empire.webservices.models.GetPolicyLockoutByDeptResponse;
import com.lanletro.empire.webservices.models.Policy;
import com.lanletro.empire.webservices.models.ProfileImageResponse;
import com.lanletro.empire.webservices.models.PunchRequest;
import com.lanletro.empire.webservices.models.Response;
import com.lanletro.empire.webservices.models.ResponsibleDepartments;
import com.lanletro.empire.webservices.models.Role;
import com.lanletro.empire.webservices.models.TimeCardTotalForPerson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

/**
 * Landing presenter that passes every event to the base presenter first and then to its own
 * handlers, and reaches its view-side callbacks through the handler field.
 */
public class EmpireLandingPresenter extends MainBasePresenter {

    /**
     * Set only in addViewToPresenter; some handlers test it for null, but showIdleScreen,
     * showPinFragment, showFragment and the scan starters use it directly and so need it set.
     */
    private EmpireLandingView view;
    private static final String TAG = "EmpireLandingLink";

    /**
     * True only after showPinFragment has published the login PIN screen; cleared by
     * closeLoginPinFragment, showIdleScreen and IdleScreenEvent. It decides whether an idle touch
     * opens or closes the PIN screen, whether failed scans need to open it, and whether
     * fingerprint reads are accepted before the admin PIN exists.
     */
    private boolean pinFragmentIsVisible = false;

    private FragmentEvent currentZone;

    /**
     * The permission event is published before the fragment event so that the dashboard's receiver
     * already holds the person and both permission pairs when the screen appears; if the view
     * cannot be created, the permission event has still gone out and nothing is shown.
     */
    private void launchAdminDashboard(final boolean timeClockManagementCanUpdate, final boolean userManagementCanUpdate, final Person person, final boolean userManagementPermission, final boolean timeClockManagementPermission) {
        UserPermissionEvent userPermissionEvent = new UserPermissionEvent();
        userPermissionEvent.setView(AdminMenuDashboardView.class);
        userPermissionEvent.setTimeClockManagementCanUpdate(timeClockManagementCanUpdate);
        userPermissionEvent.setUserManagementCanUpdate(userManagementCanUpdate);
        userPermissionEvent.setPerson(person);
        userPermissionEvent.setTimeClockManagementPermission(timeClockManagementPermission);
        userPermissionEvent.setUserManagementPermission(userManagementPermission);
        PresenterFactory.INSTANCE.publishEvent(userPermissionEvent);

        FragmentEvent event = new FragmentEvent();
        try {
            // ViewFactory builds the view reflectively, which is why only IllegalAccessException
            // and InstantiationException are caught; either one is logged and the screen stays as
            // it was.
            event.setFragment((AppBaseFragment) ViewFactory.INSTANCE.getView(AdminMenuDashboardView.class));
            event.setShow(true);
            event.setZone(Zone.Main);
            event.setAllowBack(true);
            // Full width, unlike the PIN and association screens, which use the partial width.
            event.setFragmentSize(view.getContext().getResources().getDimensionPixelSize(R.dimen.full_fragment_width));
            // This presenter subscribes to FragmentEvent itself, so this publish ends in
            // showFragment here.
            PresenterFactory.INSTANCE.publishEvent(event);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same two-event sequence as the dashboard, aimed at UpdateFirmwareView; checkUserPermsissions
     * picks it for a person who may only view time clock management.
     */
    private void launchUpdateFirmware(final boolean timeClockManagementCanUpdate, final boolean userManagementCanUpdate, final Person person, final boolean userManagementPermission, final boolean timeClockManagementPermission) {
        UserPermissionEvent userPermissionEvent = new UserPermissionEvent();
        userPermissionEvent.setView(UpdateFirmwareView.class);
        userPermissionEvent.setTimeClockManagementCanUpdate(timeClockManagementCanUpdate);
        userPermissionEvent.setUserManagementCanUpdate(userManagementCanUpdate);
        userPermissionEvent.setPerson(person);
        userPermissionEvent.setTimeClockManagementPermission(timeClockManagementPermission);
        userPermissionEvent.setUserManagementPermission(userManagementPermission);
        PresenterFactory.INSTANCE.publishEvent(userPermissionEvent);

        FragmentEvent event = new FragmentEvent();
        try {
            event.setFragment((AppBaseFragment) ViewFactory.INSTANCE.getView(UpdateFirmwareView.class));
            event.setShow(true);
            event.setZone(Zone.Main);
            event.setAllowBack(true);
            event.setFragmentSize(view.getContext().getResources().getDimensionPixelSize(R.dimen.full_fragment_width));
            PresenterFactory.INSTANCE.publishEvent(event);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the account association screen without any permission event; the width is read through
     * the application context, so this step does not touch the view.
     */
    private void launchDeviceAssociation() {
        FragmentEvent event = new FragmentEvent();
        try {
            event.setFragment((AppBaseFragment) ViewFactory.INSTANCE.getView(AccountAssociationView.class));
            event.setShow(true);
            event.setZone(Zone.Main);
            event.setFragmentSize(AppContext.getAppContext().getResources().getDimensionPixelSize(R.dimen.partial_fragment_width));
            event.setAllowBack(true);
            PresenterFactory.INSTANCE.publishEvent(event);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Carries one canUpdate flag and names EmpireLanding as the origin, instead of the four flags
     * the other admin launchers send.
     */
    private void launchUserManagement(final boolean canUpdate, final Person person) {
        UserPermissionEvent userPermissionEvent = new UserPermissionEvent();
        userPermissionEvent.setCanUpdate(canUpdate);
        userPermissionEvent.setPerson(person);
        userPermissionEvent.setFromFragment(EmpireLanding.class);
        userPermissionEvent.setView(UsersListView.class);
        PresenterFactory.INSTANCE.publishEvent(userPermissionEvent);

        FragmentEvent event = new FragmentEvent();
        try {
            event.setFragment((AppBaseFragment) ViewFactory.INSTANCE.getView(UsersListView.class));
            event.setShow(true);
            event.setZone(Zone.Main);
            event.setAllowBack(true);
            event.setFragmentSize(view.getContext().getResources().getDimensionPixelSize(R.dimen.full_fragment_width));
            PresenterFactory.INSTANCE.publishEvent(event);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Chosen when a person has update rights on time clock management but no user management
     * permission; it sends the full flag set like the dashboard.
     */
    private void launchTimeClockManagement(final boolean timeClockManagementCanUpdate, final boolean userManagementCanUpdate, final Person person, final boolean userManagementPermission, final boolean timeClockManagementPermission) {
        UserPermissionEvent userPermissionEvent = new UserPermissionEvent();
        userPermissionEvent.setView(TimeClockManagementView.class);
        userPermissionEvent.setTimeClockManagementCanUpdate(timeClockManagementCanUpdate);
        userPermissionEvent.setUserManagementCanUpdate(userManagementCanUpdate);
        userPermissionEvent.setPerson(person);
        userPermissionEvent.setTimeClockManagementPermission(timeClockManagementPermission);
        userPermissionEvent.setUserManagementPermission(userManagementPermission);
        PresenterFactory.INSTANCE.publishEvent(userPermissionEvent);

        FragmentEvent event = new FragmentEvent();
        try {
            event.setFragment((AppBaseFragment) ViewFactory.INSTANCE.getView(TimeClockManagementView.class));
            event.setShow(true);
            event.setZone(Zone.Main);
            event.setAllowBack(true);
            event.setFragmentSize(view.getContext().getResources().getDimensionPixelSize(R.dimen.full_fragment_width));
            PresenterFactory.INSTANCE.publishEvent(event);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-derives the screen to return to from device state, reached through the handler's
     * launchlastFragmentIfAny. It follows startup's branches but never opens the QC menu, the
     * welcome screen or the idle screen, so an unconfigured device, or one that is fully synced
     * and has its admin PIN, gets no new screen.
     */
    private void onSupportBackButtonClicked() {
        if (DeviceDaoController.getInstance().isDeviceConfigured() && !DeviceDaoController.getInstance().isDeviceInitialized() && AppContext.isOnBoardingUpdateComplete()) {
            launchDeviceAssociation();
        } else if (DeviceDaoController.getInstance().isDeviceInitialized()) {
            // showSync comes from the base presenter and is evaluated again in the next condition,
            // so both branches read its state at that moment.
            if (showSync() == false && DeviceDaoController.getInstance().shouldAdminPinBeConfigured()) {
                launchAdminPinSetup();
            } else if (showSync() == true && DeviceDaoController.getInstance().shouldAdminPinBeConfigured()) {
                showSyncProgressFragment(null);
            } else if (AppContext.getDatabaseLastUpdateDate("PERSON") == null) {
                showSyncProgressFragment(null);
            }
        }
    }

    /**
     * Tells the factory which view type this presenter serves.
     */
    @Override
    public Class<? extends BaseView> forView() {
        return EmpireLandingView.class;
    }

    /**
     * Starts from the base list and adds this presenter's types; an event type handled in
     * handleEvents only reaches it if it is listed here or by the base presenter.
     */
    @Override
    public ArrayList<Class<? extends Event>> getEventSubscriptions() {
        ArrayList<Class<? extends Event>> subscriptions = super.getEventSubscriptions();
        subscriptions.add(FragmentEvent.class);
        subscriptions.add(ProgressEvent.class);
        subscriptions.add(SupportEvent.class);
        subscriptions.add(IdleScreenEvent.class);
        subscriptions.add(ReceivedRFIDEvent.class);
        subscriptions.add(FingerPrintReadResponse.class);
        subscriptions.add(PlaySoundEvent.class);
        subscriptions.add(RestartAppEvent.class);
        subscriptions.add(CheckConnectivityResponseEvent.class);
        subscriptions.add(DeviceLoginResponseEvent.class);
        subscriptions.add(AccountAssociationSuccessEvent.class);
        subscriptions.add(ProfileImageResponseEvent.class);
        subscriptions.add(GetDepartmentResponseEvent.class);
        subscriptions.add(GetResponsibleDepartmentResponseEvent.class);
        subscriptions.add(GetAllPoliciesResponseEvent.class);
        subscriptions.add(GetAllRolesResponseEvent.class);
        subscriptions.add(BulkPunchResponseEvent.class);
        subscriptions.add(SaveTemplateOnWebEvent.class);
        subscriptions.add(DialogOverlayEvent.class);
        subscriptions.add(AdminSessionInProgressEvent.class);
        subscriptions.add(SaveUserPhotoResponse.class);
        subscriptions.add(TimeCardTotalsForPersonResponseEvent.class);
        subscriptions.add(DeleteCredentialResponseEvent.class);
        subscriptions.add(GetPolicyLockoutByDeptResponseEvent.class);
        subscriptions.add(AddTemplateDevicePurgeResponseEvent.class);
        subscriptions.add(ShowSyncFramentEvent.class);
        return subscriptions;
    }

    /**
     * A series of independent instanceof checks rather than else-if, so one event runs every block
     * whose type it matches. Events can arrive off the UI thread, which is why most view work is
     * posted with safeRunOnUIThread; the SupportEvent, AdminSessionInProgressEvent and
     * IdleScreenEvent blocks call the view directly.
     */
    @Override
    public void handleEvents(final Event event) {
        super.handleEvents(event);

        if (event instanceof RestartAppEvent) {
            // restartApp ends the process with System.exit on success, so the blocks below do not
            // matter for this event.
            restartApp();
        }

        if (event instanceof DialogOverlayEvent) {
            if (view != null) {
                view.safeRunOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        view.showDialogOverlay(((DialogOverlayEvent) event).isShow());
                    }
                });
            }
        }

        // The admin session flag is stored on the view and later read by the fingerprint handler,
        // which drops all reads while a session is in progress.
        if (event instanceof AdminSessionInProgressEvent) {
            if (view != null)
                view.setAdminSession(((AdminSessionInProgressEvent) event).isInProgress());
        }

        if (event instanceof SaveUserPhotoResponse) {
            Log.d(TAG, "Save Photo event");
            // Decremented for every response, including failures and offline null responses, so
            // the inherited counter tracks how many uploads are still unanswered rather than how
            // many succeeded.
            totalNumberOfImagesToSend--;
            if (((SaveUserPhotoResponse) event).getAddUpdateProfileImageResponse() != null) {
                if (!(((SaveUserPhotoResponse) event).getAddUpdateProfileImageResponse().getResponse().isSuccess()))
                    Log.d(TAG, "response is failure");
                else {
                    if (view != null) {
                        // The new thread only posts back to the UI thread, so the two database
                        // writes below run on the UI thread.
                        ThreadPerTaskExecutor executor = new ThreadPerTaskExecutor();
                        executor.execute(new Runnable() {
                            public void run() {
                                Log.d(TAG, "Save user photo: save pic success");
                                view.safeRunOnUIThread(new Runnable() {
                                    public void run() {
                                        String fileStoreId = ((SaveUserPhotoResponse) event).getAddUpdateProfileImageResponse().getFileStoreId();
                                        String personId = ((SaveUserPhotoResponse) event).getPersonId();

                                        // saves image for the person to the database
                                        PersonDaoController.getInstance().saveImageForPerson(fileStoreId, personId, ((SaveUserPhotoResponse) event).getImageData());

                                        // delete user image from Userimage table as it has been sent successfully to web
                                        UserImagesDaoController.getInstance().deleteImageForPerson(personId);
                                    }
                                });
                            }
                        });
                    }
                }
            } else Log.d(TAG, "Save user photo: save pic failed null, offline mode");
        }

        // After association the library service is started before the sync screen, so the sync
        // that follows runs with that service in place.
        if (event instanceof AccountAssociationSuccessEvent) {
            Log.d(TAG, "AccountAssociationSuccessEvent");
            if (view != null) {
                view.safeRunOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "DeviceManagementPresenter from AccountAssociationSuccessEvent");
                        DeviceManagementPresenter.initializeLibraryService();
                        showSyncProgressFragment(null);
                    }
                });
            }
        }

        // Handles the connectivity check: a successful, active response stores company, site,
        // device id and time settings; any successful response stores account status and may start
        // a template purge; a failed or missing response ends the user sync in progress.
        if (event instanceof CheckConnectivityResponseEvent) {
            final com.lanletro.empire.models.CheckConnectivityResponse response = ((CheckConnectivityResponseEvent) event).getResponse();
            if (response != null) {
                Log.d(TAG, "account is isSuccess" + response.isSuccess());
                if (response.isSuccess()) {
                    Log.d(TAG, "account is isActive: " + response.getIsActive() + " " + response.getCompanyName());
                    if (response.getIsActive()) {
                        //save company name to SP
                        SharedPreferences.Editor editor = AppContext.getAppContext().getSharedPreferences("Device", Context.MODE_PRIVATE).edit();
                        editor.putString("CompanyName", response.getCompanyName());
                        // commit writes the SharedPreferences change synchronously; its boolean
                        // result is not checked.
                        editor.commit();

                        // save site name and deviceID from Check connectivity call
                        AccountDaoController.getInstance().saveSiteName(response.getSiteName(), response.getCompanyName());
                        DeviceDaoController.getInstance().saveDeviceId(response.getDeviceID(), true);

                        // Timezone and clock are applied from the same response before the
                        // linked-account check below.
                        saveTimezone(response);

                        // The WebServicePresenter flag is cleared in startup and again after a
                        // linked account is found here, so only the first linked response after
                        // the flag is set opens the sync screen.
                        if (WebServicePresenter.isCheckDeviceInitialized()) {

                            if (view != null) {
                                view.safeRunOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // check is a device is already associated with account
                                        boolean linked = DeviceDaoController.getInstance().checkIfAccountIsLinked();
                                        // When no account is linked yet the flag stays set, so a
                                        // later connectivity response can still open the sync
                                        // screen.
                                        if (linked) {
                                            showSyncProgressFragment(null);
                                            WebServicePresenter.setCheckDeviceInitialized(false);
                                        } else Log.d(TAG, "not linked yet");
                                    }
                                });
                            }


                        } else
                            Log.d(TAG, "isCheckDeviceInitialized : " + WebServicePresenter.isCheckDeviceInitialized());

                    } else {
                        Log.d(TAG, "device is not associated with an account");
                    }
                    // Runs for active and inactive accounts alike, so the stored purge and
                    // inactive-date state always follows the latest successful response.
                    AccountDaoController.getInstance().saveAccountStatus(response.getSiteName(), response.getCompanyName(), response.isAccountIsActive(), response.isAccountShouldBePurged(), response.getAccountInactivatedDate());
                    // A purge request starts deleteUsersFingerprintTemplatesCall, whose server
                    // reply arrives as AddTemplateDevicePurgeResponseEvent and finishes the local
                    // deletion.
                    if (response.isAccountShouldBePurged())
                        deleteUsersFingerprintTemplatesCall();
                } else {
                    // Both failure paths clear the sync-in-progress flag so a failed check does
                    // not leave the sync marked as running.
                    AppContext.setUserSyncInProgress(false, false);
                }
            } else {
                AppContext.setUserSyncInProgress(false, false);
            }
        }

        // On a successful device login, local changes are pushed before the pull starts: pending
        // images, existing credentials and queued credential deletions go out first, then
        // departments and policies are requested. A missing view or a failed login ends the user
        // sync in progress.
        if (event instanceof DeviceLoginResponseEvent) {
            if (((DeviceLoginResponseEvent) event).getResponse() != null) {

                if (view != null) {
                    // if there are any previous changed to web, save to the API before pulling data
                    uploadAllImagesForPeople();
                    // Inherited from the base presenter and given the view's activity, which is
                    // why this block needs the view.
                    updateAllExistingCredentials(view.getActivity());
                    updateCredentialsFromCredentialManagement();

                    // start pulling data from web
                    GetAllDepartmentsEvent getAllDepartmentsEventReceivedEvent = new GetAllDepartmentsEvent();
                    PresenterFactory.INSTANCE.publishEvent(getAllDepartmentsEventReceivedEvent);

                    GetAllPoliciesEvent getAllPoliciesEvent = new GetAllPoliciesEvent();
                    PresenterFactory.INSTANCE.publishEvent(getAllPoliciesEvent);
                } else
                    AppContext.setUserSyncInProgress(false, false);

            } else {
                Log.d(TAG, "login response failed");
                AppContext.setUserSyncInProgress(false, false);
            }
        }

        // An empty array saves nothing and a null one is only logged, so existing department rows
        // stay untouched in both cases.
        if (event instanceof GetDepartmentResponseEvent) {
            Departments[] departments = ((GetDepartmentResponseEvent) event).getResponse();
            if (departments != null) {
                if (departments.length > 0)
                    saveAllDepartmentsInDb(departments);
            } else Log.d(TAG, "GetDepartmentResponseEvent response is null");
        }

        if (event instanceof GetAllPoliciesResponseEvent) {
            // set sync icon invisible
            showSync(false);

            GetAllPoliciesResponseEvent response = ((GetAllPoliciesResponseEvent) event);
            if (response.getResponse() != null) {
                PolicyResponse policyResponse = response.getResponse();
                if (policyResponse != null) {
                    BreakList[] breakList = policyResponse.getBreakList();

                    if (breakList != null && breakList.length > 0) {
                        // Each BreakList is one policy with its own line items, and each is
                        // written with one upsert after its items are parsed.
                        for (int index = 0; index < breakList.length; index++) {
                            BreakList list = breakList[index];
                            BreakLineItems[] breakLineItems = list.getBreakLineItems();
                            String policyId = list.getPolicy().getPolicyId();
                            Policy policy = list.getPolicy();

                            boolean breakLockout = false;
                            boolean lunchLockout = false;
                            int lunchLockoutHours = 0;
                            int lunchLockoutMinutes = 0;
                            int breakLockoutHours = 0;
                            int breakLockoutMinutes = 0;

                            // The lockout variables are overwritten by each matching item, so when
                            // a policy has several Break or several Lunch items, the last of each
                            // kind decides what is stored.
                            for (BreakLineItems item : breakLineItems) {
                                //parse break items
                                if (item.getBreakType() == BreakTypeEnum.Break.getBreakType()) {
                                    Log.d(TAG, "policy break");
                                    // Example: a Break item with lockout enabled, 0 hours and 15
                                    // minutes gives breakLockout true, 0, 15; a disabled Break
                                    // item still stores its hours but sets minutes to 0.
                                    if (item.isLockoutEnabled()) {
                                        Log.d(TAG, "policy break locout enabled");
                                        breakLockout = true;
                                        breakLockoutHours = item.getLockoutDurationHours();
                                        breakLockoutMinutes = item.getLockoutDurationMinutes();
                                    } else {
                                        breakLockout = false;
                                        breakLockoutHours = item.getLockoutDurationHours();
                                        breakLockoutMinutes = 0;
                                    }
                                }

                                //parse lunch items
                                if (item.getBreakType() == BreakTypeEnum.Lunch.getBreakType()) {
                                    Log.d(TAG, "policy lunch");
                                    // A disabled Lunch item resets both hours and minutes to 0, so
                                    // the stored lunch lockout reads 0:00 whenever the lockout is
                                    // off.
                                    if (item.isLockoutEnabled()) {
                                        Log.d(TAG, "policy lunch locout enabled");
                                        lunchLockout = true;
                                        lunchLockoutHours = item.getLockoutDurationHours();
                                        lunchLockoutMinutes = item.getLockoutDurationMinutes();
                                    } else {
                                        lunchLockout = false;
                                        lunchLockoutHours = 0;
                                        lunchLockoutMinutes = 0;
                                    }
                                }
                            }

                            PoliciesDaoController.getInstance().insertOrUpdatePolicyInDb(policy, policyId, breakLockout, breakLockoutHours, breakLockoutMinutes, lunchLockout, lunchLockoutHours, lunchLockoutMinutes);
                        }
                    }
                }
            } else Log.d(TAG, "GetAllPoliciesResponseEvent response is null");
        }

        // Profile image content is expected as a prefix, a comma, then the image payload; only the
        // part after the first comma is kept, and a value with no comma would make split[1] throw.
        if (event instanceof ProfileImageResponseEvent) {
            ProfileImageResponse response = ((ProfileImageResponseEvent) event).getResponse();
            if (response != null) {
                final String fileStoreId = response.getFileStoreId();
                final String[] split = response.getContentForCssDisplay().split(",");
                final String imageData = split[1];
                // The file write runs on its own thread so that disk work stays off the thread
                // delivering events.
                ThreadPerTaskExecutor executor = new ThreadPerTaskExecutor();
                executor.execute(new Runnable() {
                    public void run() {
                        PhotoUtils utils = new PhotoUtils();
                        utils.saveImageDataToFile(fileStoreId, imageData);
                    }
                });
            } else Log.d(TAG, "GetProfileImageById is null");
        }

        // Every FragmentEvent, including the ones this class publishes from its launch methods, is
        // displayed by showFragment.
        if (event instanceof FragmentEvent) {
            showFragment((FragmentEvent) event);
        }

        if (event instanceof ProgressEvent && view != null) {
            ProgressEvent progressEvent = (ProgressEvent) event;
            // A non-empty loader text selects the text variant of the progress display; a null or
            // empty text shows the plain loader.
            if (progressEvent.isShow()) {
                if (progressEvent.getLoaderText() != null && !progressEvent.getLoaderText().isEmpty()) {
                    final String text = progressEvent.getLoaderText();
                    view.safeRunOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            view.showProgress(text);
                        }
                    });
                } else
                    view.safeRunOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            view.showProgress();
                        }
                    });
            } else
                //hide progress layout
                view.safeRunOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        view.hideProgress();
                    }
                });
        }

        // Called without a UI-thread post, so the publisher of SupportEvent has to be on the UI
        // thread.
        if (event instanceof SupportEvent && view != null) {
            SupportEvent supportEvent = (SupportEvent) event;
            if (supportEvent.isShow()) {
                view.showSupport();
            } else view.hideSupport();
        }

        // Returning to idle clears the PIN flag and the admin session, which lets fingerprint
        // reads through again.
        if (event instanceof IdleScreenEvent) {
            Log.d(TAG, "IdleScreenEvent");
            pinFragmentIsVisible = false;
            if (view != null) {
                view.setAdminSession(false);
                // show idle screen
                IdleScreenEvent idleScreenEvent = (IdleScreenEvent) event;
                // The touch-image variant restarts both scanners and closes the Main zone itself;
                // otherwise showIdleScreen does the equivalent and also shows the support button.
                // The progress loader is hidden in both cases.
                if (idleScreenEvent.isShowTouchImage()) {
                    view.showStartLayout();
                    view.showBottomLayout();
                    view.setIdleScreenTouchable(true);
                    startScan();

                    //close any open fragments
                    view.hideZone(Zone.Main);
                } else showIdleScreen();
                // hide progress loader
                view.hideProgress();
            }
        }

        if (event instanceof PlaySoundEvent) {
            if (view != null) {
                view.safeRunOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        view.playSound();
                    }
                });
            }
        }

        // Only acts while PERSON has never been synced; the event is passed on so a request coming
        // from the user list can carry its person and back-navigation data into the sync screen.
        if (event instanceof ShowSyncFramentEvent) {
            Log.d(TAG, "ShowSyncFramentEvent received");
            if (AppContext.getDatabaseLastUpdateDate("PERSON") == null) {
                Log.d(TAG, "last update time fore person is null");
                showSyncProgressFragment((ShowSyncFramentEvent) event);
            }
        }

        if (event instanceof ReceivedRFIDEvent) {
            // A read of 0 is treated as no card and ignored.
            long rfidNumber = ((ReceivedRFIDEvent) event).getRFIDNumber();
            Log.d(TAG, "ReceivedRFIDEvent + " + rfidNumber);
            if (rfidNumber != 0) {
                String pin = rfidNumber + "";
                int pinLength = pin.length();
                Log.d(TAG, "pin length: " + pinLength);

                // Shorter numbers are left-padded to 10 digits to match stored badge credentials,
                // e.g. 12345 becomes 0000012345. Any number under 10 digits is at most 999999999,
                // which fits parseInt; 10-digit and longer numbers are used as they stand.
                if (pinLength < 10)
                    pin = String.format("%010d", Integer.parseInt(pin));

                boolean credentialCheck = false;
                // A lookup exception is treated the same as an unknown badge.
                try {
                    credentialCheck = PersonCredentialDaoController.getInstance().isCredentialInDatabase(pin, Constants.PUNCH_TYPE.RFID);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (credentialCheck) {
                    if (view != null)
                        checkUserPermsissions(PersonCredentialDaoController.getInstance().getPersonCredential(pin, PunchSourceEnum.Badge), PunchSourceEnum.Badge);
                } else {
                    Log.d(TAG, "rfidNumber: " + pin + "does not exist in db");
                    if (view != null) {
                        // For an unknown badge the PIN screen is opened first if it is not already
                        // shown, and then a failed Badge scan result is published for that screen
                        // to show.
                        view.safeRunOnUIThread(new Runnable() {

                            @Override
                            public void run() {
                                if (pinFragmentIsVisible) {
                                    Log.d(TAG, "pin fragment is  visible");
                                } else {
                                    Log.d(TAG, "pin fragment is not visible show authentication screen");
                                    showPinFragment();
                                }
                                AuthnticationScanResponseEvent event = new AuthnticationScanResponseEvent();
                                event.setPunch_type(PunchSourceEnum.Badge);
                                event.setSuccess(false);
                                PresenterFactory.INSTANCE.publishEvent(event);
                            }
                        });
                    }
                }
            }
        }

        if (event instanceof FingerPrintReadResponse) {
            final FingerPrintReadResponse response = (FingerPrintReadResponse) event;
            Log.d(TAG, "FingerPrintReadResponse received : " + response.getMode());
            Log.d(TAG, "isAdminSession:"+ (view != null && view.isAdminSession()));
            // Reads are dropped with no sound when there is no view or an admin session is active.
            if(view == null || view.isAdminSession()) {
                return;
            }

            FragmentManager fm = ((AppBaseFragmentActivity) view.getContext()).getSupportFragmentManager();
            Log.d(TAG, "Fragments size: " +fm.getFragments().size() + " pinFragmentIsVisible" + pinFragmentIsVisible);
            // With more than one fragment attached and the admin PIN still to be created, reads
            // are ignored unless the login PIN screen is showing; after the admin PIN exists this
            // gate lets every read through.
            if(fm.getFragments().size() > 1){
                boolean isAfterCreatePin = !DeviceDaoController.getInstance().shouldAdminPinBeConfigured();
                Log.d(TAG, "isAfterCreatePin: " + isAfterCreatePin + "pinFragmentIsVisible: " +pinFragmentIsVisible );

                // ignore the read while the admin pin is still to be set and no pin fragment is shown
                if(!isAfterCreatePin) {
                    if(!pinFragmentIsVisible){
                        return;
                    }
                }
            }


            Log.d(TAG, "FingerPrintReadResponse received");
            String topFragment = getTopFragment();
            if (topFragment != null) {
                Log.d(TAG, "topFragment : " + topFragment );
                // The top back-stack name is the class name set in showFragment, so reads are
                // dropped while the PIN or punch options screen is on top.
                if (topFragment.contains("PinFragment") || topFragment.contains("PunchOptionsFragment")) {
                    return;
                }
            }

            // The sound plays before the mode check, so reads taken while adding or replacing a
            // fingerprint also beep but are then dropped here.
            view.playSound();
            Log.d(TAG, "mode: "+ response.getMode() );
            if(response.getMode().equals(ScanFingerPrintsMode.ADDING_OR_REPLACING))
                return;

            // A successful read is resolved to a credential; any other status opens the PIN screen
            // if needed and publishes a failed Finger scan carrying the reader's message.
            if(response.getStatus() == FingerprintReadStatus.SUCCESS) {
                onFingerprintReadSuccess(response);
            } else {
                Log.d(TAG, "finger read failure");
                if (view != null) {
                    view.safeRunOnUIThread(new Runnable() {

                        @Override
                        public void run() {
                            if (pinFragmentIsVisible) {
                                Log.d(TAG, "pin fragment is  visible");
                            } else {
                                Log.d(TAG, "pin fragment is not visible show authentication screen");
                                showPinFragment();
                            }
                            AuthnticationScanResponseEvent scanResponseEvent = new AuthnticationScanResponseEvent();
                            scanResponseEvent.setMessage(response.getMessage());
                            scanResponseEvent.setPunch_type(PunchSourceEnum.Finger);
                            scanResponseEvent.setSuccess(false);
                            PresenterFactory.INSTANCE.publishEvent(scanResponseEvent);
                        }
                    });
                }
            }
        }

        // Responsible departments are stored against the person id carried in the event, not
        // against the device.
        if (event instanceof GetResponsibleDepartmentResponseEvent) {
            GetResponsibleDepartmentResponseEvent responsibleDepartmentsResponse = ((GetResponsibleDepartmentResponseEvent) event);
            ResponsibleDepartments[] responsibleDepartments = responsibleDepartmentsResponse.getResponse();
            if (responsibleDepartments != null) {
                Log.d(TAG, "GetResponsibleDepartmentResponseEvent received");
                String personId = responsibleDepartmentsResponse.getPersonId();
                ResponsibleDepartmentsDaoController.getInstance().saveResponsibleDepartmentsForPerson(personId, responsibleDepartments);
            } else Log.d(TAG, "GetResponsibleDepartmentResponseEvent is null");
        }

        // Parses break and lunch lockouts with the same last-item-wins rules as the policy list,
        // but stores them on one person instead of on a policy.
        if (event instanceof GetPolicyBreakResponseEvent) {
            Log.d(TAG, "GetPolicyBreakResponseEvent received");

            GetPolicyBreakResponseEvent response = ((GetPolicyBreakResponseEvent) event);
            BreakList breakList = response.getResponse();
            String personID = response.getPersonID();
            if (breakList != null) {
                BreakLineItems[] breakLineItems = breakList.getBreakLineItems();
                boolean breakLockout = false;
                boolean lunchLockout = false;
                int lunchLockoutHours = 0;
                int lunchLockoutMinutes = 0;
                int breakLockoutHours = 0;
                int breakLockoutMinutes = 0;

                for (BreakLineItems item : breakLineItems) {
                    //parse break items
                    if (item.getBreakType() == BreakTypeEnum.Break.getBreakType()) {
                        Log.d(TAG, "policy break");
                        if (item.isLockoutEnabled()) {
                            Log.d(TAG, "policy break locout enabled");
                            breakLockout = true;
                            breakLockoutHours = item.getLockoutDurationHours();
                            breakLockoutMinutes = item.getLockoutDurationMinutes();
                        } else {
                            breakLockout = false;
                            breakLockoutHours = item.getLockoutDurationHours();
                            breakLockoutMinutes = 0;
                        }
                    }

                    //parse lunch items
                    if (item.getBreakType() == BreakTypeEnum.Lunch.getBreakType()) {
                        Log.d(TAG, "policy lunch");
                        if (item.isLockoutEnabled()) {
                            Log.d(TAG, "policy lunch locout enabled");
                            lunchLockout = true;
                            lunchLockoutHours = item.getLockoutDurationHours();
                            lunchLockoutMinutes = item.getLockoutDurationMinutes();
                        } else {
                            lunchLockout = false;
                            lunchLockoutHours = 0;
                            lunchLockoutMinutes = 0;
                        }
                    }
                }
                // One write per response, covering both break and lunch values for the person.
                PersonDaoController.getInstance().insertLockoutDetailsForPersonInDB(personID, breakLockout, breakLockoutHours, breakLockoutMinutes, lunchLockout, lunchLockoutHours, lunchLockoutMinutes);

            } else Log.d(TAG, "GetPolicyBreakResponseEvent failed");
        }

        if (event instanceof GetAllRolesResponseEvent) {
            GetAllRolesResponseEvent response = (GetAllRolesResponseEvent) event;
            if (response != null && response.getResponse() != null) {
                Role[] roles = response.getResponse();
                // Each role's permissions are inserted one role at a time; checkUserPermsissions
                // later reads them by role type.
                for (Role role : roles) {
                    PermissionsDaoController.getInstance().insertPermissions(role);
                }
            }
        }

        if (event instanceof BulkPunchResponseEvent) {

            //stop show sync icon is still spinning
            showSync(false);

            BulkPunchResponseEvent responseEvent = (BulkPunchResponseEvent) event;
            PunchRequest[] punches = responseEvent.getPunches();
            // Success marks the sent punches as synced; an unsuccessful or missing response
            // records a failure against the same punches so they can be told apart from synced
            // ones.
            if (responseEvent.getResponse() != null) {
                if (responseEvent.getResponse().isSuccess()) {
                    Log.d(TAG, "bulk punches updated");
                    // update punch synced flag
                    PunchDaoController.getInstance().updatePunchesInDb(punches);
                } else {
                    PunchDaoController.getInstance().updatePunchFailureInDb(punches);
                }
            } else
                PunchDaoController.getInstance().updatePunchFailureInDb(punches); //save punch failure
        }

        if (event instanceof SaveTemplateOnWebEvent) {
            // Every template response counts, successful or not, so the person pull below is not
            // held back by one failed upload.
            numberOfTemplatesReceived++;
            SaveTemplateOnWebEvent responseEvent = (SaveTemplateOnWebEvent) event;
            if (responseEvent.getResponse() != null) {
                if (responseEvent.getResponse().isSuccess()) {
                    Log.d(TAG, "finger id is saved on web");
                    //update credential synced flag
                    PersonCredentialDaoController.getInstance().updateCredentialFlag(responseEvent.getFID());
                } else Log.d(TAG, "an error occured on saving fingerpritn to web");
            }

            // The counters are compared for equality, so getAllPersons runs once, on the response
            // that brings the received count up to the inherited total.
            if (totalNumberOfTemplatesToSend == numberOfTemplatesReceived) {
                if (view != null) {
                    getAllPersons(view.getActivity());
                } else Log.d(TAG, "view is null");
            } else
                Log.d(TAG, "totalNumberOfTemplatesToSend: " + totalNumberOfTemplatesToSend + "numberOfTemplatesReceived: " + numberOfTemplatesReceived);
        }

        if (event instanceof DeleteCredentialResponseEvent) {
            DeleteCredentialResponseEvent deleteCredentialResponseEvent = (DeleteCredentialResponseEvent) event;
            if (deleteCredentialResponseEvent.getResponse() != null) {
                // The credential row is first marked deleted and then removed from
                // CredentialManagement, both keyed by the row id that
                // updateCredentialsFromCredentialManagement put into the delete request.
                if (deleteCredentialResponseEvent.getResponse().isSuccess()) {
                    Log.d(TAG, "credential deleted");
                    deleteCredentialResponseEvent.getCredentialID();
                    CredentialManagementDaoController.getInstance().updateDeletedCredential(deleteCredentialResponseEvent.getRowID());
                    CredentialManagementDaoController.getInstance().deleteCredentialFromCredentialManagement(deleteCredentialResponseEvent.getRowID());
                }
            }
        }

        if (event instanceof TimeCardTotalsForPersonResponseEvent) {
            TimeCardTotalsForPersonResponseEvent responseEvent = (TimeCardTotalsForPersonResponseEvent) event;
            TimeCardTotalForPerson mTimeCardTotalForPerson = responseEvent.getResponse();
            // Requires the inner response object to be present once the totals object is present;
            // the hours and missed-punch values are stored as the strings received.
            if (mTimeCardTotalForPerson != null && mTimeCardTotalForPerson.getResponse().isSuccess()) {
                String totalHours = mTimeCardTotalForPerson.getTotalHours();
                String missedPunches = mTimeCardTotalForPerson.getMissed();
                String personId = responseEvent.getPersonId();
                Log.d(TAG, "totalHours: " + totalHours + " for personId" + personId);
                Log.d(TAG, "missedPunches:" + missedPunches + " for personId" + personId);
                PersonDaoController.getInstance().saveTimeCardInfoForPerson(personId, totalHours, missedPunches);
            }
        }

        if (event instanceof GetPolicyLockoutByDeptResponseEvent) {
            Log.d(TAG, "getPolicyLockoutByDeptResponse received");
            GetPolicyLockoutByDeptResponse response = ((GetPolicyLockoutByDeptResponseEvent) event).getResponse();
            if (response != null) {
                // A null or empty department list is skipped, so lockouts already stored by
                // department stay as they are.
                if (response.getPoliciesByDept() != null && response.getPoliciesByDept().length > 0) {
                    getPoliciesByDept(response.getPoliciesByDept());
                }
            } else Log.d(TAG, "GetAllPersonsResponseEvent response is null");
        }

        if (event instanceof AddTemplateDevicePurgeResponseEvent) {
            Log.d(TAG, "AddTemplateDevicePurgeResponseEvent received");
            Response response = ((AddTemplateDevicePurgeResponseEvent) event).getResponse();
            // Only a confirmed server purge deletes local fingerprint credentials and then every
            // template, finishing the purge started by deleteUsersFingerprintTemplatesCall.
            if (response != null && response.isSuccess()) {
                PersonCredentialDaoController.getInstance().deleteUsersFingerprintConfirmation();
                TemplateDaoController.getInstance().deleteAllTemplates();
            }
        }
    }

    /**
     * Turns each queued CredentialManagement row into a DeleteFingerprintEvent tagged with this
     * view, passing both the row id and the credential id; the reply comes back as
     * DeleteCredentialResponseEvent, whose handler removes the row by that id.
     */
    private void updateCredentialsFromCredentialManagement() {
        Log.d(TAG, "updateCredentialsFromCredentialManagement");
        List<CredentialManagement> credentialToDeleteFromCredentialManagement = CredentialManagementDaoController.getInstance().getCredentialToDeleteFromCredentialManagement();
        if (credentialToDeleteFromCredentialManagement != null && credentialToDeleteFromCredentialManagement.size() > 0) {
            Log.d(TAG, "updateCredentialsFromCredentialManagement list size: " + credentialToDeleteFromCredentialManagement.size());
            for (CredentialManagement credentialManagement : credentialToDeleteFromCredentialManagement) {
                Log.d(TAG, "credentialManagement.getPersonCredentialId() " + credentialManagement.getPersonCredentialId());
                DeleteFingerprintEvent deleteFingerprintEvent = new DeleteFingerprintEvent();
                deleteFingerprintEvent.setFromView(EmpireLandingView.class);
                deleteFingerprintEvent.setRowId(credentialManagement.getId());
                deleteFingerprintEvent.setCredentialID(credentialManagement.getPersonCredentialId());
                PresenterFactory.INSTANCE.publishEvent(deleteFingerprintEvent);
            }
        }
    }

    /**
     * Converts a duration string of the form days.hours:minutes or hours:minutes into total
     * minutes when getMinutes is true and returns 0 otherwise. Example: "1.02:30" gives 24 + 2 =
     * 26 hours, so 26 * 60 + 30 = 1590; "08:15" gives 495. A trailing seconds field is ignored.
     */
    private long getTime(String totalHours, boolean getMinutes) {

        String[] days = totalHours.split("\\."); // days part before the dot, if any
        Log.d(TAG, "days.length: " + days.length);
        long t;
        String[] time; // hours at index 0 and minutes at index 1
        // Only a string containing a dot has a day part, which is multiplied by 24 and added to
        // the hours.
        if (days.length > 1) {
            time = days[1].split(":");
            t = Long.parseLong(days[0]) * 24;
        } else {
            time = totalHours.split(":");
            t = 0;
        }
        long totalHoursInt = t + Long.parseLong(time[0]);
        String minutes = time[1];
        if (getMinutes == true) {
            return (totalHoursInt * 60) + Long.parseLong(minutes);
        }

        return 0;

    }


    /**
     * Maps the reader's fingerprint id to a credential id through the template table on the UI
     * thread. A known credential goes to checkUserPermsissions; an unknown one opens the PIN
     * screen if needed and publishes a failed Finger scan with credentialError set, so the screen
     * can report an unknown finger rather than a bad read.
     */
    private void onFingerprintReadSuccess(final FingerPrintReadResponse event) {
        Log.d(TAG, "fingerprint success");
        Log.d(TAG, "Fingerprint number is valid : " + event.getFid());
        if (view != null) {
            view.safeRunOnUIThread(new Runnable() {
                @Override
                public void run() {
                    String credentialId = TemplateDaoController.getInstance().getPersonForFidForLink(event.getFid());
                    Log.d(TAG, "fingerprint credential ID: " + credentialId);
                    if (credentialId != null && !credentialId.isEmpty())
                        checkUserPermsissions(credentialId, PunchSourceEnum.Finger);
                    else {
                        if (view != null) {
                            // The inner post runs from the UI thread already, so it only queues
                            // the failure handling behind the current message.
                            view.safeRunOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (pinFragmentIsVisible) {
                                        Log.d(TAG, "pin fragment is  visible");
                                    } else {
                                        Log.d(TAG, "pin fragment is not visible show authentication screen");
                                        showPinFragment();
                                    }
                                    AuthnticationScanResponseEvent authnticationScanResponseEvent = new AuthnticationScanResponseEvent();
                                    authnticationScanResponseEvent.setPunch_type(PunchSourceEnum.Finger);
                                    authnticationScanResponseEvent.setMessage(event.getMessage());
                                    authnticationScanResponseEvent.setCredentialError(true);
                                    authnticationScanResponseEvent.setSuccess(false);
                                    PresenterFactory.INSTANCE.publishEvent(authnticationScanResponseEvent);
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * Writes one image under two names in external storage: the payload decoded by ImageUtils into
     * UserImages as fileStoreId.jpg, and the payload string itself as raw bytes into Images under
     * the bare fileStoreId.
     */
    private void saveImageDataToFile(String fileStoreId, String imageData) {
        File directory = new File(Environment.getExternalStorageDirectory(), "Empire/Images");
        // mkdirs also creates the Empire parent, which the single-level mkdir for UserImages below
        // needs to exist.
        if (!directory.exists())
            directory.mkdirs();

        FileOutputStream fos = null;

        File file = new File(Environment.getExternalStorageDirectory() + "/" + "Empire/Images/" + fileStoreId);

        File directory1 = new File(Environment.getExternalStorageDirectory(), "Empire/UserImages");
        if (!directory1.exists())
            directory1.mkdir();
        File image = new File(Environment.getExternalStorageDirectory() + "/" + "Empire/UserImages/" + fileStoreId + ".jpg");
        // save image to storage with fileStore id as name
        try {

            FileOutputStream fosImage = new FileOutputStream(image.getPath());

            // An IOException here is logged and the second write is still attempted.
            fosImage.write(ImageUtils.getBytesFromString(imageData));
            fosImage.close();
        } catch (IOException ioException) {
            Log.e("image", "Exception in image saving", ioException);
        }

        try {
            fos = new FileOutputStream(file);
            fos.write(imageData.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Publishes a hide event for LoginPinView, which makes showFragment pop the back stack down
     * through that screen's entry; the PIN flag is cleared only when the event was published. The
     * event is returned to the caller.
     */
    @NonNull
    private FragmentEvent closeLoginPinFragment() {
        FragmentEvent event = new FragmentEvent();
        try {
            event.setFragment((AppBaseFragment) ViewFactory.INSTANCE.getView(LoginPinView.class));
            event.setShow(false);
            event.setZone(Zone.Main);
            event.setAllowBack(true);
            // The size is set for consistency with the show event, though the hide path in
            // showFragment does not use it.
            event.setFragmentSize(view.getContext().getResources().getDimensionPixelSize(R.dimen.partial_fragment_width));
            PresenterFactory.INSTANCE.publishEvent(event);
            pinFragmentIsVisible = false;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return event;
    }

    /**
     * Applies the web service's timezone and current time to the device. The timezone is compared
     * ignoring case and only set, followed by the application's service restart, when it differs;
     * the clock itself is set on a background thread at most once per isTimeToSync interval.
     */
    private void saveTimezone(final CheckConnectivityResponse response) {
        /*
        * setting device timezone to timezone pulled from the web
        */
        Calendar calendar = Calendar.getInstance();
        TimeZone deviceTimezone = calendar.getTimeZone();
        String deviceTimezoneId = deviceTimezone.getID();
        final String newTimezone = response.getTimeZone();
        Log.d(TAG, "newTimezone: " + newTimezone);
        Log.d(TAG, "deviceTimezone: " + deviceTimezone.getID());
        if (!newTimezone.equalsIgnoreCase(deviceTimezoneId)) {
            Log.d(TAG, "deviceTimezone is not equal to newTimezone");
            AlarmManager am = (AlarmManager) AppContext.getAppContext().getSystemService(Context.ALARM_SERVICE);
            if (am != null) {
                // AlarmManager.setTimeZone changes the system default timezone for the whole
                // device, not just for this app.
                am.setTimeZone(newTimezone);
            }
            AppContext.getApplication().runService();
        }

        if (isTimeToSync()) {
        /*
        * setting system time to time received from web
        */
            ThreadPerTaskExecutor executor = new ThreadPerTaskExecutor();
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    long milliSeconds = DateUtils.getTimeInMilliSeconds(response.getCurrentUTCTime(), newTimezone);
                    // A result of 0 means the UTC time could not be converted; lastSyncTime is
                    // then left unchanged, so the next connectivity response tries again.
                    if (milliSeconds != 0) {
                        DateUtils.setTimeForLink(milliSeconds, newTimezone);
                        lastSyncTime = System.currentTimeMillis();
                    }
                }
            });
        }
    }

    /**
     * A lastSyncTime of 0 means the clock was never set and allows a sync at once; otherwise at
     * least 600000 ms, ten minutes, must have passed. Example: last 1000000 and now 1500000 gives
     * 500000, so no sync.
     */
    private boolean isTimeToSync() {
        long currentTime = System.currentTimeMillis();
        Log.d(TAG, "isTimeToSync: " + lastSyncTime + "current Time : " + currentTime);
        if (lastSyncTime == 0)
            return true;
        return (currentTime - lastSyncTime) >= 600000L;
    }

    /**
     * The handler is attached before startup shows any screen, and startup needs the view stored
     * because its branches use it.
     */
    @Override
    public void addViewToPresenter(BaseView view) {
        this.view = (EmpireLandingView) view;
        this.view.addHandlerToView(handler);
        startup();
    }

    /**
     * Picks the first screen from device state: an unconfigured device gets the QC menu, a
     * configured but uninitialized one gets association or the welcome screen depending on
     * onboarding, and an initialized one gets admin PIN setup, sync, or the idle screen. The
     * check-device flag is cleared and default credentials are filled in before any of this.
     */
    private void startup() {
        Log.d(TAG, "startup");
        WebServicePresenter.setCheckDeviceInitialized(false);
        checkDefaultCredentials();
        if (!DeviceDaoController.getInstance().isDeviceConfigured()) {
            AppContext.setOnBoardingUpdateComplete(false);
            launchQCMenuFragment();
            // Scanners start with the QC menu only on API levels above 19; on other levels nothing
            // starts them here.
            if (Build.VERSION.SDK_INT > 19) {
                startScan();
            }
        } else if (DeviceDaoController.getInstance().isDeviceConfigured() && !DeviceDaoController.getInstance().isDeviceInitialized()) {
            // check if welcome has been shown
            if (AppContext.isOnBoardingUpdateComplete()) {
                DeviceManagementPresenter.initializeLibraryService();
                launchDeviceAssociation();
            } else launchWelcomeScreen();
        } else {
            DeviceManagementPresenter.initializeLibraryService();
            if (showSync() == false && DeviceDaoController.getInstance().shouldAdminPinBeConfigured())
                launchAdminPinSetup();
            else if (showSync() == true && DeviceDaoController.getInstance().shouldAdminPinBeConfigured()) {
                showSyncProgressFragment(null);
            } else {
                Log.d(TAG, "DeviceManagementPresenter from startup");
                // A PERSON table that was never updated means no people are stored yet, so sync is
                // shown instead of idle.
                if (AppContext.getDatabaseLastUpdateDate("PERSON") == null)
                    showSyncProgressFragment(null);
                else showIdleScreen();
            }
        }
    }

    /**
     * Resolves credential to person id to person and picks a screen. Punch-capable people who are
     * not temporarily inactive go straight to punch options; others are checked against their
     * role's permissions. If the person id or the person is missing, nothing is shown.
     */
    private void checkUserPermsissions(final String credentialID, final PunchSourceEnum punchSource) {
        Log.d(TAG, "checkUserPermsissions credId: " + credentialID);
        final String personID = PersonCredentialDaoController.getInstance().getPersonIdFromCredential(credentialID);
        if (personID != null) {
            Log.d(TAG, "personID: " + personID);
            if (personID != null) {
                final Person person = getPerson(personID);
                if (person != null) {
                    // A null active status counts as active here, but the permission check below
                    // requires a non-null status, so such a person falls through to punch options.
                    if (person.getCandevicepunch() && (person.getActiveStatus() == null || person.getActiveStatus() != PersonActiveStatusEnum.TEMPORARY_INACTIVE.getPersonActiveStatus())) {
                        Log.d(TAG, "person can device punch , login and go to punch options");
                        if(credentialID != null){
                            if(view != null) {
                                view.safeRunOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.showPunchOptions(credentialID, punchSource);
                                    }
                                });
                            }
                        }
                    } else {
                        Log.d(TAG, "person CANNOT device punch ");
                        //get a list of permissions for given role
                        List<Permissions> permissionsList = PermissionsDaoController.getInstance().gerPermissionsForRole(person.getPersonRoleType());

                        boolean timeClockManagementIsUpdate = false;
                        boolean userManagementIsUpdate = false;

                        boolean userManagementPermission = false;
                        boolean timeClockManagementPermission = false;

                        // An empty permission list or a temporarily inactive person skips the role
                        // check and goes to punch options.
                        if (permissionsList != null && permissionsList.size() > 0 && (person.getActiveStatus() != null && person.getActiveStatus() != PersonActiveStatusEnum.TEMPORARY_INACTIVE.getPersonActiveStatus())) {
                            for (Permissions user : permissionsList) {
                                // Permission fields are strings, so active means the text "true",
                                // and services and actions are matched against the enum ids turned
                                // into strings.
                                if (user.getIsActive().equals("true")) {
                                    if (user.getService().equals(String.valueOf(DeviceServiceNameEnum.TimeClockManagement.getSeviceId()))) {
                                        Log.d(TAG, "user has time clock management service");
                                        // Update implies permission as well; View grants
                                        // permission without update; None leaves both flags false.
                                        if (user.getAction().equals(String.valueOf(PermissionActionEnum.Update.getAction()))) {
                                            timeClockManagementIsUpdate = true;
                                            timeClockManagementPermission = true;

                                        } else if (user.getAction().equals(String.valueOf(PermissionActionEnum.View.getAction()))) {
                                            timeClockManagementPermission = true;
                                        } else if (user.getAction().equals(String.valueOf(PermissionActionEnum.None.getAction()))) {
                                            Log.d(TAG, "user does not have  time clock  management service");
                                        }
                                    }

                                    if (user.getService().equals(String.valueOf(DeviceServiceNameEnum.UserManagement.getSeviceId()))) {
                                        if (user.getAction().equals(String.valueOf(PermissionActionEnum.Update.getAction()))) {
                                            userManagementIsUpdate = true;
                                            userManagementPermission = true;
                                        } else if (user.getAction().equals(String.valueOf(PermissionActionEnum.View.getAction()))) {
                                            userManagementPermission = true;
                                        } else if (user.getAction().equals(String.valueOf(PermissionActionEnum.None.getAction()))) {
                                            Log.d(TAG, "user does not have  user management service");
                                        }
                                    }
                                }
                            }

                            // Decision order, with TCM for time clock management and UM for user
                            // management: TCM and UM together open the dashboard; TCM alone opens
                            // time clock management when updatable, else firmware update; UM alone
                            // opens user management with its update flag; no permission gives
                            // punch options. Example: TCM View plus UM Update opens the dashboard
                            // with timeClockManagementIsUpdate false.
                            if (timeClockManagementPermission && userManagementPermission) { // user has permission for admin dashboard
                                Log.d(TAG, "timeClockManagementPermission & userManagement");
                                if (view != null) {
                                    // The flags are reassigned in the loop, so they are not
                                    // effectively final; the anonymous Runnable can only capture
                                    // these final copies.
                                    final boolean finalTimeClockManagementIsUpdate = timeClockManagementIsUpdate;
                                    final boolean finalUserManagementIsUpdate = userManagementIsUpdate;
                                    final boolean finalUserManagementPermission = userManagementPermission;
                                    final boolean finalTimeClockManagementPermission = timeClockManagementPermission;
                                    view.safeRunOnUIThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            launchAdminDashboard(finalTimeClockManagementIsUpdate, finalUserManagementIsUpdate, person, finalUserManagementPermission, finalTimeClockManagementPermission);
                                        }
                                    });
                                }
                            } else if (timeClockManagementPermission) {

                                Log.d(TAG, "timeClockManagementPermission");
                                if (timeClockManagementIsUpdate) {// update time sheet management
                                    Log.d(TAG, "timeClockManagementPermission timeClockManagementIsUpdate launchAdminDashboard");
                                    if (view != null) {
                                        final boolean finalTimeClockManagementIsUpdate1 = timeClockManagementIsUpdate;
                                        final boolean finalUserManagementIsUpdate1 = userManagementIsUpdate;
                                        final boolean finalUserManagementPermission1 = userManagementPermission;
                                        final boolean finalTimeClockManagementPermission1 = timeClockManagementPermission;
                                        view.safeRunOnUIThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                launchTimeClockManagement(finalTimeClockManagementIsUpdate1, finalUserManagementIsUpdate1, person, finalUserManagementPermission1, finalTimeClockManagementPermission1);
                                            }
                                        });
                                    }
                                } else {  // view only, update firmware

                                    Log.d(TAG, "timeClockManagementPermission timeClockManagementIsUpdate false just view goto update firmware");
                                    if (view != null) {
                                        final boolean finalTimeClockManagementIsUpdate2 = timeClockManagementIsUpdate;
                                        final boolean finalUserManagementIsUpdate2 = userManagementIsUpdate;
                                        final boolean finalUserManagementPermission2 = userManagementPermission;
                                        final boolean finalTimeClockManagementPermission2 = timeClockManagementPermission;
                                        view.safeRunOnUIThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                launchUpdateFirmware(finalTimeClockManagementIsUpdate2, finalUserManagementIsUpdate2, person, finalUserManagementPermission2, finalTimeClockManagementPermission2);
                                            }
                                        });
                                    }
                                }
                            } else if (userManagementPermission) {
                                Log.d(TAG, "userManagementPermission ");
                                // if update user management update user else view,
                                if (userManagementIsUpdate) { // update users
                                    Log.d(TAG, "userManagementPermission  userManagementIsUpdate TRUE goto usermanagement");

                                    if (view != null) {
                                        view.safeRunOnUIThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                launchUserManagement(true, person);
                                            }
                                        });
                                    }
                                } else {
                                    Log.d(TAG, "userManagementPermission  userManagementIsUpdate FALSE");
                                    if (view != null) {
                                        view.safeRunOnUIThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                launchUserManagement(false, person);
                                            }
                                        });
                                    }
                                }
                            } else { // no user permissions, launch login punch options
                                Log.d(TAG, "no permissions, show no permissions page");
                                if(credentialID != null){
                                    if(view != null) {
                                        view.safeRunOnUIThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                view.showPunchOptions(credentialID, punchSource);
                                            }
                                        });
                                    }
                                }
                            }
                        } else { // no user permissions, launch login punch options
                            Log.d(TAG, "no permissions, show no permissions page");
                            if(credentialID != null){
                                if(view != null) {
                                    view.safeRunOnUIThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            view.showPunchOptions(credentialID, punchSource);
                                        }
                                    });
                                }
                            }

                        }
                    }
                }
            }


        } else Log.d(TAG, "personID is null ");
    }

    /**
     * Runnable entry point that only logs; the presenter's work runs through handleEvents and the
     * handler.
     */
    @Override
    public void run() {
        Log.d(TAG, "run");
    }

    /**
     * Callbacks the landing view calls on user actions; each one either publishes an event or runs
     * one of this presenter's screen methods.
     */
    EmpireLandingView.EmpireLandingHandler handler = new EmpireLandingView.EmpireLandingHandler() {

        @Override
        public void onIdleScreenTouched() {
            Log.d(TAG, "onIdleScreenTouched");
            if (pinFragmentIsVisible)
                hidePinFragment();
            else if (!pinFragmentIsVisible)
                showPinFragment();
        }

        @Override
        public void showPinLayout() {
            if (DeviceDaoController.getInstance().isDeviceConfigured()) {
                FragmentEvent event = new FragmentEvent();
                try {
                    event.setFragment((AppBaseFragment) ViewFactory.INSTANCE.getView(LoginPinView.class));
                    event.setShow(true);
                    event.setZone(Zone.Main);
                    event.setAllowBack(true);
                    event.setFragmentSize(view.getContext().getResources().getDimensionPixelSize(R.dimen.partial_fragment_width));
                    PresenterFactory.INSTANCE.publishEvent(event);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void launchControlPanel() {
            launchControlPanelFragment();
        }


        @Override
        public void showSettings() {
            if (!DeviceDaoController.getInstance().isDeviceInitialized()) {
                // launch device initialization settings

                if (view != null) {
                    view.safeRunOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            view.hideSupport();
                            launchQCMenuFragment();
                        }
                    });

                }
            }

        }

        @Override
        public void closeFragment() {
            CloseFragmentEvent event = new CloseFragmentEvent();
            PresenterFactory.INSTANCE.publishEvent(event);
        }

        @Override
        public void loginUser(String pin, PunchSourceEnum punchSourceEnum) {
            loginUserByCredential(pin, punchSourceEnum);
        }

        @Override
        public void launchNetworkSettings() {

            FragmentEvent event = new FragmentEvent();
            try {
                event.setFragment((AppBaseFragment) ViewFactory.INSTANCE.getView(ChooseNetworkView.class));
                event.setShow(true);
                event.setZone(Zone.Main);
                event.setFragmentSize(view.getContext().getResources().getDimensionPixelSize(R.dimen.partial_fragment_width));
                event.setAllowBack(true);
                PresenterFactory.INSTANCE.publishEvent(event);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }

        @Override
        public boolean isInOnBoarding() {
            return DeviceDaoController.getInstance().isDeviceInitialized();
        }

        @Override
        public void launchAdminMenu() {

            UserPermissionEvent userPermissionEvent = new UserPermissionEvent();
            userPermissionEvent.setView(AdminMenuDashboardView.class);
            PresenterFactory.INSTANCE.publishEvent(userPermissionEvent);

            FragmentEvent event = new FragmentEvent();
            try {
                event.setFragment((AppBaseFragment) ViewFactory.INSTANCE.getView(AdminMenuDashboardView.class));
                event.setShow(true);
                event.setZone(Zone.Main);
                event.setAllowBack(true);
                event.setFragmentSize(view.getContext().getResources().getDimensionPixelSize(R.dimen.full_fragment_width));
                PresenterFactory.INSTANCE.publishEvent(event);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void showPunchOptions(final String credentialID, final PunchSourceEnum punchSource) {
            if(view != null){
                Log.d(TAG, "closeLoginPinFragment");

                if(view != null){
                    view.safeRunOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            closeLoginPinFragment();
                        }
                    });
                }
            } else {
                Log.d(TAG, "view is null cannot launch punch options");
            }

            Log.d(TAG, "showPunchOptions");
            showPunchOptionsFragment(credentialID, punchSource);
        }


        @Override
        public void launchlastFragmentIfAny() {

            onSupportBackButtonClicked();
        }
    };

    /**
     * Relaunches the app: an alarm set for 100 ms ahead fires the package's launch intent, and
     * System.exit then ends this process. The alarm must be set before exit, because nothing runs
     * after it.
     */
    private void restartApp() {
        try {
            if (AppContext.getAppContext() != null) {
                PackageManager packageManager = AppContext.getAppContext().getPackageManager();
                if (packageManager != null) {
                    Intent mStartActivity = packageManager.getLaunchIntentForPackage(AppContext.getAppContext().getPackageName());
                    if (mStartActivity != null) {
                        // CLEAR_TOP removes activities above the launched one if it is still in
                        // the task.
                        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        int mPendingIntentId = 223344;
                        // FLAG_CANCEL_CURRENT drops any earlier pending intent with the same
                        // request code so only this one fires.
                        PendingIntent mPendingIntent = PendingIntent.getActivity(AppContext.getAppContext(), mPendingIntentId, mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);
                        AlarmManager mgr = (AlarmManager) AppContext.getAppContext().getSystemService(Context.ALARM_SERVICE);
                        // An RTC alarm fires at the wall-clock time without waking a sleeping
                        // device.
                        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
                        System.exit(0);
                    } else {
                        Log.e(TAG, "Was not able to restart application, mStartActivity null");
                    }
                } else {
                    Log.e(TAG, "Was not able to restart application, PM null");
                }
            } else {
                Log.e(TAG, "Was not able to restart application, Context null");
            }
        } catch (Exception ex) {
            Log.e(TAG, "Was not able to restart application");
        }
    }

    // RFID READER
    private void stopRFIDScanEvent() {
        RfidStopEvent rfidStopEvent = new RfidStopEvent();
        PresenterFactory.INSTANCE.publishEvent(rfidStopEvent);
    }

    /**
     * Requests RFID reading bound to the view's activity, so the view must be set.
     */
    private void startRFIDScanEvent() {
        Log.d(TAG, "startRFIDScanEvent");
        ScanRFIDEvent rfidread = new ScanRFIDEvent();
        rfidread.setMode(RFIDModeEnum.READ);
        rfidread.setActivity(view.getActivity());
        PresenterFactory.INSTANCE.publishEvent(rfidread);
    }

    /**
     * Requests fingerprint reads in READ mode; the results come back as FingerPrintReadResponse,
     * which handleEvents filters by mode and screen.
     */
    private void startFingerprint() {
        Log.d(TAG, "startFingerprint");
        StartFingerPrintRead fingerPrintRead = new StartFingerPrintRead();
        fingerPrintRead.setMode(ScanFingerPrintsMode.READ);
        fingerPrintRead.setActivity(view.getActivity());
        PresenterFactory.INSTANCE.publishEvent(fingerPrintRead);
    }

    /**
     * start fingerprint and RFID scans
     */
    private void startScan() {
        // Called each time the idle screen appears, which restarts RFID after
        // showPunchOptionsFragment has stopped it.
        Log.d(TAG, "startScan");
        startFingerprint();
        startRFIDScanEvent();
    }

    /**
     * Closes the PIN screen first when it is showing, then shows ScanResponseView and only
     * afterwards publishes the result, so the result follows the event that opens its screen.
     */
    private void showScanResponse(boolean success, String message, int scanType) {

        if (pinFragmentIsVisible)
            hidePinFragment();

        FragmentEvent event = new FragmentEvent();
        try {
            event.setFragment((AppBaseFragment) ViewFactory.INSTANCE.getView(ScanResponseView.class));
            event.setShow(true);
            event.setZone(Zone.Main);
            event.setFragmentSize(view.getContext().getResources().getDimensionPixelSize(R.dimen.partial_fragment_width));
            event.setAllowBack(true);
            PresenterFactory.INSTANCE.publishEvent(event);
            ScanResponseEvent scanResponseEvent = new ScanResponseEvent();
            scanResponseEvent.setMessage(message);
            scanResponseEvent.setScanType(scanType);
            scanResponseEvent.setSuccess(success);
            PresenterFactory.INSTANCE.publishEvent(scanResponseEvent);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }

    /**
     * CreatePinView learns it is creating the admin PIN from an argument keyed by the AdminPinType
     * class name; the arguments are set before the fragment is added, as Android requires.
     */
    private void launchAdminPinSetup() {
        FragmentEvent event = new FragmentEvent();
        try {
            Bundle args = new Bundle();
            args.putString(AdminPinType.class.getName(), AdminPinType.ADMIN_PIN.name());
            AppBaseFragment adminPinSetupView = (AppBaseFragment) ViewFactory.INSTANCE.getView(CreatePinView.class);
            adminPinSetupView.setArguments(args);

            event.setFragment(adminPinSetupView);
            event.setShow(true);
            event.setZone(Zone.Main);
            event.setFragmentSize(AppContext.getAppContext().getResources().getDimensionPixelSize(R.dimen.partial_fragment_width));
            event.setAllowBack(true);
            PresenterFactory.INSTANCE.publishEvent(event);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens SyncView by calling showFragment directly instead of publishing. Only a request from
     * UsersListFragment gets arguments: a user-list flag, plus the person id, update flag and a
     * back fragment kept in the static AppContext.backFragment when a person is present. A null
     * event opens a plain sync screen.
     */
    private void showSyncProgressFragment(final ShowSyncFramentEvent event) {
        try {
            Log.d(TAG, "show Sync Progress Fragment");
            FragmentEvent fragmentSyncEvent = new FragmentEvent();
            fragmentSyncEvent.setZone(Zone.Main);
            try {
                final AppBaseFragment fragment = (AppBaseFragment) ViewFactory.INSTANCE.getView(SyncView.class);
                // The origin is matched by a substring of its class name.
                if (event != null && event.getFromFrament() != null && event.getFromFrament().getName().contains("UsersListFragment")) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("UserListSync", true);
                    if (event.getPerson() != null) {
                        bundle.putString("personId", event.getPerson().getPersonId());
                        bundle.putBoolean("userCanUpdate", event.getUserCanUpdate());
                        AppContext.backFragment = event.getBackFragment();
                    }
                    fragment.setArguments(bundle);
                }
                fragmentSyncEvent.setFragment(fragment);
                fragmentSyncEvent.setFragmentSize(view.getContext().getResources().getDimensionPixelSize(R.dimen.partial_fragment_width));
                fragmentSyncEvent.setAllowBack(true);
                fragmentSyncEvent.setShow(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            showFragment(fragmentSyncEvent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows or hides one fragment in a view zone. The show path sizes the zone, replaces its
     * content and names the back-stack entry after the fragment class, which getTopFragment and
     * the name-based pop in the hide path rely on. The hide path pops back through that name,
     * hides the zone and makes the idle screen touchable again.
     */
    private void showFragment(final FragmentEvent event) {
        try {
            if (event.isShow()) {
                view.showZone(event.getZone());
                view.setZoneSize(event.getFragmentSize(), event.getZone());
                FragmentManager fragmentManager = ((AppBaseFragmentActivity) view.getContext()).getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // With back navigation disallowed the fragment gets no back-stack entry, so
                // getTopFragment cannot see it and it cannot be popped by name.
                if (!event.isAllowBack()) {
                    Log.d(TAG, "isAllowBack is set false" + event.getFragment().getClass().getName());
                    fragmentTransaction.disallowAddToBackStack();
                } else
                    fragmentTransaction.addToBackStack(event.getFragment().getClass().getName());

                // PIN screens keep the start layout visible; every other screen except the control
                // panel hides the touch layout and stops idle touches, while the control panel
                // leaves the idle screen as it is.
                if (event.getFragment().getClass().getName().contains("PinFragment")) {
                    // show start layout
                    if (view != null) {
                        view.safeRunOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                view.showStartLayout();
                            }
                        });
                    }
                } else if (!event.getFragment().getClass().getName().contains("ControlPanel")) {
                    // hide touch layout
                    if (view != null) {
                        view.safeRunOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                view.hideTouchLayout();
                                view.setIdleScreenTouchable(false);
                            }
                        });
                    }
                }
                fragmentTransaction.replace(view.getZoneId(event.getZone()), event.getFragment());
                // commitAllowingStateLoss does not throw after the activity has saved its state,
                // and executePendingTransactions applies the change at once so fragment counts and
                // back-stack names are current for the next read.
                fragmentTransaction.commitAllowingStateLoss();
                ((AppBaseFragmentActivity) view.getContext()).getSupportFragmentManager().executePendingTransactions();
            } else {
                FragmentManager fragmentManager = ((AppBaseFragmentActivity) view.getContext()).getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                Log.d(TAG, "pop the back stack" + event.getFragment().getClass().getSimpleName());
                // 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, so the named entry and every
                // entry above it are popped.
                fragmentManager.popBackStack(event.getFragment().getClass().getName(), 1);
                fragmentTransaction.commitAllowingStateLoss();
                ((AppBaseFragmentActivity) view.getContext()).getSupportFragmentManager().executePendingTransactions();
                view.hideZone(event.getZone());
                // recreate the activity once the QC menu is closed
                if (event.getFragment().getClass().getName().contains("QCMenuFragment")) {
                    if (view != null) {
                        view.safeRunOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                ((AppBaseFragmentActivity) view.getContext()).recreate();
                            }
                        });
                    }
                }
                view.setIdleScreenTouchable(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The control panel uses its own zone and sets no size or back flag, so FragmentEvent's
     * defaults apply; a failed view creation is logged and the event is still passed to
     * showFragment.
     */
    private void launchControlPanelFragment() {
        final FragmentEvent event = new FragmentEvent();
        event.setZone(Zone.ControlPannel);
        try {
            event.setFragment((AppBaseFragment) ViewFactory.INSTANCE.getView(ControlPanelView.class));
            event.setShow(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        showFragment(event);
    }

    /**
     * The support button is hidden while the QC menu is open; showIdleScreen shows it again.
     */
    private void launchQCMenuFragment() {

        if(view != null){
            view.safeRunOnUIThread(new Runnable() {
                @Override
                public void run() {
                    view.setSupportButtonVisibility(false);
                }
            });
        }

        FragmentEvent event = new FragmentEvent();
        event.setZone(Zone.Main);
        try {
            event.setFragment((AppBaseFragment) ViewFactory.INSTANCE.getView(QCMenuView.class));
            event.setFragmentSize(view.getContext().getResources().getDimensionPixelSize(R.dimen.full_fragment_width));
            event.setAllowBack(true);
            event.setShow(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        showFragment(event);
    }

    /**
     * The welcome screen is shown on a configured device whose onboarding is not complete, at full
     * width with back navigation allowed.
     */
    private void launchWelcomeScreen() {
        FragmentEvent event = new FragmentEvent();
        event.setZone(Zone.Main);
        try {
            event.setFragment((AppBaseFragment) ViewFactory.INSTANCE.getView(WelcomeView.class));
            event.setAllowBack(true);
            event.setFragmentSize(view.getContext().getResources().getDimensionPixelSize(R.dimen.full_fragment_width));
            event.setShow(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        showFragment(event);
    }

    /**
     * Restarts both scanners, shows the support button, empties the Main zone and makes the idle
     * screen touchable; it needs a non-null view.
     */
    private void showIdleScreen() {
        Log.d(TAG, "showIdleScreen");
        startScan();
        view.setSupportButtonVisibility(true);
        view.hideZone(Zone.Main);
        view.showStartLayout();
        view.showBottomLayout();
        view.setIdleScreenTouchable(true);
        pinFragmentIsVisible = false;
    }

    /**
     * Returns to idle first, which clears the PIN flag, and then publishes the close for the PIN
     * screen.
     */
    private void hidePinFragment() {
        showIdleScreen();
        closeLoginPinFragment();
    }

    /**
     * The start animation and bottom layout are stopped before the PIN screen opens; the flag is
     * set only after the event was published, so a failed view creation leaves it false.
     */
    private void showPinFragment() {
        Log.d(TAG, "showPinFragment");
        view.stopStartAnimation();
        view.hideBottomLayout();
        FragmentEvent event = new FragmentEvent();
        try {
            if((AppBaseFragment) ViewFactory.INSTANCE.getView(LoginPinView.class) != null) {
                event.setFragment((AppBaseFragment) ViewFactory.INSTANCE.getView(LoginPinView.class));
                event.setShow(true);
                event.setZone(Zone.Main);
                event.setAllowBack(true);
                event.setFragmentSize(view.getContext().getResources().getDimensionPixelSize(R.dimen.partial_fragment_width));
                PresenterFactory.INSTANCE.publishEvent(event);
                pinFragmentIsVisible = true;
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }

    /**
     * SetPinEvent goes out before the screen so the punch options receiver already holds the
     * credential and punch source. RFID is then stopped, and fingerprint reads are dropped while
     * this screen is on top; startScan restarts both on the next idle screen.
     */
    private void showPunchOptionsFragment(String credntialID, final PunchSourceEnum punchSourceEnum) {
        Log.d(TAG, "showPunchOptionsFragment: number" + credntialID + " punchSourceEnum " + punchSourceEnum);

        SetPinEvent setPinEvent = new SetPinEvent();
        setPinEvent.setPin(credntialID);
        setPinEvent.setPunch_type(punchSourceEnum);
        PresenterFactory.INSTANCE.publishEvent(setPinEvent);

        FragmentEvent event = new FragmentEvent();
        try {
            event.setFragment((AppBaseFragment) ViewFactory.INSTANCE.getView(PunchOptionsView.class));
            event.setShow(true);
            event.setZone(Zone.Main);
            event.setAllowBack(true);
            event.setFragmentSize(AppContext.getAppContext().getResources().getDimensionPixelSize(R.dimen.full_fragment_width));
            PresenterFactory.INSTANCE.publishEvent(event);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }

        // stop rfid from reading while on punch options fragment
        RfidStopEvent rfidStopEvent = new RfidStopEvent();
        PresenterFactory.INSTANCE.publishEvent(rfidStopEvent);
    }

    /**
     * Database reads for site name and device run on a new thread, and the LoginUserEvent is
     * published from there; the device row must exist, since its id and tag are read without a
     * null check.
     */
    private void loginUserByCredential(final String credentialID, final PunchSourceEnum punchSourceEnum) {
        Log.d(TAG, "loginUserByCredential" + credentialID);
        ThreadPerTaskExecutor executor = new ThreadPerTaskExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "loginUserByCredential event sent: " + System.currentTimeMillis());
                LoginUserEvent event = new LoginUserEvent();
                event.setLoginBySiteName(false);
                event.setLoginBy(LoginUserEvent.LoginType.credential);
                event.setSitename(AccountDaoController.getInstance().getSiteName());
                event.setCredentialID(credentialID);
                event.setPunchSourceEnum(punchSourceEnum);
                final Device device = DeviceDaoController.getInstance().getDevice();
                event.setDeviceId(device.getDeviceId());
                event.setDeviceTag(device.getTag());
                PresenterFactory.INSTANCE.publishEvent(event);
            }
        });
    }

    /**
     * Collects the distinct person ids that hold fingerprint credentials and asks the server to
     * log a purge for them. Example: three fingerprint credentials belonging to two people give
     * two ids. With no fingerprint credentials nothing is sent, and local templates are only
     * deleted when the server confirms.
     */
    private void deleteUsersFingerprintTemplatesCall() {
        Log.d(TAG, "deleteUsersFingerprintTemplates Call");
        List<PersonCredential> fingerprintCredentials = PersonCredentialDaoController.getInstance().getFingerprintCredentials();
        if (fingerprintCredentials != null && fingerprintCredentials.size() != 0) {
            Set<String> usersID = new HashSet<>();
            for (PersonCredential personCredential : fingerprintCredentials) {
                usersID.add(personCredential.getPersonId());
            }
            Account account = AccountDaoController.getInstance().getAccountInfo();
            Device device = DeviceDaoController.getInstance().getDeviceInfo();

            // delete fingerprints on server
            AddTemplateDevicePurgeLogRequestEvent addTemplateDevicePurgeLogRequestEvent = new AddTemplateDevicePurgeLogRequestEvent();
            addTemplateDevicePurgeLogRequestEvent.setUsersId(usersID.toArray(new String[usersID.size()]));
            addTemplateDevicePurgeLogRequestEvent.setSiteName(account.getSiteName() != null ? account.getSiteName() : null);
            addTemplateDevicePurgeLogRequestEvent.setDeviceId(device.getDeviceId());
            PresenterFactory.INSTANCE.publishEvent(addTemplateDevicePurgeLogRequestEvent);
        }
    }

    private void stopFingerprintSensor() {
        StopFingerprintReadEvent stopFingerprintReadEvent = new StopFingerprintReadEvent();
        PresenterFactory.INSTANCE.publishEvent(stopFingerprintReadEvent);
    }

    /**
     * Fills a blank admin PIN and a blank super admin PIN on the stored device with fixed defaults
     * and then writes the device back, changed or not. With no device row there is nothing to fill
     * and nothing is written.
     */
    private void checkDefaultCredentials() {
        Log.d(TAG, "checkDefaultCredentials");
        final Device device = DeviceDaoController.getInstance().getDevice();
        if(device == null) {
            return;
        }
        // add in default admin pin if not already saved
        if (device.getAdminPin() == null || device.getAdminPin().isEmpty()) {
            Log.d(TAG, "checkDefaultCredentials AdminPin updated");
            device.setAdminPin("253928");
        }

        // add in default super admin pin if not already saved
        if (device.getSuperAdminPin() == null || device.getSuperAdminPin().isEmpty()) {
            Log.d(TAG, "checkDefaultCredentials SuperAdminPin updated");
            device.setSuperAdminPin("31468912");
        }

        DeviceDaoController.getInstance().insertOrReplaceDeviceIdInDb(device);
    }

    /**
     * Returns the name of the newest back-stack entry, which showFragment sets to the fragment's
     * class name, or null when there is no view or the stack is empty; the fingerprint handler
     * matches it by substring.
     */
    public String getTopFragment() {
        if(view == null)
            return null;

        FragmentManager fragmentManager = ((AppBaseFragmentActivity) view.getContext()).getSupportFragmentManager();

        if (fragmentManager.getBackStackEntryCount() == 0) {
            return null;
        }

        return fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName();
    }
}
