/*
 * Runs a time clock management screen that shows a list of options (sign out, network settings,
 * software update, database upload, system settings) or a response panel with a message, an icon
 * and result buttons. onCreateView binds the views and sets fonts. onResume attaches touch
 * listeners and starts a 30 second inactivity timer. Each ACTION_DOWN on a bound view is routed by
 * view id to the handler supplied through addViewToHandler. The TimeClockManagementView callbacks
 * (onProgress, onSuccess, onFailure, onDeviceIdMissing) hide mItemLayout and show mResponseLayout.
 * resetLayout, button21 and onResume switch back to the list.
 */
package com.lanletro.empire.empirefragments;

import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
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
import com.lanletro.empire.empireactivities.EmpireLanding;
import com.lanletro.empire.events.FragmentEvent;
import com.lanletro.empire.models.Zone;
import com.lanletro.empire.presenter.PresenterFactory;
import com.lanletro.empire.presenter.ViewFactory;
import com.lanletro.empire.presenter.ViewFlavor;
import com.lanletro.empire.presenter.ViewFlavors;
import com.lanletro.empire.utils.FingerprintRegistrationProcess;
import com.lanletro.empire.utils.FontUtils;
import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.views.TimeClockManagementView;

/**
 * <h1>TimeClockManagementFragment.java</h1>
 *
 * This is the main time clock management fragment. Includes options for
 * connecting to an access point and uploading data to server.
 *
 */

@ViewFlavor(viewFlavor = ViewFlavors.Empire)
public class TimeClockManagementFragment extends AppBaseFragment
        implements TimeClockManagementView, View.OnTouchListener {

    /**
     * Also used to build the value passed to setFromFragment in onTouch, so changing it changes
     * that value too.
     */
    private static final String TAG = "TimeClockManagement";

    /**
     * Null until addViewToHandler runs; every handler-driven touch case and closeFragment check it
     * first, so they do nothing before it is set.
     */
    TimeClockManagementHandler handler;

    TextView mHeader; //Header text

    private LinearLayout mSignOut;                          //Sign out layout
    private RelativeLayout mNetworkSettings;                //Network settings layout
    private RelativeLayout mUpdateSoftware;                 //Update settings layout
    private RelativeLayout mUploadDatabase;                 //Upload database layout
    private ImageView mBack;                                //Back button

    private RelativeLayout mButtonLayout1;                  //Cancel button layout
    private LinearLayout mButtonLayout2;                    //Retry button layout
    private RelativeLayout mButtonLayout21;            //Cancel button
    private RelativeLayout mButtonLayout22;             //Retry button
    private View mTextButtonDivider;                        //Cancel button divider

    private TextView mSignOutText;                          //Sign out text view
    private TextView mNetworkSettingsText;                  //Network settings text view
    private TextView mUpdateSoftwareText;                   //Update software text view
    private TextView mUploadDatabaseText;                   //Upload database text view
    private TextView mButtonText;                           //Cancel button text
    private TextView mButtonText1;                          //Retry button text1
    private TextView mButtonText2;                          //Retry button text2

    private TextView mManageText1;                            //First line of management text
    private TextView mManageText2;                            //Second line of management text
    private TextView mManageText3;                            //Third line of management text

    private RelativeLayout mResponseLayout;                 // Response layout
    private RelativeLayout mItemLayout;                     // Item layout
    private TextView mResponseText;                         //Response text view
    private ImageView mResponseIcon;                        //Response icon

    private RelativeLayout mSystemSettings;                 //System settings layout


    /**
     * Non-null only between a startProgress that built the animation and the next stopProgress;
     * startProgress uses this to avoid rebuilding a running animation.
     */
    private AnimationDrawable frameAnimation;

/**************************************************************************************************
 * Called when creating the fragment
 *
 ***************************************************************************************************/

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the returned view is handed back to the fragment
        // framework rather than added to container here.
        View rootView = inflater.inflate(R.layout.time_clock_management, container, false);

        mSignOut = (LinearLayout) rootView.findViewById(R.id.sign_out_layout);
        mNetworkSettings = (RelativeLayout) rootView.findViewById(R.id.network_settings_layout);
        mUpdateSoftware = (RelativeLayout) rootView.findViewById(R.id.update_software_layout);
        mUploadDatabase = (RelativeLayout) rootView.findViewById(R.id.upload_database_layout);
        mBack = (ImageView) rootView.findViewById(R.id.back_bt);
        mHeader = (TextView) rootView.findViewById(R.id.header_text);
        mSignOutText = (TextView) rootView.findViewById(R.id.sign_out_text);
        mNetworkSettingsText = (TextView) rootView.findViewById(R.id.network_settings_txt);
        mUpdateSoftwareText = (TextView) rootView.findViewById(R.id.update_software_txt);
        mUploadDatabaseText = (TextView) rootView.findViewById(R.id.upload_database_txt);
        mSystemSettings = (RelativeLayout) rootView.findViewById(R.id.system_settings_layout);
        mManageText1 = (TextView) rootView.findViewById(R.id.manage1);
        mManageText2 = (TextView) rootView.findViewById(R.id.manage2);
        mManageText3 = (TextView) rootView.findViewById(R.id.manage3);

        mItemLayout = (RelativeLayout) rootView.findViewById(R.id.item_layout);
        mResponseLayout = (RelativeLayout) rootView.findViewById(R.id.response_layout);
        mResponseText = (TextView) rootView.findViewById(R.id.response_text);
        mResponseIcon = (ImageView) rootView.findViewById(R.id.response_icon);

        mButtonText = (TextView) rootView.findViewById(R.id.textButton);
        mButtonText1 = (TextView) rootView.findViewById(R.id.textButton1);
        mButtonText2 = (TextView) rootView.findViewById(R.id.textButton2);
        mTextButtonDivider = (View) rootView.findViewById(R.id.textButtonDivider);

        mButtonLayout1 = (RelativeLayout) rootView.findViewById(R.id.button_layout1);
        mButtonLayout2 = (LinearLayout) rootView.findViewById(R.id.button_layout2);
        mButtonLayout21 = (RelativeLayout) rootView.findViewById(R.id.button21);
        mButtonLayout22 = (RelativeLayout) rootView.findViewById(R.id.button22);




        initializePresenter();
        // Must run after the findViewById calls above, because it dereferences the bound text
        // views.
        setFonts();

        return rootView;
    }

