/*
 * Shows a sync screen with three panels (progress, failure, success), and the presenter-side
 * SyncHandler switches between them through the SyncView methods. Each resume returns to the
 * progress panel. showFailure and showSuccess attach this fragment as touch listener only to the
 * buttons of the panel that is visible, so buttons on hidden panels ignore taps. On success a
 * 5-second inactivity timer, which each handled touch pushes back, continues as if Continue had
 * been tapped. The arguments "UserListSync", "personId" and "userCanUpdate" choose the texts and
 * the Continue behaviour, and are passed back to the handler.
 */
package com.lanletro.empire.empirefragments;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanletro.empire.AppContext;
import com.lanletro.empire.R;
import com.lanletro.empire.activities.AppBaseFragment;
import com.lanletro.empire.events.FragmentEvent;
import com.lanletro.empire.events.IdleScreenEvent;
import com.lanletro.empire.models.Zone;
import com.lanletro.empire.presenter.PresenterFactory;
import com.lanletro.empire.presenter.ViewFactory;
import com.lanletro.empire.presenter.ViewFlavor;
import com.lanletro.empire.presenter.ViewFlavors;
import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.views.SyncView;

import java.util.List;

@ViewFlavor(viewFlavor = ViewFlavors.Empire)
public class SyncFragment extends AppBaseFragment implements SyncView, View.OnTouchListener{

    private static final String TAG = SyncFragment.class.getName();
    /**
     * Non-null only while the progress animation runs; startProgress uses it as a guard against
     * restarting, and stopProgress clears it.
     */
    private AnimationDrawable frameAnimation;
    private RelativeLayout syncProgressLayout, failureLayout, successLayout, networkSettingsBtn, tryAgainBtn, continueBtn;
    private TextView progressText, errorMessage, success_message;
    private ImageView progressImage;
    /**
     * Receives button actions; it stays null until addHandlerToView is called, which is why the
     * touch paths check it.
     */
    private SyncHandler handler;
    /**
     * Wall-clock time in milliseconds of the last handled touch or resume; closeFragmentRunnable
     * measures inactivity against it.
     */
    private long lastTouch;
    /**
     * True for a user-list sync: it picks the progress and success texts, makes Continue also go
     * back, and suppresses the idle screen in closeFragment.
     */
    private boolean isUserListSync = false;
    private String personId;
    private boolean userCanUpdate;
    /**
     * Created lazily by the first startCloseFragmentTimer call, on the calling thread's looper.
     */
    private Handler closeFragmentHandler;

