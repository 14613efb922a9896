/*
 * Drives the time clock management screen by turning the view's button callbacks into navigation
 * events, an idle-screen event or a database upload. Permission flags and the signed-in person
 * arrive in a UserPermissionEvent and are cached in fields. Some of them are forwarded when the
 * firmware update screen is opened. The upload starts a progress display and forwards progress to
 * the view on its UI thread. Once the upload completes, the stored object key is mailed to the
 * support address. Because onDestroy clears the view, the upload callbacks and closeAllFragments
 * check it for null before use.
 */
package com.lanletro.empire.presenter.presenterimpl;

import android.util.Log;

import com.lanletro.empire.AppContext;
import com.lanletro.empire.Person;
import com.lanletro.empire.R;
import com.lanletro.empire.activities.AppBaseFragment;
import com.lanletro.empire.database.DeviceDaoController;
import com.lanletro.empire.events.Event;
import com.lanletro.empire.events.FragmentEvent;
import com.lanletro.empire.events.IdleScreenEvent;
import com.lanletro.empire.events.UserPermissionEvent;
import com.lanletro.empire.model.UserLoginInfo;
import com.lanletro.empire.models.Zone;
import com.lanletro.empire.presenter.BasePresenter;
import com.lanletro.empire.presenter.PresenterFactory;
import com.lanletro.empire.presenter.ViewFactory;
import com.lanletro.empire.utils.S3Operation;
import com.lanletro.empire.utils.S3OperationListener;
import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.views.ChooseNetworkView;
import com.lanletro.empire.views.SystemSettingsView;
import com.lanletro.empire.views.TimeClockManagementView;
import com.lanletro.empire.views.UpdateFirmwareView;

import org.apache.commons.net.smtp.SMTPClient;
import org.apache.commons.net.smtp.SimpleSMTPHeader;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;

public class TimeClockManagementPresenter extends BasePresenter {
    TimeClockManagementView view;
    private final static String TAG = "TimeClockManagement";
    /**
     * These four flags stay false until the first UserPermissionEvent arrives. After that,
     * handleEvents overwrites them together with person and loginInfo.
     */
    private boolean timeClockManagementCanUpdate = false;
    private boolean userManagementCanUpdate = false;
    private boolean timeClockManagementPermission = false;
    private boolean userManagementPermission = false;
    private Person person = null;
    @Override
    public void run() {

    }
    @Override
    public Class<? extends BaseView> forView() {
        return TimeClockManagementView.class;
    }

    @Override
    public void addViewToPresenter(BaseView v) {
        this.view = (TimeClockManagementView) v;
        // Gives the view this presenter's handler so its button callbacks land here. The handler
        // is a field initializer, so it already exists when this runs.
        this.view.addViewToHandler(handler);
    }

    @Override
    public ArrayList<Class<? extends Event>> getEventSubscriptions() {
        // Keeps whatever the base class subscribes to and adds UserPermissionEvent.
        ArrayList<Class<? extends Event>> list = super.getEventSubscriptions();
        list.add(UserPermissionEvent.class);
        return list;
    }

    @Override
    public void handleEvents(Event event) {
        // The base handling runs first for every event. A UserPermissionEvent then replaces the
        // cached state wholesale, so an event carrying a null person clears the stored one.
        super.handleEvents(event);
        if (event instanceof UserPermissionEvent) {
            UserPermissionEvent e = (UserPermissionEvent) event;
            timeClockManagementCanUpdate = e.isTimeClockManagementCanUpdate();
            userManagementCanUpdate = e.isUserManagementCanUpdate();
            timeClockManagementPermission = e.isTimeClockManagementPermission();
            userManagementPermission = e.isUserManagementPermission();
            person = e.getPerson();
            loginInfo = e.getUserLoginInfo();
        }
    }