/**************************************************************************************************
 * Called when resuming the fragment
 *
 ***************************************************************************************************/

    @Override
    public void onResume() {
        super.onResume();
        // closeFragmentHandler is created in onActivityCreated, which precedes onResume, so the
        // timer is normally posted here; onPause removes it again.
        startCloseFragmentTimer();
        // Only the option rows and back button get listeners here; the result buttons get theirs
        // from onSuccess, onFailure and onDeviceIdMissing.
        mBack.setOnTouchListener(this);
        mSignOut.setOnTouchListener(this);
        mNetworkSettings.setOnTouchListener(this);
        mUpdateSoftware.setOnTouchListener(this);
        mUploadDatabase.setOnTouchListener(this);
        mSystemSettings.setOnTouchListener(this);

        // Every resume returns to the option list, hiding any response panel left from before the
        // pause.
        mItemLayout.setVisibility(View.VISIBLE);
        mResponseLayout.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Seeds the inactivity clock so the first timer check measures from creation rather than
        // from zero.
        lastTouch =  System.currentTimeMillis();
        closeFragmentHandler = new Handler();
    }

/**************************************************************************************************
 * Called when the fragment is paused
 *
 ***************************************************************************************************/

    @Override
    public void onPause() {
        // Removing the pending runnable before super.onPause keeps closeFragment from firing while
        // the fragment is not in the foreground.
        stopCloseFragmentTimer();
        super.onPause();
    }

/**************************************************************************************************
 * Called when the fragment is destroyed
 *
 ***************************************************************************************************/

    @Override
    public void onDestroy() {
        super.onDestroy();
    }



/**************************************************************************************************
 * Set fonts for the appropriate text
 *
 ***************************************************************************************************/


    private void setFonts() {
        final Typeface mediumFont = FontUtils.getGothamMedium(getContext());
        final Typeface bookFont = FontUtils.getGothamBook(getContext());
        final Typeface boldFont = FontUtils.getGothamBold(getContext());

        // Header and sign-out label use bold, option labels and the response message use book, and
        // the three management lines use medium.
        mHeader.setTypeface(boldFont);
        mSignOutText.setTypeface(boldFont);
        mNetworkSettingsText.setTypeface(bookFont);
        mUpdateSoftwareText.setTypeface(bookFont);
        mUploadDatabaseText.setTypeface(bookFont);
        mResponseText.setTypeface(bookFont);

        mManageText1.setTypeface(mediumFont);
        mManageText2.setTypeface(mediumFont);
        mManageText3.setTypeface(mediumFont);
    }