    public SyncFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.d(TAG,"onCreateView");
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.sync_fragment, container, false);

        syncProgressLayout = (RelativeLayout) rootView.findViewById(R.id.sync_progress_layout);
        progressImage = (ImageView) rootView.findViewById(R.id.progressImage);

        failureLayout = (RelativeLayout) rootView.findViewById(R.id.sync_failure_layout);
        networkSettingsBtn = (RelativeLayout) rootView.findViewById(R.id.network_settings_bt);
        tryAgainBtn = (RelativeLayout) rootView.findViewById(R.id.try_again_btn);

        successLayout = (RelativeLayout) rootView.findViewById(R.id.sync_success_layout);
        continueBtn = (RelativeLayout) rootView.findViewById(R.id.continue_btn);

        success_message = (TextView) rootView.findViewById(R.id.success_message);
        errorMessage = (TextView) rootView.findViewById(R.id.error_message);
        progressText = (TextView) rootView.findViewById(R.id.progressText);

        initializePresenter();

        // Missing keys fall back to false, null and false; without arguments the fields keep their
        // initial values.
        Bundle args = getArguments();
        if(args != null){
            isUserListSync =  args.getBoolean("UserListSync");
            personId =  args.getString("personId", null);
            userCanUpdate = args.getBoolean("userCanUpdate", false);
        }
        Log.d(TAG,"isUserListSync: "+isUserListSync);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Log.d(TAG,"onViewCreated");
        Log.d(TAG,"onViewCreated isUserListSync: "+ isUserListSync);
    }

    @Override
    public void onAttach(Context context){
        Log.d(TAG,"onAttach");
        super.onAttach(context);

    }

    @Override
    public void onResume(){
        Log.d(TAG,"onResume");
        super.onResume();
        // Clears the sync pause flag held in AppContext on every resume.
        AppContext.setPauseSync(false);
        resetLastTouch();
        // Resetting to the progress panel also runs hideSuccess, which cancels any pending
        // auto-continue.
        showSyncProgress();
        hideFailure();
        hideSuccess();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops auto-continue from firing while paused; onResume does not restart it because it
        // returns to the progress panel.
        stopCloseFragmentTimer();
    }

    @Override
    public void onDetach(){
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        stopCloseFragmentTimer();
        isUserListSync = false;
        if (handler != null) {
            handler.onDestroy(this);
        }
        super.onDestroy();
    }

    @Override
    public void addHandlerToView(SyncHandler handler) {
        this.handler = handler;
    }

    @Override
    public Class<? extends BaseView> getViewInterface() {
        return SyncView.class;
    }

    @Override
    public void closeFragment(boolean doNotShowIdleScreen) {
        Log.d(TAG,"closeFragment");
        // A fragment that is already leaving publishes nothing.
        if(isDetached() || isRemoving()){
            return;
        }

        if (getActivity() == null) {
            Log.d(TAG, "getActivity is null");
            return;
        }

        List<?> fragments = getActivity().getSupportFragmentManager().getFragments();
        if (fragments == null) {
            return;
        }
        Log.d(TAG,"fragment list size: "+ fragments.size());
        Log.d(TAG,"closeFragment Fragment Event");

        // Publishes a FragmentEvent with show false for the Main zone, carrying the partial width
        // and a SyncView fragment from ViewFactory; reflection failures are only printed, and the
        // idle-screen step below still runs.
        FragmentEvent fragmentEvent = new FragmentEvent();
        fragmentEvent.setShow(false);
        fragmentEvent.setAllowBack(true);
        fragmentEvent.setZone(Zone.Main);
        fragmentEvent.setFragmentSize(getContext().getResources().getDimensionPixelSize(R.dimen.partial_fragment_width));

        try {
            fragmentEvent.setFragment((AppBaseFragment) ViewFactory.INSTANCE.getView(SyncView.class));
            PresenterFactory.INSTANCE.publishEvent(fragmentEvent);
        } catch (IllegalAccessException | java.lang.InstantiationException e) {
            e.printStackTrace();
        }

        // The idle screen is requested only for a device sync, and only when the caller did not
        // ask to skip it.
        if(!isUserListSync && !doNotShowIdleScreen){
            Log.d(TAG,"show Idle screen event");
            IdleScreenEvent idleScreenEvent = new IdleScreenEvent();
            idleScreenEvent.setShowTouchImage(true);
            PresenterFactory.INSTANCE.publishEvent(idleScreenEvent);
        }

    }


    private void showSyncProgress(){
        syncProgressLayout.setVisibility(View.VISIBLE);
        startProgress();
        if(isUserListSync){
            progressText.setText(getString(R.string.sync_progress_text));
        }else{
            progressText.setText(getString(R.string.sync_device_progress_text));
        }
        // All three buttons lose their listeners while syncing, so taps made during progress do
        // nothing.
        networkSettingsBtn.setOnTouchListener(null);
        tryAgainBtn.setOnTouchListener(null);
        continueBtn.setOnTouchListener(null);
    }

    @Override
    public void hideSyncProgress(){
        stopProgress();
        syncProgressLayout.setVisibility(View.GONE);
    }

    @Override
    public void startProgress() {
        if (frameAnimation == null) {
            progressImage.bringToFront();
            // The cast requires the background of progressImage to be an AnimationDrawable; any
            // other drawable throws ClassCastException.
            frameAnimation = (AnimationDrawable) progressImage.getBackground();
            frameAnimation.start();
        }
    }

    @Override
    public void stopProgress() {
        if (frameAnimation == null) {
            return;
        }
        frameAnimation.stop();
        frameAnimation = null;
    }

    @Override
    public void showFailure(){
        hideSyncProgress();
        failureLayout.setVisibility(View.VISIBLE);

        // On failure only Network Settings and Try Again respond; Continue stays inert.
        networkSettingsBtn.setOnTouchListener(this);
        tryAgainBtn.setOnTouchListener(this);
        continueBtn.setOnTouchListener(null);
    }

    @Override
    public void hideFailure(){
        failureLayout.setVisibility(View.GONE);

        networkSettingsBtn.setOnTouchListener(null);
        tryAgainBtn.setOnTouchListener(null);
    }

    @Override
    public void showSuccess(){
        Log.d(TAG,"showSuccess");
        hideSyncProgress();
        hideFailure();

        successLayout.setVisibility(View.VISIBLE);
        String text = (isUserListSync)?getString(R.string.sync_success_after_sync):
                getString(R.string.sync_success_after_upgrades);
        success_message.setText(text);

        continueBtn.setOnTouchListener(this);

        // The close timer runs only from the success panel.
        startCloseFragmentTimer();
    }

    @Override
    public void hideSuccess(){
        Log.d(TAG,"hideSuccess");
        successLayout.setVisibility(View.GONE);

        stopCloseFragmentTimer();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN is handled; returning false leaves the event unconsumed.
        if(event.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }

        switch(v.getId()){
            case R.id.network_settings_bt:
                Log.d(TAG,"network_settings_bt clicked");
                if(handler != null) {
                    handler.onNetworkSettingsClicked(isUserListSync, personId, userCanUpdate);
                }
                break;
            case R.id.try_again_btn:
                Log.d(TAG,"try again clicked");
                // Try Again only switches the panels back to progress here; no handler method is
                // called.
                hideFailure();
                showSyncProgress();
                break;
            case R.id.continue_btn:
                Log.d(TAG,"onSuccess continue clicked : "+isUserListSync);
                if(handler != null) {

                    // Cancelling first keeps the pending runnable from continuing a second time.
                    stopCloseFragmentTimer();

                    // Both branches pass isUserListSync as the first and third arguments; a
                    // user-list sync also calls onBackPressed on the activity.
                    if(!isUserListSync) {
                        handler.onSuccessContinueClicked(isUserListSync, personId, isUserListSync);
                    }else{
                        if (handler != null) {
                            handler.onSuccessContinueClicked(isUserListSync, personId, isUserListSync);
                            getActivity().onBackPressed();
                        }
                    }
                }
                break;
            default:
                break;

        }

        // Every ACTION_DOWN that reaches here pushes the auto-continue deadline back.
        resetLastTouch();
        return false;
    }

    private void resetLastTouch(){
        Log.d(TAG,"resetLastTouch");
        lastTouch = System.currentTimeMillis();
    }

    private void startCloseFragmentTimer() {
        Log.d(TAG, "START timer: sync fragment close timer");
        if (closeFragmentHandler == null) {
            closeFragmentHandler = new Handler();
        }
        // Each call posts the same runnable again; stopCloseFragmentTimer removes every pending
        // copy at once.
        closeFragmentHandler.postDelayed(closeFragmentRunnable, 5000);
    }

    private Runnable closeFragmentRunnable = new Runnable() {
        @Override
        public void run() {
            // Example: success at t=0 and a tap at t=3000; at t=5000, 5000 >= 8000 fails and the
            // timer is reposted; at t=10000, 10000 >= 8000 holds and it continues, so the real
            // delay can reach almost 10 s.
            if (System.currentTimeMillis() >= lastTouch + 5000) {
                // inactivity timeout reached: continue as if the user tapped continue.
                Log.d(TAG, "closeFragmentRunnable called System.currentTimeMillis():" + System.currentTimeMillis() + " lastTouch : " + lastTouch+ "isUserListSync:" + isUserListSync);
                if(!isUserListSync){
                    handler.onSuccessContinueClicked(isUserListSync, personId, isUserListSync);
                }else{
                    if (handler != null) {
                        handler.onSuccessContinueClicked(isUserListSync, personId, isUserListSync);
                        getActivity().onBackPressed();
                    }
                }
            } else {
                Log.d(TAG, "closeFragmentRunnable:" + System.currentTimeMillis() + " lastTouch : " + lastTouch);
                // re-start closeFragmentRunnable timer to check 5 second inactivity.
                startCloseFragmentTimer();
            }
        }
    };

    @Override
    public void stopCloseFragmentTimer() {
        if (closeFragmentHandler != null) {
            Log.d(TAG, "STOP timer: sync close timer");
            closeFragmentHandler.removeCallbacks(closeFragmentRunnable);
        }
    }
}