    /**
     * Only the callbacks below that have bodies act. They delegate either to the private
     * navigation methods or to the upload flow.
     */
    TimeClockManagementView.TimeClockManagementHandler handler = new TimeClockManagementView.TimeClockManagementHandler() {
        @Override
        public void startRFID() {

        }

        @Override
        public void startFingerprint() {

        }

        @Override
        public void onSystemSettings() {
            launchSystemSettings();
        }

        @Override
        public void onNetworkSettingsSelected() {
            addChooseNetworkFragment();
        }

        @Override
        public void onUpdateSoftware() {
            launchUpdateSoftware();
        }

        @Override
        public void onUploadDatabase() {
            // An upload needs a configured device. Otherwise the view is told the device id is
            // missing, and neither the progress display nor the upload starts.
            if(!DeviceDaoController.getInstance().isDeviceConfigured()){
                if(view!=null){
                    view.safeRunOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            view.onDeviceIdMissing("Device Id is missing");
                        }
                    });
                }
                return;
            }
            if(view!=null){
                view.safeRunOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        view.startProgress();
                    }
                });
            }
            // Progress is started before the upload so that each outcome below can stop it:
            // completed, error or dismissed.
            S3Operation s3Operation = new S3Operation();
            s3Operation.upLoadDatabase(new S3OperationListener() {
                @Override
                public void onReportProgress(final String progress) {
                    Log.d(TAG,"uploading database: "+progress);
                    // Like the other callbacks, this one checks for a null view and posts to the
                    // UI thread.
                    if(view!=null){
                        view.safeRunOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                // The view is checked again inside the task because onDestroy may
                                // clear it between posting and running.
                                if(view!=null){
                                    view.onProgress(progress);
                                }
                            }
                        });
                    }
                }

                @Override
                public void onCompleted() {
                    Log.d(TAG,"completed");
                    if(view!=null){
                        view.safeRunOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                view.stopProgress();
                                view.onSuccess(view.getContext().getString(R.string.database_upload_success));
                            }
                        });
                    }
                    // The mail is sent outside the posted task, so its network calls run on
                    // whatever thread delivered onCompleted. It is sent only after a completed
                    // upload, not after an error or dismissal.
                    sendEmail(s3Operation);
                }

                @Override
                public void onError() {
                    if(view!=null){
                        view.safeRunOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                view.stopProgress();
                                view.onFailure(view.getContext().getString(R.string.database_upload_failed));
                            }
                        });
                    }
                }

                @Override
                public void onDismiss(String msg) {
                    Log.d(TAG,"uploading database dismissed"+msg);
                    // The view is checked for null and updated on the UI thread.
                    if(view!=null){
                        view.safeRunOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                if(view!=null){
                                    view.stopProgress();
                                }
                            }
                        });
                    }
                }
            });
        }

        @Override
        public void onSignOut() {
            closeAllFragments();
        }

        @Override
        public void onDestroy() {
            // The upload can finish after the screen is gone; clearing the view here is what the
            // upload callbacks' null checks account for.
            view = null;
        }

        @Override
        public void onBack() {
            closeFragment();
        }
    };

    private UserLoginInfo loginInfo = null;
    private void launchUpdateSoftware(){
        // The permission event is published before the fragment event. It names UpdateFirmwareView
        // as its target and this view as the source, and carries only the two can-update flags and
        // the person.
        UserPermissionEvent up = new UserPermissionEvent();
        up.setView(UpdateFirmwareView.class);
        up.setTimeClockManagementCanUpdate(timeClockManagementCanUpdate);
        up.setUserManagementCanUpdate(userManagementCanUpdate);
        up.setFromFragment(TimeClockManagementView.class);
        up.setPerson(person);
        PresenterFactory.INSTANCE.publishEvent(up);
        FragmentEvent event = new FragmentEvent();
        try {
            // If the view factory throws, the stack trace is printed and no fragment event goes
            // out. The permission event above has already been published.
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


    private void closeAllFragments() {
        if(view!=null) {
            view.removeAllFragments();
        }
        // The idle-screen event is published even when the view is already gone, after any
        // fragments it held were removed.
        IdleScreenEvent event = new IdleScreenEvent();
        event.setShowTouchImage(true);
        PresenterFactory.INSTANCE.publishEvent(event);
    }

    private void closeFragment() {
        FragmentEvent event = new FragmentEvent();
        try {
            // Hides this screen's own fragment with show set to false, using the same zone and
            // full width it is opened with elsewhere.
            event.setFragment((AppBaseFragment) ViewFactory.INSTANCE.getView(TimeClockManagementView.class));
            event.setShow(false);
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
    private void launchSystemSettings() {
        FragmentEvent event = new FragmentEvent();
        try {
            event.setFragment((AppBaseFragment) ViewFactory.INSTANCE.getView(SystemSettingsView.class));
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

    private void addChooseNetworkFragment() {
        FragmentEvent event = new FragmentEvent();
        try {
            event.setFragment((AppBaseFragment) ViewFactory.INSTANCE.getView(ChooseNetworkView.class));
            event.setShow(true);
            event.setZone(Zone.Main);
            // The network chooser uses the partial width, unlike the full-width system settings
            // and firmware update screens opened above.
            event.setFragmentSize(view.getContext().getResources().getDimensionPixelSize(R.dimen.partial_fragment_width));
            event.setAllowBack(true);
            PresenterFactory.INSTANCE.publishEvent(event);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }


    /**
     * Tells support by mail where the uploaded database is. The mail server is the system
     * property empire.mail.host (default localhost) on port empire.mail.port (default 25).
     */
    static void sendEmail(S3Operation s3Operation) {
        String support = AppContext.getApplication().getString(R.string.support_email_address);
        String tag = DeviceDaoController.getInstance().getDeviceTag();
        SMTPClient smtp = new SMTPClient();
        try {
            // Integer.getInteger yields 25 when the property is missing or not a valid integer.
            smtp.connect(System.getProperty("empire.mail.host", "localhost"), Integer.getInteger("empire.mail.port", 25));
            // The no-argument login sends HELO with the local host name; no authentication is
            // done.
            smtp.login();
            Writer body;
            // The && chain stops at the first refusal, since MAIL FROM, RCPT TO and DATA must each
            // be accepted. sendMessageData returns null when DATA is refused. In that case no body
            // is written, but QUIT is still sent below.
            if (smtp.setSender(support) && smtp.addRecipient(support) && (body = smtp.sendMessageData()) != null) {
                // The header's string form ends with a blank line, so the sentence written next
                // becomes the message body.
                body.write(new SimpleSMTPHeader(support, support, "Database of time clock " + tag).toString());
                body.write("The database of time clock " + tag + " was uploaded as " + s3Operation.getObjectKey() + "\r\n");
                body.close();
                // Closing the writer ends the message data. completePendingCommand then reads the
                // server's reply to it.
                smtp.completePendingCommand();
            }
            smtp.logout();
        } catch (IOException e) {
            // Any I/O failure is only logged. The upload itself has already succeeded, and nothing
            // is retried.
            Log.e(TAG, "sendEmail", e);
        } finally {
            try {
                // Disconnect runs in every case, so the connection is closed even after a failed
                // connect or send.
                smtp.disconnect();
            } catch (IOException e) {
                Log.e(TAG, "sendEmail", e);
            }
        }
    }
}