/**************************************************************************************************
 * Set the View into the TimeClockManagementHandler
 *
 ***************************************************************************************************/

    @Override
    public void addViewToHandler(TimeClockManagementHandler handler) {
        // Stores the handler that the touch cases call; until this runs, those cases and
        // closeFragment do nothing.
        this.handler = handler;
    }



 /**************************************************************************************************
 * Called when a successful attempt was made
 * Provide a success message in the response text view
 * Display "Finish" button
 *
 ***************************************************************************************************/


    @Override
    public void onSuccess(String success) {
        // Swaps the list for the response panel and shows the green success icon with the message
        // text.
        mItemLayout.setVisibility(View.GONE);
        mResponseLayout.setVisibility(View.VISIBLE);
        mResponseText.setText(success);
        mResponseIcon.setVisibility(View.VISIBLE);
        mResponseIcon.setBackground(getResources().getDrawable(R.drawable.success_large_green));

        // Shows the single-button row, labelled Finish; the Finish label is what later lets
        // button_layout1 reset the layout in onTouch.
        mButtonLayout1.setVisibility(View.VISIBLE);
        mButtonLayout2.setVisibility(View.GONE);
        mButtonText.setText(getString(R.string.finish));

        // resolveAttribute fills the TypedValue, and its resourceId is used as a color resource,
        // so the text and divider colours follow the current theme attribute.
        TypedValue appTextColor = new TypedValue();
        resolveAttribute(appTextColor, R.attr.app_text_color);
        mButtonText.setTextColor(getResources().getColor(appTextColor.resourceId));

        TypedValue appPinnumberDivider = new TypedValue();
        resolveAttribute(appPinnumberDivider, R.attr.pinpad_divider);
        mTextButtonDivider.setBackgroundColor(getResources().getColor(appPinnumberDivider.resourceId));

        // Only the single button reacts; the two-button row is hidden and its container listener
        // cleared.
        mButtonLayout1.setOnTouchListener(this);
        mButtonLayout2.setOnTouchListener(null);
    }

/**************************************************************************************************
 * Called when a failed attempt was made
 * Provide a failure message in the response text view
 * Display "Cancel" and "Retry" buttons
 *
 ***************************************************************************************************/

    @Override
    public void onFailure(String failure) {
        // Same panel as onSuccess but with the red failure icon and the two-button row.
        mItemLayout.setVisibility(View.GONE);
        mResponseLayout.setVisibility(View.VISIBLE);
        mResponseText.setText(failure);
        mResponseIcon.setVisibility(View.VISIBLE);
        mResponseIcon.setBackground(getResources().getDrawable(R.drawable.failure_large_red));

        mButtonLayout1.setVisibility(View.GONE);
        mButtonLayout2.setVisibility(View.VISIBLE);

        // Disables the single button and enables button21, which goes back to the list, and
        // button22, which retries the database upload.
        mButtonLayout1.setOnTouchListener(null);
        mButtonLayout21.setOnTouchListener(this);
        mButtonLayout22.setOnTouchListener(this);
    }

/**************************************************************************************************
 * Called when some progress is made
 * Provide a progress message in the progress text view
 * The "Cancel" button is prepared but kept hidden
 *
 ***************************************************************************************************/

    @Override
    public void onProgress(String progress) {
        // Replaces the response text with the progress message without changing the icon, so an
        // animation from startProgress keeps showing.
        mItemLayout.setVisibility(View.GONE);
        mResponseLayout.setVisibility(View.VISIBLE);
        mResponseText.setText(progress);


        mButtonLayout1.setVisibility(View.VISIBLE);
        mButtonLayout2.setVisibility(View.GONE);
        mButtonText.setText(getString(R.string.cancel));
        // Cancel text and divider use a fixed light gray instead of the theme colours that
        // onSuccess resolves.
        mButtonText.setTextColor(getResources().getColor(R.color.font_text_light_gray));
        mTextButtonDivider.setBackgroundColor(getResources().getColor(R.color.font_text_light_gray));

        // Both button rows lose their listeners, so no result button reacts while progress is
        // shown.
        mButtonLayout1.setOnTouchListener(null);
        mButtonLayout2.setOnTouchListener(null);

        mButtonLayout1.setVisibility(View.GONE);

    }

