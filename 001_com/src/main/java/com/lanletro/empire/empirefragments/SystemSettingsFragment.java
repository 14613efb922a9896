/*
 * Admin settings panel with volume and brightness sliders, a back button and a sign-out action.
 * The volume slider writes the music stream volume directly. The brightness slider switches the
 * system to manual brightness and writes the level, or opens the write-settings permission screen
 * when writing is not allowed. A 30-second inactivity check, started on resume and repeated by
 * reposting, ends the admin session and shows the idle screen. closeFragmentHandler is only
 * created in onActivityCreated, so timer calls made before then do nothing.
 */
package com.lanletro.empire.empirefragments;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.lanletro.empire.R;
import com.lanletro.empire.activities.AppBaseFragment;
import com.lanletro.empire.empireactivities.EmpireLanding;
import com.lanletro.empire.events.IdleScreenEvent;
import com.lanletro.empire.events.PlaySoundEvent;
import com.lanletro.empire.presenter.PresenterFactory;
import com.lanletro.empire.presenter.ViewFlavor;
import com.lanletro.empire.presenter.ViewFlavors;
import com.lanletro.empire.utils.FingerprintRegistrationProcess;
import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.views.SystemSettingsView;

@ViewFlavor(viewFlavor = ViewFlavors.Empire)
public class SystemSettingsFragment extends AppBaseFragment implements SystemSettingsView,View.OnTouchListener {
    private String TAG = "SystemSettings";
    private ImageView mBack = null;
    private LinearLayout mSignOut = null;
    private RelativeLayout mHomeLayout = null;
    private SeekBar mVolumeSeekBar = null;
    private SeekBar mBrightnessSeekBar = null;
    private AudioManager mAudioManager = null;
    private ImageView mMinVolume = null;
    private RelativeLayout mMuteOverlay;
    /**
     * How long, in milliseconds, the mute overlay stays visible after the volume is released at
     * zero.
     */
    private static int SUCCESS_DELAY = 2000;
    SystemSettingsHandler handler;
    private Handler closeFragmentHandler;
    /**
     * Time of the last handled touch, or of the last timer start; closeFragmentRunnable compares
     * it against the current time.
     */
    private long lastTouch = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_system_settings, container, false);
        mBack = (ImageView)rootView.findViewById(R.id.back_bt);
        mSignOut = (LinearLayout)rootView.findViewById(R.id.sign_out_layout);
        mHomeLayout = (RelativeLayout)rootView.findViewById(R.id.windowFull);
        mVolumeSeekBar = (SeekBar)rootView.findViewById(R.id.volume_seekBar);
        mBrightnessSeekBar = (SeekBar)rootView.findViewById(R.id.brightness_seekBar);
        // Requires an attached activity, because the AudioManager comes from getActivity().
        mAudioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        mMinVolume = (ImageView)rootView.findViewById(R.id.min_volume_image);
        mMuteOverlay = (RelativeLayout)rootView.findViewById(R.id.mute_overlay);
        // The seek bars are filled before the listeners are attached, so these initial setProgress
        // calls write no volume or brightness.
        setupSeekBars();
        setupListeners();
        initializePresenter();
        return rootView;
    }

    private void setupListeners()
    {
        mBack.setOnTouchListener(this);
        mSignOut.setOnTouchListener(this);
        mHomeLayout.setOnTouchListener(this);
        mVolumeSeekBar.setOnSeekBarChangeListener(seekBarListener);
        mBrightnessSeekBar.setOnSeekBarChangeListener(seekBarListener);
    }

    private void setupSeekBars()
    {
        //Volume
        getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
        int sound_value = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // The maximum is the device's own stream maximum, so slider progress maps one-to-one to a
        // volume index.
        mVolumeSeekBar.setMax(mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        mVolumeSeekBar.setProgress(sound_value);
        // Sets the starting icon only; the mute overlay is not shown at startup.
        checkSeekbarProgress(sound_value,false);

        //Brightness
        int brightness_value = android.provider.Settings.System.getInt(getActivity().getContentResolver(),
                android.provider.Settings.System.SCREEN_BRIGHTNESS,0);

        // 255 matches the 0 to 255 range of SCREEN_BRIGHTNESS; an unreadable setting starts the
        // slider at 0.
        mBrightnessSeekBar.setMax(255);
        mBrightnessSeekBar.setKeyProgressIncrement(1);
        mBrightnessSeekBar.setProgress(brightness_value);
    }

    SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        // Holds the last volume value from onProgressChanged so that onStopTrackingTouch can check
        // it after the drag ends.
        int volumeProgress;

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            switch (seekBar.getId()) {
                case R.id.brightness_seekBar:
                    Log.d(TAG, "onProgressChanged brightness");
                    // Without write permission, each progress change opens the permission screen
                    // and nothing is written.
                    if (!android.provider.Settings.System.canWrite(getContext())) {
                        Intent intentSettings = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        startActivity(intentSettings);
                    } else {
                        // Manual mode is set first so that automatic brightness does not override
                        // the written level.
                        android.provider.Settings.System.putInt(getActivity().getContentResolver(),
                                android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE,
                                android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                        android.provider.Settings.System.putInt(getActivity().getContentResolver(),
                                android.provider.Settings.System.SCREEN_BRIGHTNESS,progress);
                        Log.e(TAG, "Progress: " + progress);
                    }
                    break;

                case R.id.volume_seekBar:
                    Log.d(TAG, "onProgressChanged volume");
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                    volumeProgress = progress;
                    break;
            }
                // Any change on either slider hides the mute overlay.
                mMuteOverlay.setVisibility(View.GONE);
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        // Example: dragging the volume to 0 and releasing sends a PlaySoundEvent, switches to the
        // muted icon and shows the overlay for 2000 ms.
        public void onStopTrackingTouch(SeekBar seekBar) {
            switch (seekBar.getId()) {
                case R.id.volume_seekBar:
                    PlaySoundEvent playSoundEvent = new PlaySoundEvent();
                    PresenterFactory.INSTANCE.publishEvent(playSoundEvent);
                    checkSeekbarProgress(volumeProgress,true);
                    Log.e(TAG, "Progress: " + volumeProgress);
                    break;
                case R.id.brightness_seekBar:
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Each resume restarts the inactivity window from now.
        startClosePinLayoutTimer();
    }

    @Override
    public void onPause() {
        stopClosePinLayoutTimer();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        stopClosePinLayoutTimer();
        super.onDestroy();
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs before onResume, so the handler exists when
        // startClosePinLayoutTimer is first called.
        closeFragmentHandler = new Handler();
    }
    @Override
    public void addHandlerToView(SystemSettingsHandler handler) {
        this.handler = handler;
    }

    @Override
    public Class<? extends BaseView> getViewInterface() {
        return SystemSettingsView.class;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN counts; returning false lets the views handle the event as usual.
        if (event.getAction() != MotionEvent.ACTION_DOWN)
            return false;

        switch (v.getId()) {
            case R.id.back_bt:
                getActivity().onBackPressed();
                break;
            case R.id.sign_out_layout:
                Log.d(TAG, "signout_layout");
                signOut();
                break;
            default:
                break;
        }
        // Touches anywhere on the full-window layout also land here through the default case and
        // reset the inactivity clock.
        resetLastTouch();
        return false;
    }

    /**
     * Clears the fingerprint-registration flag, ends the admin session, closes all fragments and
     * requests the idle screen with the touch image; the activity steps are skipped when the
     * fragment has no activity.
     */
    private void signOut(){
        FingerprintRegistrationProcess.getInstance().setRegistrationInProgress(false);
        if(getActivity() != null) {
            ((EmpireLanding) getActivity()).setAdminSession(false);
            ((EmpireLanding) getActivity()).closeAllFragments();
            IdleScreenEvent idleEvent = new IdleScreenEvent();
            idleEvent.setShowTouchImage(true);
            PresenterFactory.INSTANCE.publishEvent(idleEvent);
        }
    }

    /**
     * Removing pending posts before posting keeps at most one check queued, and lastTouch is reset
     * on every call, including reposts from the runnable.
     */
    private void startClosePinLayoutTimer(){
        Log.d(TAG,"START timer: pinlayout close timer");
        resetLastTouch();
        stopClosePinLayoutTimer();
        if(closeFragmentHandler != null) {
            closeFragmentHandler.postDelayed(closeFragmentRunnable, 30000);
        }
    }

    private void resetLastTouch(){
        lastTouch = System.currentTimeMillis();
    }

    public void stopClosePinLayoutTimer(){
        if(closeFragmentHandler != null) {
            Log.d(TAG, "STOP timer: pinlayout close timer");
            closeFragmentHandler.removeCallbacks(closeFragmentRunnable);
        }
    }

    private Runnable closeFragmentRunnable = new Runnable() {
        @Override
        public void run() {
            // Example: resume at t=0 and a touch at t=10000; at t=30000, 30000 > 40000 fails, the
            // repost sets lastTouch to 30000, and the check a little after t=60000 succeeds; the
            // strict comparison reposts again if the delay is exactly 30000 ms.
            if(System.currentTimeMillis() > lastTouch + 30000){
                // close this fragment and show idle screen.
                Log.d(TAG,"System.currentTimeMillis():"+ System.currentTimeMillis() +" lastTouch : "+lastTouch);
                // Same teardown as signOut, run here on timeout.
                FingerprintRegistrationProcess.getInstance().setRegistrationInProgress(false);
                ((EmpireLanding)getActivity()).setAdminSession(false);
                ((EmpireLanding)getActivity()).closeAllFragments();
                IdleScreenEvent idleScreenEvent = new IdleScreenEvent();
                idleScreenEvent.setShowTouchImage(true);
                PresenterFactory.INSTANCE.publishEvent(idleScreenEvent);
            }else {
                Log.d(TAG,"closeFragmentRunnable:"+ System.currentTimeMillis() +" lastTouch : "+lastTouch);
                // re-start closeFragmentRunnable timer to check 30-second inactivity.
                startClosePinLayoutTimer();
            }
        }
    };

    /**
     * Progress 0 shows the muted icon, and with showOverlay also the overlay for SUCCESS_DELAY;
     * any other value shows the minimum-volume icon.
     */
    private void checkSeekbarProgress(int progress, boolean showOverlay){
        if(progress == 0){
            mMinVolume.setImageDrawable(getResources().getDrawable(R.drawable.ic_volume_muted));
            if(showOverlay) {
                mMuteOverlay.setVisibility(View.VISIBLE);
                // A new Handler on the current thread's looper is created for each hide; these
                // posts are not removed by stopClosePinLayoutTimer.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mMuteOverlay.setVisibility(View.GONE);
                    }
                }, SUCCESS_DELAY);
            }
        }else{
            mMinVolume.setImageDrawable(getResources().getDrawable(R.drawable.ic_volume_min));
        }
    }

}
