/*
 * Shows the device ID, software version and last update date, and lets the user ask for a software
 * update. Values and actions come from a presenter handler that initializePresenter binds through
 * addHandlerToView. The handler calls back into the show methods to draw the update button, a
 * progress dialog, an error dialog or an offline popup. A 30-second idle timer runs while the
 * fragment is resumed. Touches and download progress push it back. When it expires, or when the
 * user signs out, it ends the admin session, closes all fragments and publishes an idle-screen
 * event.
 */
package com.lanletro.empire.empirefragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanletro.empire.R;
import com.lanletro.empire.activities.AppBaseFragment;
import com.lanletro.empire.customViews.CitadelPopup;
import com.lanletro.empire.customViews.CustomDialog;
import com.lanletro.empire.customViews.CustomDialogListener;
import com.lanletro.empire.empireactivities.EmpireLanding;
import com.lanletro.empire.events.DialogOverlayEvent;
import com.lanletro.empire.events.IdleScreenEvent;
import com.lanletro.empire.events.WebServiceVersionResponse;
import com.lanletro.empire.presenter.PresenterFactory;
import com.lanletro.empire.presenter.ViewFlavor;
import com.lanletro.empire.presenter.ViewFlavors;
import com.lanletro.empire.utils.FingerprintRegistrationProcess;
import com.lanletro.empire.utils.NumUtils;
import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.views.UpdateFirmwareView;

@ViewFlavor(viewFlavor = ViewFlavors.Empire)
public class UpdateFirmwareFragment extends AppBaseFragment implements UpdateFirmwareView, View.OnTouchListener {