/**************************************************************************************************
 * When starting the progress animation
 *
 ***************************************************************************************************/

    @Override
    public void startProgress() {
        // Repeated calls while an animation is running do nothing; a new one is built only after
        // stopProgress clears frameAnimation.
        if(frameAnimation == null) {
            TypedValue progressAnimation = new TypedValue();
            resolveAttribute(progressAnimation, R.attr.progress_animation);
            mResponseIcon.setVisibility(View.VISIBLE);
            mResponseIcon.setBackground(getResources().getDrawable(progressAnimation.resourceId));
            mResponseIcon.bringToFront();
            // The cast requires the theme attribute progress_animation to resolve to an
            // AnimationDrawable, since the drawable set as background is read back here.
            frameAnimation = (AnimationDrawable) mResponseIcon.getBackground();

            frameAnimation.start();
        }
    }

/**************************************************************************************************
 * When stopping the progress animation
 *
 ***************************************************************************************************/

    @Override
    public void stopProgress() {
        // Safe to call when no animation is running; clearing the field lets the next
        // startProgress build a fresh animation.
        if(frameAnimation == null) return;
        frameAnimation.stop();
        frameAnimation = null;
    }


    @Override
    public void onDeviceIdMissing(String message) {
        // Shows the message with the failure icon and the two-button row, so Retry (button22)
        // again calls handler.onUploadDatabase.
        mItemLayout.setVisibility(View.GONE);
        mResponseLayout.setVisibility(View.VISIBLE);
        mResponseText.setText(message);
        mResponseIcon.setVisibility(View.VISIBLE);
        mResponseIcon.setBackground(getResources().getDrawable(R.drawable.failure_large_red));

        mButtonLayout1.setVisibility(View.GONE);
        mButtonLayout2.setVisibility(View.VISIBLE);
        mButtonLayout1.setOnTouchListener(null);
        mButtonLayout21.setOnTouchListener(this);
        mButtonLayout22.setOnTouchListener(this);
    }


   @Override
    public void closeFragment() {
       // Without a handler the method returns before clearing any flags, so the timer firing
       // before addViewToHandler has no effect.
       if(handler == null){
           return;
       }
        // The registration and admin-session flags are cleared before the detach and activity
        // checks. They are cleared even when the method then returns early, the admin flag only
        // while an activity is attached.
        FingerprintRegistrationProcess.getInstance().setRegistrationInProgress(false);
       if (getActivity() != null) {
           ((EmpireLanding)getActivity()).setAdminSession(false);
       }

       Log.d(TAG, "closeFragment");
       // A fragment already detaching or being removed does not publish a second hide event.
       if(isDetached() || isRemoving() ) {
           return;
       }

       if ( getActivity() == null ) {
           Log.d(TAG, "getActivity is null");
           return;
       }

        if(getActivity().getSupportFragmentManager().getFragments() == null ) {
            return;
        }
        // The event asks for a fragment in the Main zone to be hidden (show false), with back
        // navigation allowed and the full fragment width.
        FragmentEvent fragmentEvent = new FragmentEvent();
        fragmentEvent.setShow(false);
        fragmentEvent.setAllowBack(true);
        fragmentEvent.setZone(Zone.Main);
        fragmentEvent.setFragmentSize(getContext().getResources().getDimensionPixelSize(R.dimen.full_fragment_width));
        // If ViewFactory cannot build the view, the exception is only printed and no event is
        // published, so the screen stays open.
        try {
            fragmentEvent.setFragment((AppBaseFragment) ViewFactory.INSTANCE.getView(TimeClockManagementView.class));
            PresenterFactory.INSTANCE.publishEvent(fragmentEvent);
        } catch (IllegalAccessException iallgaEx ) {
        iallgaEx.printStackTrace();
        } catch (java.lang.InstantiationException instEx) {
            instEx.printStackTrace();
        }

    }

    @Override
    public void removeAllFragments() {
        Log.d(TAG, "removeAllFragments");
        // Requires an attached activity; getActivity is dereferenced without a null check.
        FragmentManager fm= getActivity().getSupportFragmentManager();
        // Pop from the top so the index stays valid as the stack shrinks
        for(int i = fm.getBackStackEntryCount() - 1; i >= 0; i--){
            Log.d(TAG, "stack: "+fm.getBackStackEntryAt(i).toString());
                fm.popBackStackImmediate();
        }
    }


    private long lastTouch;
    private Handler closeFragmentHandler;


    /**
     * Posts one check 30 000 ms ahead; each call adds another pending post, and
     * stopCloseFragmentTimer's removeCallbacks removes all of them.
     */
    private void startCloseFragmentTimer(){
        Log.d(TAG, "START timer: pinlayout close timer");
        if(closeFragmentHandler != null) {
            closeFragmentHandler.postDelayed(closeFragmentRunnable, 30 * 1000);
        }
    }

    public void stopCloseFragmentTimer(){
        if(closeFragmentHandler != null) {
            Log.d(TAG, "STOP timer: pinlayout close timer");
            closeFragmentHandler.removeCallbacks(closeFragmentRunnable);
        }
    }

    /**
     * Called after every ACTION_DOWN on a view using this listener, so any touch restarts the 30
     * second idle window.
     */
    private void resetLastTouch () {
        lastTouch = System.currentTimeMillis();
    }

    /**
     * Closes only after more than 30 s without a touch. Otherwise it checks again 30 s later.
     * Example: timer posted at t=0 with lastTouch=0 and a touch at t=10000; at t=30000, 30000 >
     * 40000 fails and it reschedules; at t=60000, 60000 > 40000 holds and it closes.
     */
    private Runnable closeFragmentRunnable = new Runnable() {
        @Override
        public void run() {
            // The strict comparison means a touch exactly 30 000 ms earlier still reschedules
            // rather than closing.
            if(System.currentTimeMillis() > lastTouch + 30*1000) {
                Log.d(TAG, "System.currentTimeMillis():" + System.currentTimeMillis() + " lastTouch : "+ lastTouch);
                closeFragment();
            } else {
                Log.d(TAG, "closeFragmentRunnable:" + System.currentTimeMillis() + " lastTouch : "+ lastTouch);
                startCloseFragmentTimer();
            }
        }
    };


    @Override
    public Class<? extends BaseView> getViewInterface() {
        // Identifies this fragment by its view interface, the same class closeFragment passes to
        // ViewFactory.
        return TimeClockManagementView.class;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Log.d(TAG, "onTouch");
        // Only ACTION_DOWN is acted on, so an option fires as soon as the finger lands, not on
        // release.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                switch(v.getId()) {
                    case R.id.sign_out_layout:
                        Log.d(TAG, "signout_layout");
                        // The activity is recreated before closeFragment is called. closeFragment
                        // checks getActivity for null before casting it.
                        getActivity().recreate();
                        closeFragment();
                        break;
                    case R.id.network_settings_layout:
                        // The idle timer is stopped before leaving for network settings, so the
                        // screen is not closed in the background, and the activity is told the
                        // navigation came from this screen.
                        if(handler!=null) {
                            stopCloseFragmentTimer();
                            ((EmpireLanding) getActivity()).setFromFragment(TAG + "Fragment");
                            handler.onNetworkSettingsSelected();
                        }
                        break;
                    case R.id.update_software_layout:
                        if(handler != null) {
                            handler.onUpdateSoftware();
                        }
                        break;
                    case R.id.upload_database_layout:
                        if(handler != null) {
                            handler.onUploadDatabase();
                        }
                        break;
                    // The back button works only after a handler is set, although it does not call
                    // the handler.
                    case R.id.back_bt:
                        if(handler != null) {
                            getActivity().onBackPressed();
                        }
                        break;
                    case R.id.system_settings_layout:
                        if(handler != null) {
                            handler.onSystemSettings();
                        }
                        break;
                    // Returns to the option list without calling the handler, discarding the
                    // failure panel.
                    case R.id.button21:
                        mItemLayout.setVisibility(View.VISIBLE);
                        mResponseLayout.setVisibility(View.GONE);
                        break;
                    // Retries the upload from the failure panel; this button is also shown by
                    // onDeviceIdMissing.
                    case R.id.button22:
                        if(handler != null) {
                            handler.onUploadDatabase();
                        }
                        break;
                    // Compares the label text to decide the action: Finish (set by onSuccess)
                    // returns to the list, while Cancel (set by onProgress) does nothing here.
                    case R.id.button_layout1:
                        if(!mButtonText.getText().toString().equals(getString(R.string.cancel))) {
                            resetLayout();
                        }
                        break;
                    default:
                        break;
                }
                resetLastTouch();
                // Returning false leaves the event to the view's own touch handling.
                return false;
            default:
                break;
        }
        return false;
    }

    /**
     * Repeats onResume's listener setup and switch to the list, but does not restart the timer or
     * touch the result buttons.
     */
    private void resetLayout() {
        mBack.setOnTouchListener(this);
        mSignOut.setOnTouchListener(this);
        mNetworkSettings.setOnTouchListener(this);
        mUpdateSoftware.setOnTouchListener(this);
        mUploadDatabase.setOnTouchListener(this);
        mSystemSettings.setOnTouchListener(this);

        mItemLayout.setVisibility(View.VISIBLE);
        mResponseLayout.setVisibility(View.GONE);

    }
}
