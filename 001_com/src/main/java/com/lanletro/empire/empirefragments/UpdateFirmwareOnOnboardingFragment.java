/*
 * Runs the firmware check and update step of onboarding. onResume hides every layout and asks the
 * presenter for the current version and for an update check. The presenter answers with
 * showNoUpdate, showUpdateSoftwareRequest or showError. An update request starts a
 * DownloadFileTask with the response's URL and MD5, and percentages are reported to the status
 * text. When the download finishes, the task marks onboarding as updated, resets the stored update
 * dates of two tables and installs the APK. A failure shows an error layout whose button opens
 * network settings.
 */
package com.lanletro.empire.empirefragments;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanletro.empire.AppConstants;
import com.lanletro.empire.AppContext;
import com.lanletro.empire.R;
import com.lanletro.empire.activities.AppBaseFragment;
import com.lanletro.empire.empireactivities.EmpireLanding;
import com.lanletro.empire.events.WebServiceVersionResponse;
import com.lanletro.empire.presenter.ViewFlavor;
import com.lanletro.empire.presenter.ViewFlavors;
import com.lanletro.empire.utils.DownloadFileTask;
import com.lanletro.empire.utils.NumUtils;
import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.views.OnboardingUpdateFirmwareView;

@ViewFlavor(viewFlavor = ViewFlavors.Empire)
public class UpdateFirmwareOnOnboardingFragment extends AppBaseFragment implements OnboardingUpdateFirmwareView {