    /**
     * Null until the presenter binds. Every use of it is guarded, so the getters, updateFirmware
     * and the check, back and try-again actions are skipped while it is null.
     */
    UpdateFirmwareView.UpdateFirmwareHandler handler;
    private Activity activity;
    private RelativeLayout mCheckUpdateBt;
    private TextView mDeviceId, mSoftwareVersion, mLastUpdateDate;
    private RelativeLayout mHomeLayout;
    private TextView textButton;
    private View dividerView;
    /**
     * Holds one CustomDialog at a time, either the progress dialog or the error dialog. Each show
     * method dismisses the previous one first, and onPause dismisses whichever is open.
     */
    private CustomDialog dialog;
    /**
     * Created in onActivityCreated, which runs after onCreateView and before onResume. While it is
     * null, starting or stopping the idle timer does nothing.
     */
    private Handler closeFragmentHandler;
    /**
     * Wall-clock milliseconds of the last touch, progress update or timer start. The idle runnable
     * measures elapsed time from this value.
     */
    private long lastTouch = 0;
    private String TAG = "UpdateFirmware";
    /**
     * Runs 30 s after the timer is posted. It closes only if lastTouch has not moved since then.
     * Otherwise it starts a fresh 30 s wait instead of closing.
     */
    private Runnable closeFragmentRunnable = new Runnable() {

        public void run() {
            // Example: the timer starts at 0 s and a touch at 20 s sets lastTouch to 20 s. At 30 s
            // the check is 30 > 50, which is false, so the else branch re-posts. Because
            // startClosePinLayoutTimer resets lastTouch to 30 s, the next check is at 60 s.
            if (System.currentTimeMillis() > (lastTouch + 30 * 1000)) {
                Log.d(TAG, "System.currentTimeMillis():" + System.currentTimeMillis() + " lastTouch : " + lastTouch);
                // Same teardown as the sign-out button: registration flag off, admin session off,
                // all fragments closed, then the idle screen with the touch image.
                FingerprintRegistrationProcess.getInstance().setRegistrationInProgress(false);
                ((EmpireLanding) getActivity()).setAdminSession(false);
                ((EmpireLanding) getActivity()).closeAllFragments();
                IdleScreenEvent event = new IdleScreenEvent();
                event.setShowTouchImage(true);
                PresenterFactory.INSTANCE.publishEvent(event);

            } else {
                //restart the timer
                Log.d(TAG, "closeFragmentRunnable:" + System.currentTimeMillis() + " lastTouch : " + lastTouch);
                startClosePinLayoutTimer();
            }
        }
    };
    private CitadelPopup offlineDialog;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.update_fimware, container, false);

        mHomeLayout = viewGroup.findViewById(R.id.windowFull);
        mDeviceId = viewGroup.findViewById(R.id.deviceIDValue);
        mSoftwareVersion = viewGroup.findViewById(R.id.softwareVersionValue);
        mLastUpdateDate = viewGroup.findViewById(R.id.lastUpdateValue);
        mCheckUpdateBt = viewGroup.findViewById(R.id.check_updates);
        ImageView backButton = viewGroup.findViewById(R.id.back_bt);
        LinearLayout signOutLayout = viewGroup.findViewById(R.id.sign_out_layout);
        dividerView = viewGroup.findViewById(R.id.textButtonDivider);
        textButton = viewGroup.findViewById(R.id.textButton);
        backButton.setOnTouchListener(this);
        signOutLayout.setOnTouchListener(this);
        mHomeLayout.setOnTouchListener(this);
        mCheckUpdateBt.setOnTouchListener(this);
        // The presenter must be bound here, since it sets handler through addHandlerToView before
        // the getters below run. If handler is still null, the fields stay empty.
        initializePresenter();

        // If the presenter did not bind, the three value fields keep their layout defaults.
        if (handler != null) {
            handler.getSoftwareVersion();
            handler.getDeviceId();
            handler.getLastUpdateDate();
        }
        return viewGroup;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (handler != null) {
            // The check-updates button is visible only when the presenter reports the time-card
            // permission update. showUpdateSoftwareRequest can make it visible again later.
            if (handler.isTimeCardPermissionUpdate()) {
                showUpdateButton(true);
            } else {
                showUpdateButton(false);
            }
            // Asks the presenter to start the firmware check. The idle timer is then started,
            // which also stamps lastTouch.
            handler.updateFirmware();
        }
        startClosePinLayoutTimer();
    }

    private void showUpdateButton(boolean show) {
        if (show) {
            mCheckUpdateBt.setVisibility(View.VISIBLE);
        } else {
            mCheckUpdateBt.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        // The timer is stopped first so that the runnable cannot fire and close fragments while
        // the fragment is paused.
        stopClosePinLayoutTimer();
        super.onPause();
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (offlineDialog != null) {
            offlineDialog.dismiss();
            offlineDialog = null;
            // Sent only when the offline popup was open, telling listeners to hide the dialog
            // overlay that went with it.
            DialogOverlayEvent event = new DialogOverlayEvent();
            event.setShow(false);
            PresenterFactory.INSTANCE.publishEvent(event);
        }
    }

    @Override
    public void onDestroy() {
        stopClosePinLayoutTimer();
        super.onDestroy();
    }

    @Override
    public void setDeviceID(String deviceID) {
        mDeviceId.setText(deviceID);
    }

    @Override
    public void setSoftwareVersion(String version) {
        mSoftwareVersion.setText(version);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        closeFragmentHandler = new Handler();
    }

    @Override
    public void setLastUpdateDate(String lastUpdate) {
        mLastUpdateDate.setText(lastUpdate);
        try {
            // Values containing "GMT" keep the raw text set above. Other values are split on
            // spaces and rebuilt as the first part, " at ", then the second and third parts
            // joined. For example, "d 10:15 AM" becomes "d at 10:15AM".
            if (!lastUpdate.contains("GMT")) {
                String[] lastInstallDate = lastUpdate.split(" ");
                String lastInstall = lastInstallDate[0] + " at " + lastInstallDate[1] + lastInstallDate[2];
                mLastUpdateDate.setText(lastInstall);
            }
        } catch (Exception ignored) {

        }
    }

    @Override
    public void showUpdateSoftwareRequest(int currentVersionCode, int newVersionCode, WebServiceVersionResponse versionResponse) {
        // Turns the button into an active "update software" action with theme colours. It
        // re-attaches the touch listener that showNoUpdateDialog may have removed.
        mCheckUpdateBt.setVisibility(View.VISIBLE);
        textButton.setText(getString(R.string.update_software));
        TypedValue colorValue = new TypedValue();
        resolveAttribute(colorValue, R.attr.app_text_color);
        textButton.setTextColor(getResources().getColor(colorValue.resourceId));
        mCheckUpdateBt.setOnTouchListener(this);
        resolveAttribute(colorValue, R.attr.pinpad_divider);
        dividerView.setBackgroundColor(getResources().getColor(colorValue.resourceId));

    }

    @Override
    public void showUpdatingDialog() {
        // Any open dialog is replaced so that only one is on screen.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        // Every callback is empty and the cancel layout is hidden, so this progress dialog offers
        // no user action. It stays until it is replaced or until onPause.
        dialog = new CustomDialog(getActivity(), new CustomDialogListener() {

            @Override
            public void onDialogCancelClicked() {

            }

            @Override
            public void onDialogBtn2Clicked(String callingFrom) {

            }

            @Override
            public void onDialogBtn1Clicked(String callingFrom) {

            }

            @Override
            public void onDialogBtn3Clicked(Object callingFrom) {

            }
        });
        dialog.setIconVisibility(false);
        dialog.setDateLayoutVisibility(false);
        dialog.setTitleVisibility(false);
        dialog.setSubTitleVisibility(true);
        dialog.setProgressBarVisibility(true);
        dialog.setSubTitle2Visibility(true);
        dialog.setSubTitle2("Updating Firmware...");
        dialog.setSubTitle3Visibility(false);
        dialog.setLayout1Visibility(false);
        dialog.setLayout2Visibility(false);
        dialog.showCancelLayout(false);
        // Starts blank. showProgressValue fills it with the percentage.
        dialog.setSubTitle("");
        dialog.showDialog();

    }

    @Override
    public void showProgressValue(long downloaded, long totalSize) {
        // Progress is ignored unless a dialog is open. The UI update is posted through
        // safeRunOnUIThread.
        if (dialog != null) {
            // The result is capped at 100 before it is shown.
            double percentage = NumUtils.getPercentage(downloaded, totalSize);

            if (percentage > 100.0) {
                percentage = 100.0;
            }
            Log.d("Update", "percentage: " + percentage);
            final double percentage_value = percentage;

            safeRunOnUIThread(() -> {
                // Checked again inside the posted block because the dialog can be dismissed and
                // nulled before the block runs.
                if (dialog != null) {
                    dialog.setSubTitle(((int) percentage_value) + "% Complete");
                }
                // Each progress report counts as activity, so the idle timer does not close the
                // screen during a download.
                resetLastTouch();
            });
        }


    }

    @Override
    public void showErrorDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        // Error dialog with a failure icon and two buttons: button 1 is "try again" and button 2
        // uses the theme's cancel drawable.
        dialog = new CustomDialog(getActivity(), new CustomDialogListener() {

            @Override
            public void onDialogCancelClicked() {

            }

            @Override
            public void onDialogBtn2Clicked(String callingFrom) {
                // Closes the error dialog and counts the click as activity for the idle timer.
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                    resetLastTouch();
                }
            }

            @Override
            public void onDialogBtn1Clicked(String callingFrom) {
                // Stops the idle timer before the firmware update is restarted through the
                // presenter.
                if (handler != null) {
                    stopClosePinLayoutTimer();
                    handler.updateFirmware();
                }
            }

            @Override
            public void onDialogBtn3Clicked(Object callingFrom) {

            }
        });

        TypedValue colorValue = new TypedValue();
        // Resolves the theme's cancel-button drawable, which is used below as button 2.
        resolveAttribute(colorValue, R.attr.cancel_btn);
        dialog.setIconVisibility(true);
        dialog.setDateLayoutVisibility(false);
        dialog.setTitleVisibility(true);
        dialog.setSubTitleVisibility(false);
        dialog.setProgressBarVisibility(false);
        dialog.setTitle("Update was not successful!");
        dialog.setSubTitle2Visibility(false);
        dialog.setSubTitle3Visibility(false);
        dialog.setLayout1Visibility(true);
        dialog.setLayout2Visibility(false);
        dialog.setIcon(getResources().getDrawable(R.drawable.failed_icon));
        dialog.setBtn1(getResources().getDrawable(R.drawable.try_again_btn1));
        dialog.setBtn2(getResources().getDrawable(colorValue.resourceId));
        dialog.showCancelLayout(false);
        dialog.showDialog();

    }

    @Override
    public void showOfflineDialog() {
        // Kept in a field so that onPause can dismiss it and hide the overlay.
        offlineDialog = new CitadelPopup();
        offlineDialog.setErrorText(getString(R.string.connection_lost_update_software));
        offlineDialog.show(getFragmentManager(), null);
    }

    @Override
    public void showNoUpdateDialog() {
        Log.d(TAG, "No update available");
        textButton.setText(getString(R.string.no_software_update));
        textButton.setTextColor(getResources().getColor(R.color.font_text_light_gray));
        // Removing the listener makes taps on the button do nothing until
        // showUpdateSoftwareRequest attaches it again.
        mCheckUpdateBt.setOnTouchListener(null);
        dividerView.setBackgroundColor(getResources().getColor(R.color.divider));

    }

    @Override
    public void addHandlerToView(UpdateFirmwareView.UpdateFirmwareHandler handler) {
        this.handler = handler;
    }

    @Override
    public Class<? extends BaseView> getViewInterface() {

        return UpdateFirmwareView.class;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Never changed, so onTouch always returns false. Each view therefore gets only the
        // ACTION_DOWN of a gesture.
        boolean returnValue = false;
        switch (motionEvent.getAction()) {
            // Only ACTION_DOWN acts. Other actions fall to the empty default.
            case MotionEvent.ACTION_DOWN:
                switch (view.getId()) {
                    // Installs through the presenter. Touches on the full-window layout match no
                    // case and only reset lastTouch, which keeps the screen alive.
                    case R.id.check_updates: {
                        if (handler != null) {
                            handler.installSoftware();
                        }
                    }
                    break;
                    case R.id.back_bt: {
                        if (handler != null) {
                            // Back navigation happens only when a presenter is bound.
                            getActivity().onBackPressed();
                        }
                    }
                    break;
                    case R.id.sign_out_layout: {

                        Log.d(TAG, "signout_layout");

                        // Same teardown as the idle timeout, run at once.
                        FingerprintRegistrationProcess.getInstance().setRegistrationInProgress(false);
                        if (((EmpireLanding) getActivity()) != null) {
                            ((EmpireLanding) getActivity()).setAdminSession(false);
                            ((EmpireLanding) getActivity()).closeAllFragments();
                            IdleScreenEvent event = new IdleScreenEvent();
                            event.setShowTouchImage(true);
                            PresenterFactory.INSTANCE.publishEvent(event);
                        }
                    }
                    break;
                    default:
                }
                // Every ACTION_DOWN on a listened view counts as activity. The fall-through into
                // the empty default has no effect.
                resetLastTouch();
            default:

        }
        return returnValue;
    }

    private void resetLastTouch() {
        lastTouch = System.currentTimeMillis();
    }

    private void startClosePinLayoutTimer() {
        Log.d(TAG, "START timer: pinlayout close timer");
        // lastTouch is stamped first so that the runnable measures a full 30 s from this start.
        resetLastTouch();
        // Any pending runnable is removed before posting, so at most one idle check is queued.
        stopClosePinLayoutTimer();

        if (closeFragmentHandler != null) {
            closeFragmentHandler.postDelayed(closeFragmentRunnable, 30 * 1000);
        }
    }

    public void stopClosePinLayoutTimer() {
        if (closeFragmentHandler != null) {
            Log.d(TAG, "STOP timer: pinlayout close timer");
            closeFragmentHandler.removeCallbacks(closeFragmentRunnable);
        }
    }

    public void closeFragment() {
        Log.d(TAG, "closeFragment");
        // Skips the teardown when the fragment is leaving, has no activity, or the fragment
        // manager returns null. Otherwise it closes all fragments and shows the idle screen.
        if (isDetached() || isRemoving()) {
            return;
        }
        if (getActivity() == null) {
            Log.d(TAG, "getActivity is null");
            return;
        }
        if (getActivity().getSupportFragmentManager().getFragments() == null) {
            return;
        }
        if (((EmpireLanding) getActivity()) != null) {
            ((EmpireLanding) getActivity()).closeAllFragments();
            IdleScreenEvent event = new IdleScreenEvent();
            event.setShowTouchImage(true);
            PresenterFactory.INSTANCE.publishEvent(event);
        }
    }

}
