/*
 * Runs the software update screen, answering the view through a handler and reacting to bus
 * events. Asking for an update shows progress and publishes a request. The version response that
 * comes back hides progress, compares version codes, and then either keeps the response and offers
 * the update, says none is needed, or shows an offline or error dialog. Installing downloads from
 * the kept response's URL, checked against its MD5, and then asks for all fingerprints to be
 * deleted. The deletion event clears the stored update date, resets two database sync dates and
 * installs the APK.
 */
package com.lanletro.empire.presenter.presenterimpl;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.lanletro.empire.AppConstants;
import com.lanletro.empire.AppContext;
import com.lanletro.empire.Person;
import com.lanletro.empire.database.DeviceDaoController;
import com.lanletro.empire.events.DeleteAllFingerprintsEvent;
import com.lanletro.empire.events.Event;
import com.lanletro.empire.events.FingerprintsDeletedEvent;
import com.lanletro.empire.events.ProgressEvent;
import com.lanletro.empire.events.RequestUpdateFirmwareEvent;
import com.lanletro.empire.events.UserPermissionEvent;
import com.lanletro.empire.events.WebServiceVersionResponse;
import com.lanletro.empire.model.UserLoginInfo;
import com.lanletro.empire.presenter.BasePresenter;
import com.lanletro.empire.presenter.PresenterFactory;
import com.lanletro.empire.utils.DownloadFileTask;
import com.lanletro.empire.utils.NetworkUtilities;
import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.views.UpdateFirmwareView;

import java.util.ArrayList;

public class UpdateFirmwarePresenter extends BasePresenter {
    private static final String TAG = UpdateFirmwarePresenter.class.getCanonicalName();
    private boolean userManagementCanUpdate = false;
    private boolean timeClockManagementPermission = false;
    private boolean userManagementPermission = false;
    private Person person = null;
    private UserLoginInfo loginInfo = null;
    /**
     * Returned to the view by isTimeCardPermissionUpdate; stays false until a UserPermissionEvent
     * sets it.
     */
    private boolean timeClockManagementCanUpdate = false;

    private UpdateFirmwareView view;
    /**
     * Set only by a successful version response whose code is newer than the installed one;
     * installNewAPK does nothing while it is null.
     */
    private WebServiceVersionResponse downloadEvent;

    @Override
    public void run() {

    }

    /**
     * Callbacks the view uses to ask for work; registered on the view in addViewToPresenter.
     */
    UpdateFirmwareView.UpdateFirmwareHandler handler = new UpdateFirmwareView.UpdateFirmwareHandler() {

        @Override
        public void onDestroy() {
            // After this, callbacks and event handling that check view skip their UI work instead
            // of touching a destroyed screen.
            view = null;
        }

        @Override
        public void updateFirmware() {
            // This progress indicator is hidden when the WebServiceVersionResponse arrives,
            // whether it succeeded or failed.
            startProgress();
            RequestUpdateFirmwareEvent event = new RequestUpdateFirmwareEvent();
            event.setFromView(UpdateFirmwareView.class);
            PresenterFactory.INSTANCE.publishEvent(event);
        }

        @Override
        public void getSoftwareVersion() {
            // The version string is built on the calling thread; only the setter is posted to the
            // UI thread.
            final String version = getVersion();
            if (view != null) {
                view.safeRunOnUIThread(new Runnable() {

                    @Override
                    public void run() {
                        view.setSoftwareVersion(version);
                    }
                });

            }
        }

        @Override
        public void getDeviceId() {

            if (view != null) {
                view.safeRunOnUIThread(new Runnable() {

                    @Override
                    public void run() {
                        // The device tag is read inside the runnable, so the lookup runs on the UI
                        // thread.
                        view.setDeviceID(DeviceDaoController.getInstance().getDeviceTag());
                    }
                });

            }
        }

        @Override
        public void getLastUpdateDate() {
            if (view != null) {
                SharedPreferences settings = view.getContext().getSharedPreferences("LastUpdate",
                        Context.MODE_PRIVATE);
                // When the key is absent, nothing is posted and the view keeps whatever it already
                // shows.
                final String lastUpdateDate = settings.getString("lastUpdateDate", null);
                if (lastUpdateDate != null) {
                    view.safeRunOnUIThread(new Runnable() {

                        @Override
                        public void run() {
                            view.setLastUpdateDate(lastUpdateDate);
                        }
                    });
                }
            }
        }


        @Override
        public void updateLastInstallDate() {
            try {
                if (view != null) {
                    SharedPreferences settings = view.getContext().getSharedPreferences("LastUpdate",
                            Context.MODE_PRIVATE);
                    String lastInstallDate = settings.getString("lastUpdateDate", null);
                    if (lastInstallDate != null) {
                        SharedPreferences.Editor editor = settings.edit();
                        // Putting null removes the key from SharedPreferences, and commit writes
                        // it synchronously; any exception is swallowed so the install that follows
                        // still runs.
                        editor.putString("lastUpdateDate", null);
                        editor.commit();
                    }
                }
            } catch (Exception ex) {
            }
        }


        @Override
        public boolean isTimeCardPermissionUpdate() {
            return timeClockManagementCanUpdate;
        }

        @Override
        public void installSoftware() {
            installNewAPK();
        }
    };