    /**
     * Set by addHandlerToView during initializePresenter. The button click listeners call it
     * without a null check.
     */
    OnboardingUpdateFirmwareView.OnBoardingUpdateFirmwareHandler handler;
    private RelativeLayout update_in_progress_layout;
    private TextView status_text2;
    private TextView status_message;
    private ImageView checkStatusImage;
    private TextView checkStatusText;
    private AnimationDrawable animation;
    private RelativeLayout button_layout;
    private RelativeLayout update_complete_layout;
    private TextView update_complete_message;
    private ImageView statusCompleteImage;
    private TextView statusCompleteText1;
    private TextView statusCompleteText2;
    private RelativeLayout errorLayout;
    private RelativeLayout network_settings_bt;
    /**
     * At most one download runs at a time. A new request cancels the previous task, and onDestroy
     * cancels the running one.
     */
    private DownloadFileTask task;
    /**
     * Filled by setSoftwareVersion and read by showNoUpdate for its "Version: " line. It stays
     * empty if the presenter never sets it.
     */
    private String version = "";
    private WebServiceVersionResponse downloadEvent = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View viewGroup = inflater.inflate(R.layout.onboarding_update_firmware, container, false);
        update_in_progress_layout = viewGroup.findViewById(R.id.update_in_progress_layout);
        checkStatusImage = viewGroup.findViewById(R.id.statusImage);
        checkStatusText = viewGroup.findViewById(R.id.status_text);
        update_complete_layout = viewGroup.findViewById(R.id.update_complete_layout);
        update_complete_message = viewGroup.findViewById(R.id.update_complete_message);
        status_message = viewGroup.findViewById(R.id.status_message);
        // The status image's background is used as a frame animation, started and stopped by
        // showProgress.
        animation = (AnimationDrawable) checkStatusImage.getBackground();
        button_layout = viewGroup.findViewById(R.id.button_layout);
        // Shown only after showNoUpdate. It moves onboarding on to account association.
        button_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.gotoAccountAssociation();
            }
        });
        statusCompleteImage  = viewGroup.findViewById(R.id.statusCompleteImage);
        statusCompleteText1  = viewGroup.findViewById(R.id.statusCompleteText1);
        statusCompleteText2  = viewGroup.findViewById(R.id.statusCompleteText2);
        status_text2  = viewGroup.findViewById(R.id.status_text2);
        errorLayout  = viewGroup.findViewById(R.id.error_layout);
        network_settings_bt  = viewGroup.findViewById(R.id.network_settings_bt);
        task = null;
        initializePresenter();
        return viewGroup;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts with all four layouts hidden, until the presenter's answer picks one.
        update_complete_layout.setVisibility(View.GONE);
        button_layout.setVisibility(View.GONE);
        update_in_progress_layout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        if (handler != null) {
            handler.getSoftwareVersion();
            handler.checkForUpdates();
            // The in-progress message is set only when a presenter is bound to run the check.
            checkStatusText.setText(getString(R.string.update_in_progress_message));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(task != null)
        {
            // Cancels a download still running when the fragment is destroyed.
            task.cancel(true);
            task = null;
        }
    }

    @Override
    public Class<? extends BaseView> getViewInterface() {

        return OnboardingUpdateFirmwareView.class;
    }

    @Override
    public void addHandlerToView(OnboardingUpdateFirmwareView.OnBoardingUpdateFirmwareHandler handler) {
        this.handler = handler;
    }

    @Override
    public void setSoftwareVersion(String softwareVersion) {
        version = softwareVersion;
        statusCompleteText2.setText(softwareVersion);
    }

    @Override
    public void showProgress(boolean working) {
        // The button layout is hidden in both branches. True shows the progress layout and starts
        // the animation. False shows the complete layout and stops the animation.
        if (working) {
            update_in_progress_layout.setVisibility(View.VISIBLE);
            showStatusLayout(false);
            animation.start();
        } else {
            update_in_progress_layout.setVisibility(View.GONE);
            showStatusLayout(true);
            animation.stop();
        }
    }


    @Override
    public void showNoUpdate() {
        // Switches to the complete layout, then shows the button layout, so the user can continue
        // without an update.
        showProgress(false);
        statusCompleteImage.setVisibility(View.VISIBLE);
        statusCompleteText1.setText(getString(R.string.update_complete_message));
        status_message.setVisibility(View.GONE);
        String tmpStr = "Version: " + version;
        statusCompleteText2.setText(tmpStr);
        update_complete_message.setVisibility(View.GONE);
        button_layout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showUpdateSoftwareRequest(int currentVersionCode, int newVersionCode, WebServiceVersionResponse versionResponse, String newVersion) {
        this.downloadEvent = versionResponse;
        // A null response does nothing, and the screen stays as onResume left it.
        if(this.downloadEvent != null) {
            showProgress(true);
            checkStatusText.setText(getString(R.string.updating_firmware_text));
            status_message.setVisibility(View.GONE);
            update_complete_message.setVisibility(View.GONE);

            // An earlier download is cancelled before it is replaced.
            if (task != null) {
                task.cancel(true);
            }
            task = new DownloadFileTask(downloadEvent.getURL(), downloadEvent.getMD5(), new DownloadFileTask.DownloadCallback() {
                @Override
                public void onFinish() {
                    // The success screen and bookkeeping need a bound presenter. installAPK runs
                    // even when the handler is null.
                    if(handler != null)
                    {
                        showProgress(false);
                        status_message.setVisibility(View.VISIBLE);
                        status_message.setText(getString(R.string.success));
                        update_complete_message.setVisibility(View.VISIBLE);
                        update_complete_message.setText(getString(R.string.update_complete_restart_message));
                        statusCompleteText1.setVisibility(View.VISIBLE);
                        statusCompleteText1.setText(getString(R.string.update_complete_message));
                        String tmpStr = "Version: " + newVersion;
                        statusCompleteText2.setText(tmpStr);
                        handler.updateLastInstallDate();
                        AppContext.setOnBoardingUpdateComplete(true);
                        // Resets the stored last-update dates of the PERSON and PERSON_CREDENTIAL
                        // tables.
                        AppContext.resetDatabaseLastUpdateDate("PERSON");
                        AppContext.resetDatabaseLastUpdateDate("PERSON_CREDENTIAL");
                    }
                    AppConstants.installAPK();
                }

                @Override
                public void updateProgress(long downloaded, long totalBytes) {
                    UpdateFirmwareOnOnboardingFragment.this.showProgressValue(downloaded, totalBytes);
                }

                @Override
                public void onFailed() {
                    // A failed download shows the same error layout as a failed check.
                    UpdateFirmwareOnOnboardingFragment.this.showError();
                }
            });
            task.execute();
        }
    }


    @Override
    public void showError() {
        // Hides the other three layouts, so only the error view is on screen.
        errorLayout.setVisibility(View.VISIBLE);
        update_complete_layout.setVisibility(View.GONE);
        button_layout.setVisibility(View.GONE);
        update_in_progress_layout.setVisibility(View.GONE);
        // The click listener is set again on each call.
        network_settings_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((EmpireLanding)getActivity()).setFromFragment("UpdateFirmwareOnboarding");
                handler.showNetworkSettings();
            }
        });

    }

    private void showProgressValue(long downloaded, long totalBytes) {
        // The result is capped at 100, so 150 of 100 bytes shows "100% Complete".
        double percentage = NumUtils.getPercentage(downloaded, totalBytes);

        if (percentage > 100.0) {
            percentage = 100.0;
        }
        Log.d("Update", "percentage: " + percentage);
        final double percentage_value = percentage;

        // The cast to int truncates, so 37.9 is shown as "37% Complete". The text is set through
        // safeRunOnUIThread.
        safeRunOnUIThread(() -> setUpdateProgress(((int) percentage_value) + "% Complete"));
    }

    private void setUpdateProgress(String progress) {
        status_text2.setText(progress);
    }

    private void showStatusLayout(boolean updateComplete) {
        if (updateComplete) {
            button_layout.setVisibility(View.GONE);
            update_complete_layout.setVisibility(View.VISIBLE);
        } else {
            button_layout.setVisibility(View.GONE);
            update_complete_layout.setVisibility(View.GONE);
        }

    }

}