    @Override
    public Class<? extends BaseView> forView() {
        return UpdateFirmwareView.class;
    }

    @Override
    public void addViewToPresenter(BaseView view) {
        this.view = (UpdateFirmwareView) view;
        // The cast throws ClassCastException for any view that is not an UpdateFirmwareView;
        // forView names the class this presenter is paired with.
        this.view.addHandlerToView(handler);
    }

    @Override
    public ArrayList<Class<? extends Event>> getEventSubscriptions() {
        ArrayList<Class<? extends Event>> subscriptions = super.getEventSubscriptions();
        subscriptions.add(UserPermissionEvent.class);
        subscriptions.add(WebServiceVersionResponse.class);
        subscriptions.add(FingerprintsDeletedEvent.class);
        return subscriptions;
    }

    @Override
    public void handleEvents(Event event) {
        super.handleEvents(event);
        if (event instanceof FingerprintsDeletedEvent) {
            // The install only continues while a view is attached; with no view, the deletion
            // event is logged nowhere and no APK is installed.
            if (view != null) {
                Log.d(TAG, "FingerprintsDeletedEvent");
                OnUpdateCompleted();
            }
        }
        if (event instanceof WebServiceVersionResponse) {
            // Progress is hidden first, so the indicator shown by updateFirmware closes on both
            // success and failure.
            ProgressEvent progressEvent = new ProgressEvent();
            progressEvent.setShow(false);
            PresenterFactory.INSTANCE.publishEvent(progressEvent);
            final WebServiceVersionResponse localEvent = (WebServiceVersionResponse) event;
            if (localEvent.isSuccess()) {
                final int newVersionCode = localEvent.getVersionCode();
                final int oldVersionCode = getVersionCode();
                // For example, installed code 41 and server code 42 offer the update; with 42 and
                // 42 the no-update dialog is shown.
                if (newVersionCode > oldVersionCode) {
                    // Kept before the dialog appears so installSoftware can later read its URL and
                    // MD5.
                    downloadEvent = localEvent;
                    if (view != null) {
                        view.safeRunOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                view.showUpdateSoftwareRequest(oldVersionCode, newVersionCode, localEvent);
                            }
                        });

                    }
                } else {
                    if (view != null) {
                        view.safeRunOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                view.showNoUpdateDialog();
                            }
                        });

                    }
                }
            } else {
                if (view != null) {
                    view.safeRunOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            // checkConnectivity returns true when it finds a network problem, so
                            // true shows the offline dialog and false shows the generic error.
                            if (checkConnectivity()) {
                                view.showOfflineDialog();
                            } else {
                                view.showErrorDialog();
                            }
                        }
                    });

                }
            }
        } else if (event instanceof UserPermissionEvent) {
            UserPermissionEvent userPermissionEvent = (UserPermissionEvent) event;
            // Permission values and the user identity are replaced on every UserPermissionEvent.
            timeClockManagementCanUpdate = userPermissionEvent.isTimeClockManagementCanUpdate();
            userManagementCanUpdate = userPermissionEvent.isUserManagementCanUpdate();
            timeClockManagementPermission = userPermissionEvent.isTimeClockManagementPermission();
            userManagementPermission = userPermissionEvent.isUserManagementPermission();
            person = userPermissionEvent.getPerson();
            loginInfo = userPermissionEvent.getUserLoginInfo();
        }
    }


    private boolean checkConnectivity() {
        // Returns true as soon as any of the five network checks reports a problem; later checks
        // are skipped.
        if (!NetworkUtilities.isOnline()
                || NetworkUtilities.isDHCPError()
                || NetworkUtilities.isDNSError()
                || NetworkUtilities.isServerError()
                || NetworkUtilities.isInternetError()) {
            return true;
        }
        return false;
    }

    private void startProgress() {
        ProgressEvent event = new ProgressEvent();
        event.setShow(true);
        PresenterFactory.INSTANCE.publishEvent(event);
    }

    /**
     * Needs both an attached view and a kept newer-version response; otherwise it returns without
     * showing anything.
     */
    private void installNewAPK() {
        if (view != null) {

            if (downloadEvent == null) {
                return;
            }
            final String url = downloadEvent.getURL();
            final String md5Key = downloadEvent.getMD5();
            // On finish, the fingerprint-deletion request is published with the current activity;
            // the resulting FingerprintsDeletedEvent leads to OnUpdateCompleted and the APK
            // install.
            new DownloadFileTask(url, md5Key, new DownloadFileTask.DownloadCallback() {
                @Override
                public void onFinish() {
                    // If the screen closed before the download finished, fingerprints are not
                    // deleted and the install chain stops here.
                    if (view == null) {
                        return;
                    }
                    DeleteAllFingerprintsEvent deleteEvent = new DeleteAllFingerprintsEvent();
                    deleteEvent.setActivity(view.getActivity());
                    PresenterFactory.INSTANCE.publishEvent(deleteEvent);
                }

                @Override
                public void updateProgress(long done, long max) {
                    if (view != null) {
                        view.showProgressValue(done, max);
                    }
                }

                @Override
                public void onFailed() {
                    if (view != null) {
                        view.showErrorDialog();
                    }
                }

            }).execute();
            if (view != null) {
                // The updating dialog is shown after the download task has been started.
                view.showUpdatingDialog();
            }
        }
    }


    /**
     * Clears the stored update date and the PERSON and PERSON_CREDENTIAL sync dates before
     * installing, so these resets are written before the install starts.
     */
    private void OnUpdateCompleted() {
        if (handler != null) {
            Log.d(TAG, "update last Install date");
            handler.updateLastInstallDate();
            AppContext.resetDatabaseLastUpdateDate("PERSON");
            AppContext.resetDatabaseLastUpdateDate("PERSON_CREDENTIAL");
        }
        AppConstants.installAPK();
    }

    private String getVersion() {
        // "QA" is the fallback when the meta-data lookup throws, for example when the application
        // has no meta-data bundle.
        String version = "QA";
        try {
            ApplicationInfo ai = AppContext.getApplication().getPackageManager()
                    .getApplicationInfo(AppContext.getApplication().getPackageName(), PackageManager.GET_META_DATA);
            version = (String) ai.metaData.get("varient");
        } catch (Exception ex) {

        }
        if (view != null) {
            PackageInfo pinfo;
            try {
                pinfo = view.getContext().getPackageManager()
                        .getPackageInfo(view.getContext().getPackageName(), 0);
                // Appends "QA" only for the QA variant: versionName "2.3" gives "2.3QA" for
                // variant "QA" and "2.3" for any other value. A missing key yields null, which
                // adds no suffix.
                return pinfo.versionName + ("QA".equals(version) ? "QA" : "");

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                // An empty string is returned if the package lookup fails or no view is attached.
                return "";
            }
        } else {
            return "";
        }
    }
}
