/*
 * Runs a full-screen landing activity that splits its layout into named zones (main overlay,
 * control panel, extended left section, full-screen overlay) and shows or hides them for an
 * EmpireLandingHandler supplied through addHandlerToView. Touches on its own controls come to one
 * onTouch method, which dispatches by view id to support-panel toggling or to the handler. A
 * single AnimationDrawable field marks whether the loading screen is up, and a restore flag lets
 * the support panel hide the main overlay and bring it back later. onBackPressed reads fragment
 * back-stack entry names to set admin and department-transfer flags, widen the main zone, or
 * swallow the press. onCreate applies the product theme before inflating the layout, registers a
 * USB permission receiver that onDestroy unregisters, and starts a chain of runtime permission
 * requests that continues in onRequestPermissionsResult.
 */
package com.lanletro.empire.empireactivities;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanletro.empire.AppContext;
import com.lanletro.empire.Device;
import com.lanletro.empire.R;
import com.lanletro.empire.activities.AppBaseFragmentActivity;
import com.lanletro.empire.database.DeviceDaoController;
import com.lanletro.empire.events.IdleScreenEvent;
import com.lanletro.empire.interfaces.FragmentHandlerInterface;
import com.lanletro.empire.interfaces.OnTouchInterface;
import com.lanletro.empire.model.PunchSourceEnum;
import com.lanletro.empire.models.Zone;
import com.lanletro.empire.presenter.PresenterFactory;
import com.lanletro.empire.presenter.ViewFlavor;
import com.lanletro.empire.presenter.ViewFlavors;
import com.lanletro.empire.receivers.USBBroadcastReceiver;
import com.lanletro.empire.utils.AnimationUtils;
import com.lanletro.empire.utils.Constants;
import com.lanletro.empire.utils.FingerprintRegistrationProcess;
import com.lanletro.empire.utils.FontsOverride;
import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.views.EmpireLandingView;

import java.util.List;
import java.util.Locale;

/**
 * Implements EmpireLandingView for the handler and acts as the touch listener for its own
 * controls, so every listener registration below passes this.
 */
@ViewFlavor(viewFlavor = ViewFlavors.Empire)
public class EmpireLanding extends AppBaseFragmentActivity implements EmpireLandingView, View.OnTouchListener, FragmentHandlerInterface, OnTouchInterface {
    private static final String TAG = "EmpireLanding";
    /**
     * Stays null until addHandlerToView runs; every use below checks for null first.
     */
    private EmpireLandingHandler handler;
    private RelativeLayout mStartImageLayout;
    private ImageView mBackButton;
    private FrameLayout dialog_background;
    private TextView textNumber_text, email_id_text, phone_number_text;

    private RelativeLayout mSupportButton;
    private RelativeLayout mSettingsButton;
    private ImageView mSupportButtonBackground;
    private RelativeLayout mSupportButtonLayout;
    private RelativeLayout baseOverlay;
    private RelativeLayout fullOverlay;
    private RelativeLayout controlPanel;
    private RelativeLayout progressLayout;
    private RelativeLayout supportLayout;
    private RelativeLayout mAdminButtonLayout;
    private TextView progressText;
    private ImageView progressImage;
    /**
     * setFromFragmentActivity and setFromFragment both write this same field.
     */
    private String fromFragment;
    /**
     * Non-null exactly while the loading screen is shown, so it doubles as the showing flag for
     * showProgress and hideProgress.
     */
    private AnimationDrawable frameAnimation;
    private RelativeLayout extendedLayout;
    private RelativeLayout empireLayout;
    private String selectedLayout;
    USBBroadcastReceiver usbBroadcastReceiver;
    /**
     * Cleared on every onResume, so a true value lasts only until the activity next resumes.
     */
    private boolean cameraStopped;
    boolean fromDepartmentTransfer = false;
    /**
     * True only when showSupport hid a visible main overlay, telling hideSupport to make it
     * visible again.
     */
    private boolean restore = false;
    /**
     * Read and written through the view interface; onBackPressed clears it when leaving an admin
     * screen that sits directly above a PIN screen.
     */
    private boolean isAdminSession = false;
    /**
     * Set by onBackPressed when the press returns to an admin-related screen, and never cleared
     * inside this class except through setAdminInSession.
     */
    private boolean adminInSession = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.getWindow().getDecorView().setSystemUiVisibility(View.GONE);

        ((AppContext)AppContext.getAppContext()).setCustomKeyboard();

        // The theme must be set before setContentView so the inflated views resolve its
        // attributes; at this point progressImage is still null, so updateProductTypeUI changes
        // the theme only and skips the drawables.
        setProductTypeAppearance();

        setContentView(R.layout.empire_landing);

        empireLayout = (RelativeLayout) findViewById(R.id.empire_layout);
        extendedLayout = (RelativeLayout) findViewById(R.id.extended_layout);
        supportLayout = (RelativeLayout) findViewById(R.id.supportLayout);
        // Inflates the support panel's contents into its container; hideSupport below then hides
        // it, so the screen starts with support closed.
        getLayoutInflater().inflate(R.layout.support_layout, supportLayout, true);
        baseOverlay = (RelativeLayout) findViewById(R.id.baseOverlay);
        fullOverlay = (RelativeLayout) findViewById(R.id.fullOverlay);
        controlPanel = (RelativeLayout) findViewById(R.id.controlPanel);
        progressLayout = (RelativeLayout) findViewById(R.id.progressLayout);
        progressImage = (ImageView) findViewById(R.id.progressImage);
        progressText = (TextView) findViewById(R.id.progressText);
		mBackButton = ((ImageView)findViewById(R.id.back));
        mSupportButton = (RelativeLayout) findViewById(R.id.button_layout);
        mSettingsButton = (RelativeLayout) findViewById(R.id.button_layout_settings);
        mSupportButtonBackground = (ImageView) findViewById(R.id.button_background);
        mStartImageLayout = (RelativeLayout)findViewById(R.id.touch_image_layout);
        mSupportButtonLayout = (RelativeLayout)findViewById(R.id.supportButtonLayout);
        dialog_background = (FrameLayout)findViewById(R.id.dialog_background);
        textNumber_text = (TextView)findViewById(R.id.textNumber_text);
        email_id_text = (TextView)findViewById(R.id.email_id_text);
        phone_number_text = (TextView)findViewById(R.id.phone_number_text);

        // restore is still false here, so this only hides the panel and leaves the main overlay
        // alone.
        hideSupport();
        mBackButton.setOnTouchListener(this);
        progressLayout.setOnTouchListener(this);
        mSupportButton.setOnTouchListener(this);
        mSettingsButton.setOnTouchListener(this);
        mSupportButtonLayout.setOnTouchListener(this);
        // Clears any placeholder text from the layout so an empty loading screen shows only the
        // animation.
        progressText.setText("");
        // Registers the receiver of the answers to the readers' USB permission requests.
        usbBroadcastReceiver = new USBBroadcastReceiver();
        IntentFilter usbPermissions = new IntentFilter("com.zk.android.usb.USB_PERMISSION");
        usbPermissions.addAction("com.zk.android.usb.USB_SILKID_PERMISSION");
        registerReceiver(usbBroadcastReceiver, usbPermissions);
        super.onCreate(savedInstanceState);
        extendedLayout.setVisibility(View.GONE);
        // The control panel is launched only if addHandlerToView has already supplied a handler by
        // this point.
        if(handler != null)
            handler.launchControlPanel();

        resetFlags();
        // The first child of the content frame is the root of empire_landing, so the font override
        // walks the whole inflated tree.
        ViewGroup viewGroup = (ViewGroup) ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
        FontsOverride.applyFont(viewGroup);
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // getMemoryClass reports the per-app heap limit in megabytes; it is only logged.
        int memoryClass = activityManager.getMemoryClass();
        Log.v(TAG, "memoryClass:" + Integer.toString(memoryClass));
        // Despite the name, this only makes the support button background 20% opaque.
        setFonts();
        // request runtime permissions
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The permission chain starts only when coarse location is missing, and
            // requestAppPermissions begins the chain with the location request.
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestAppPermissions();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Pushes the new configuration, including locale, into the base context's resources so
        // strings loaded later use it.
        getBaseContext().getResources().updateConfiguration(newConfig,getBaseContext().getResources().getDisplayMetrics());
        Log.d(TAG, "onConfigurationChanged locale:" + newConfig.locale);
        if (newConfig.locale == Locale.UK) {
            Log.d(TAG, "onConfigurationChanged language: UK");
        }else if (newConfig.locale == Locale.US) {
            Log.d(TAG, "onConfigurationChanged language: US");
        }
        Log.d(TAG, "onConfigurationChanged language: " + Locale.getDefault().getDisplayLanguage());
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "language: " + Locale.getDefault().getLanguage());

        // Only a CANADA region, compared without case, swaps in the alternative support texts; a
        // null device or region keeps whatever the layout defines.
        Device device = DeviceDaoController.getInstance().getDevice();
        if (device != null) {
            String region = device.getRegion();
            if (region != null && region.equalsIgnoreCase(Constants.REGION.CANADA.name())) {
                textNumber_text.setText(getString(R.string.text_canada_number));
                email_id_text.setText(getString(R.string.support_canada_email_address));
                phone_number_text.setText(getString(R.string.support_canada_phone_number));
            }
        }

        // Leaves cameraStopped false after every resume, whatever it was before.
        if (isCameraStopped()) {
            setCameraStopped(false);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in onCreate; the receiver is registered once per activity
        // instance.
        unregisterReceiver(usbBroadcastReceiver);
        super.onDestroy();
    }

    private void resetFlags() {
        fromDepartmentTransfer = false;
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed");
        FragmentManager fm = getSupportFragmentManager();
        // The loop inspects entry names (their toString) to decide whether to pop normally, pop
        // after setting flags, or consume the press without popping.
        int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
        Log.d(TAG, "backStackCount: " + backStackCount);
        for (int i = 0; i < backStackCount; i++) {
            getSupportFragmentManager().getBackStackEntryAt(i).getId();
            Log.d(TAG, "stack: " + fm.getBackStackEntryAt(i).toString());
            // This block always looks at the same entry (second from the top), so it either
            // matches and breaks on the first pass or never matches. Example: stack [Pin,
            // AdminMenuDashboard, UserDetail] has count 3; at i=0 entry 1 matches, adminInSession
            // becomes true, the loop breaks and the top entry is popped.
            if(backStackCount >= 3) {
                Log.d(TAG, "fm.getBackStackEntryAt(backStackCount-1): " + fm.getBackStackEntryAt(backStackCount-1));
                if(fm.getBackStackEntryAt(backStackCount-2).toString().contains("AdminMenuDashboardFragment")
                        || fm.getBackStackEntryAt(backStackCount-2).toString().contains("UserDetailFragment")){
                    adminInSession = true;
                    break;
                } else if (fm.getBackStackEntryAt(backStackCount-2).toString().contains("UsersListFragment")) {
                    adminInSession = true;
                    // Returning to the users list or punch options also widens the main zone back
                    // to full width before the pop.
                    setZoneSize(AppContext.getAppContext().getResources().getDimensionPixelSize(R.dimen.full_fragment_width), Zone.Main);
                    break;
                } else if (fm.getBackStackEntryAt(backStackCount-2).toString().contains("PunchOptionsFragment")) {
                    adminInSession = true;
                    setZoneSize(AppContext.getAppContext().getResources().getDimensionPixelSize(R.dimen.full_fragment_width), Zone.Main);
                    break;
                }

            }
            // Any DepartmentTransfer entry in the stack, at any depth, sets the flag and widens
            // the main zone; the loop keeps going afterwards.
            if (fm.getBackStackEntryAt(i).toString().contains("DepartmentTransferFragment")) {
                fromDepartmentTransfer = true;
                setZoneSize(AppContext.getAppContext().getResources().getDimensionPixelSize(R.dimen.full_fragment_width), Zone.Main);
            }
            // A firmware-update screen pushed directly over a PIN screen consumes the back press
            // without popping anything.
            if(i > 0 && fm.getBackStackEntryAt(i).toString().contains("UpdateFirmwareFragment")){
                Log.d(TAG, "stack: " + fm.getBackStackEntryAt(i-1).toString());
                if(fm.getBackStackEntryAt(i-1).toString().contains("PinFragment")){
                    return;
                }
            }
            if(i > 0 && fm.getBackStackEntryAt(i).toString().contains("TimeClockManagementFragment")){
                Log.d(TAG, "stack: " + fm.getBackStackEntryAt(i-1).toString());
                if(fm.getBackStackEntryAt(i-1).toString().contains("PinFragment")){
                    return;
                }
            }
            // For TimeClockManagement the PIN case has already returned above, so the PIN branch
            // here is reached only for AdminMenuDashboard. Example: [Pin, AdminMenuDashboard] pops
            // with the admin session cleared; with the dashboard at index 0 nothing is popped.
            if(fm.getBackStackEntryAt(i).toString().contains("TimeClockManagementFragment") || fm.getBackStackEntryAt(i).toString().contains("AdminMenuDashboardFragment")){
                if (i == 0){
                    // When an admin screen is the bottom entry, the press is consumed after
                    // marking fingerprint registration in progress and ending the admin session.
                    FingerprintRegistrationProcess.getInstance().setRegistrationInProgress(true);
                    setAdminSession(false);
                    return;
                }
                Log.d(TAG, "stack: " + fm.getBackStackEntryAt(i-1).toString());
                if (fm.getBackStackEntryAt(i-1).toString().contains("PinFragment")) {
                    setAdminSession(false);
                    super.onBackPressed();
                    return;
                }

            }

        }

        // Reached when no rule returned early, including after the break from the second-from-top
        // check.
        super.onBackPressed();
    }


    /**
     * Not called anywhere in this class. popBackStackImmediate(null, INCLUSIVE) removes every
     * entry, so the count becomes zero after the first pass and the loop ends; the published event
     * then asks for the touch image.
     */
    private void removeAllFragments(FragmentManager fm) {
        for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
            Log.d(TAG, "pop all fragments from stack: " + fm.getBackStackEntryAt(i).toString());
            fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        IdleScreenEvent event = new IdleScreenEvent();
        event.setShowTouchImage(true);
        PresenterFactory.INSTANCE.publishEvent(event);
    }

    private void setFonts(){
        mSupportButtonBackground.setAlpha(.2f);
    }

	@Override
    public Class<? extends BaseView> getViewInterface() {
        return EmpireLandingView.class;
    }

    /**
     * Drops the runnable once the activity is destroyed; any exception thrown while posting it is
     * caught and ignored.
     */
    @Override
    public void safeRunOnUIThread(Runnable runnable) {
        try{
            if(!isDestroyed()){
                runOnUiThread(runnable);
            }
        }
        catch(Exception ex){

        }
    }

    @Override
    public void addHandlerToView(EmpireLandingHandler handler) {
        this.handler = handler;
    }

    /**
     * Each zone is checked on its own, and only the main overlay animates, sliding in from the
     * right; an unknown zone does nothing.
     */
    @Override
    public void showZone(Zone zone) {
        if(zone == Zone.Main){
            baseOverlay.startAnimation(AnimationUtils.inFromRightAnimation());
            baseOverlay.setVisibility(View.VISIBLE);
        }
        if(zone == Zone.ControlPannel){
            controlPanel.setVisibility(View.VISIBLE);
        }
        if(zone == Zone.ExtendedLeftSection){
            extendedLayout.setVisibility(View.VISIBLE);
        }
        if(zone == Zone.FullScreen){
            fullOverlay.setVisibility(View.VISIBLE);
            Log.d(TAG, "showZone FullScreen");
        }
    }

    @Override
    public void hideZone(Zone zone) {
        // The main overlay slides out to the left; its visibility is set to GONE immediately, at
        // the same time the animation starts.
        if(zone == Zone.Main){
            baseOverlay.startAnimation(AnimationUtils.outToLeftAnimation());
            baseOverlay.setVisibility(View.GONE);
        }
        if(zone == Zone.ControlPannel){
            controlPanel.setVisibility(View.GONE);
        }
        if(zone == Zone.ExtendedLeftSection){
            extendedLayout.setVisibility(View.GONE);
        }
        if(zone == Zone.FullScreen){
            fullOverlay.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the container id a fragment should be placed in; Main maps to fullPanel rather than
     * the baseOverlay view itself, and an unknown zone gives 0.
     */
    @Override
    public int getZoneId(Zone zone) {
        if(zone == Zone.Main){
            Log.d(TAG, "showZone getZoneId: Main");
            return R.id.fullPanel;
        }
        if(zone == Zone.ControlPannel){
            return R.id.controlPanel;
        }
        if(zone == Zone.ExtendedLeftSection){
            return R.id.extended_layout;
        }
        if(zone == Zone.FullScreen){
            Log.d(TAG, "showZone getZoneId: FullScreen");
            return R.id.fullOverlay;
        }
        return 0;
    }

    /**
     * Only the main zone can be resized; the size is a pixel width, and other zones are ignored.
     */
    @Override
    public void setZoneSize(int size, Zone zone) {
        if(zone == Zone.Main){
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)baseOverlay.getLayoutParams();
            params.width = size;
            baseOverlay.setLayoutParams(params);
        }
    }

    @Override
    public void showProgress() {
        // A second call while the loading screen is up returns early, so an earlier text is not
        // replaced until hideProgress runs.
        if(frameAnimation != null)
            return;
        progressText.setText("");
        progressLayout.setVisibility(View.VISIBLE);
        progressImage.bringToFront();
        // The animation is the progressImage background, assigned from the theme in
        // updateProductTypeUI.
        frameAnimation = (AnimationDrawable) progressImage.getBackground();
        frameAnimation.start();
    }

    @Override
    public void showProgress(final String text) {
        if(frameAnimation != null)
            return;
        progressLayout.setVisibility(View.VISIBLE);
        progressImage.bringToFront();
        progressText.setText(text);
        frameAnimation = (AnimationDrawable) progressImage.getBackground();
        frameAnimation.start();
    }

    @Override
    public void hideProgress() {
        // Calling this without a matching showProgress does nothing.
        if(frameAnimation == null)
            return;
        progressText.setText("");
        progressLayout.setVisibility(View.GONE);
        frameAnimation.stop();
        frameAnimation = null;
    }

    @Override
    public void showSupport() {
        supportLayout.setVisibility(View.VISIBLE);
        if(baseOverlay.getVisibility() == View.VISIBLE){
            baseOverlay.setVisibility(View.GONE);
            restore = true;
        } else {
            restore = false;
        }
    }

    @Override
    public void hideSupport() {
        supportLayout.setVisibility(View.GONE);
        if(restore){
            baseOverlay.setVisibility(View.VISIBLE);
            restore = false;
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showStartLayout() {
        mStartImageLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideTouchLayout() {
        mStartImageLayout.setVisibility(View.GONE);
    }

    @Override
    public void showBottomLayout() {
        mSupportButtonLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideBottomLayout() {
        mSupportButtonLayout.setVisibility(View.GONE);
    }

    /**
     * Turning touch off clears only the idle-screen listener; baseOverlay keeps its listener and
     * goes on consuming touches.
     */
    @Override
    public void setIdleScreenTouchable(boolean isTouchable) {
        if(isTouchable) {
            empireLayout.setOnTouchListener(this);
            baseOverlay.setOnTouchListener(this);
        }else {
            empireLayout.setOnTouchListener(null);
        }
    }

    @Override
    public void setFromFragmentActivity(String tag) {
        fromFragment = tag;
    }

    @Override
    public void updateProductTheme(Constants.PRODUCT_TYPE productType) {
        updateProductTypeUI(productType.name());
    }

    @Override
    public void closeAllFragments() {
        // Popping the whole back stack and hiding the main zone returns the screen to its idle
        // state; any exception is printed and otherwise ignored.
        try{
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            hideZone(Zone.Main);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void resetTouchTimer() {

    }

    @Override
    public void stopStartAnimation() {
    }

    @Override
    public void startTouchTimer() {

    }

    @Override
    public void stopTouchTimer() {

    }

    @Override
    public void startAnimation() {

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        Log.d(TAG, "onTouch");
        // Only ACTION_DOWN is handled; a false return for other actions lets the view keep its
        // default handling.
        if(motionEvent.getAction() != MotionEvent.ACTION_DOWN)
            return false;
        switch (view.getId()){
            case R.id.button_layout:
                hideSupport();
                break;
            // The press is passed to the handler even when support is not open; hideSupport runs
            // only if the back view is visible.
            case R.id.back:
                if(view.getVisibility() == View.VISIBLE){
                    hideSupport();
                }
                if(handler != null)
                    handler.launchlastFragmentIfAny();
                break;
            case R.id.button_layout_settings:

                if (handler != null) {
                    handler.showSettings();
                }
                break;
            // Consuming the touch while the loading screen is visible stops it from reaching the
            // views beneath.
            case R.id.progressLayout:
                if(view.getVisibility() == View.VISIBLE)
                    return true;
                break;
            // Touches on the main overlay are always consumed, so they never reach the idle-screen
            // layout behind it.
            case R.id.baseOverlay:
                Log.d(TAG, "onBaseOverlay touched");
                return true;
            case R.id.empire_layout:
                Log.d(TAG, "empire_layout on touch");
                // A touch on the idle screen first closes the support panel if it is open, then
                // tells the handler.
                if(supportLayout.getVisibility() == View.VISIBLE)
                    hideSupport();
                if(handler != null){
                    Log.d(TAG, "onIdleScreen touched");
                    handler.onIdleScreenTouched();
                }
                break;
            case R.id.supportButtonLayout:
                showSupport();
                return true;
            default:
                break;
        }

        return false;
    }

    /**
     * The loading screen goes up before the login request is passed on; nothing happens when no
     * handler is set, and hiding the screen is left to later hideProgress calls.
     */
    @Override
    public void login(String clockCode, PunchSourceEnum punchSource) {
        if(handler != null) {
            Log.d(TAG, "login");
            showProgress();
            handler.loginUser(clockCode, punchSource);
        }
    }

    @Override
    public void showPunchOptions(String clockCode, PunchSourceEnum punchSource) {
        if(handler != null) {
            handler.showPunchOptions(clockCode, punchSource);
        }
    }

    /**
     * The listener is attached or removed together with visibility, so a hidden button cannot be
     * triggered.
     */
    @Override
    public void setSupportButtonVisibility(boolean isVisible) {
        if(isVisible) {
            mSupportButtonLayout.setVisibility(View.VISIBLE);
            mSupportButtonLayout.setOnTouchListener(this);
        }else {
            mSupportButtonLayout.setVisibility(View.GONE);
            mSupportButtonLayout.setOnTouchListener(null);
        }
    }

    @Override
    public void showDialogOverlay(boolean show){
        if(show)
            dialog_background.setVisibility(View.VISIBLE);
        else
            dialog_background.setVisibility(View.GONE);
    }

    @Override
    public String getFromFragment() {
        return fromFragment;
    }

    @Override
    public void setFromFragment(String tag) {
        fromFragment = tag;
    }

    /**
     * Treats the last entry of the fragment manager's list as the current fragment; an empty list
     * makes get(-1) throw IndexOutOfBoundsException.
     */
    @Override
    public Fragment getCurrentFragment() {
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();

       return fragmentList.get(fragmentList.size()-1);

    }
    /**
     * Runs the back-press logic first, so the resize applies to whatever screen remains; true
     * gives the full fragment width, false the partial one.
     */
    public void setFullScreen(boolean isFullScreen){
        onBackPressed();
        if(isFullScreen) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) baseOverlay.getLayoutParams();
            params.width = getResources().getDimensionPixelSize(R.dimen.full_fragment_width);
            baseOverlay.setLayoutParams(params);
        }else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) baseOverlay.getLayoutParams();
            params.width = getResources().getDimensionPixelSize(R.dimen.partial_fragment_width);
            baseOverlay.setLayoutParams(params);
        }
    }

    public boolean isFromDepartmentTransfer() {
        return fromDepartmentTransfer;
    }

    public void setFromDepartmentTransfer(boolean fromDepartmentTransfer) {
        this.fromDepartmentTransfer = fromDepartmentTransfer;
    }

    public void setSelectedLayout(String selectedLayout){
        this.selectedLayout = selectedLayout;
    }

    public boolean isCameraStopped() {
        return cameraStopped;
    }

    public void setCameraStopped(boolean cameraStopped){
        this.cameraStopped = cameraStopped;
    }

    @Override
    public boolean isAdminSession() {
        return isAdminSession;
    }

    @Override
    public void setAdminSession(boolean adminSession) {
        isAdminSession = adminSession;
    }

    public boolean isAdminInSession() {
        return adminInSession;
    }

    public void setAdminInSession(boolean adminInSession) {
        this.adminInSession = adminInSession;
    }

    /**
     * Same effect as showZone or hideZone for ExtendedLeftSection, chosen by a flag.
     */
    public void setLeftFragmentVisibility(boolean isVisible){
        if(isVisible) {
            extendedLayout.setVisibility(View.VISIBLE);
        } else {
            extendedLayout.setVisibility(View.GONE);
        }
    }

    /**
     * When Android says a rationale should be shown, nothing is requested and the call only logs.
     * Otherwise it requests both location permissions with code 2, which starts the chain in
     * onRequestPermissionsResult.
     */
    private void requestAppPermissions() {
        Log.d(TAG, "requestAppPermissions");
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_COARSE_LOCATION)) {
                Log.d(TAG, "ACCESS_COARSE_LOCATION PERMISSION_GRANTED false");
            } else {
                Log.d(TAG, "request permission");
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                        2);
            }
        } else {
            Log.d(TAG, "Permission has already been granted");
        }
    }

    /**
     * Each step checks only the first result, so for code 2 the coarse-location result alone
     * decides. The chain runs 2 to 3 (secure settings) to 4 (external storage), asking for the
     * next permission only if the previous was granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult: " + requestCode);
        switch (requestCode) {

            // The empty block has no return, so code 10 runs the code-1 steps below.
            case 10: {
            }
            // On a grant, code 1 issues both the code-2 location request and the code-3
            // secure-settings request.
            case 1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d(TAG, "RequestPermissions granted 1");
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                            2);
                }else {
                    Log.d(TAG, "RequestPermissions denied 1");
                }
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d(TAG, "RequestPermissions granted 2");
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_SECURE_SETTINGS},
                            3);
                }else {
                    Log.d(TAG, "RequestPermissions denied 2");
                }
                return;
            }
            case 2: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d(TAG, "RequestPermissions granted 2");
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_SECURE_SETTINGS},
                            3);
                }else {
                    Log.d(TAG, "RequestPermissions denied 2");
                }
                return;
            }
            // When code 3 is denied there is no return here, so control continues into case 4,
            // whose check fails and which then returns.
            case 3: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d(TAG, "RequestPermissions granted 3");
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            4);
                    return;
                }
            }
            case 4: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d(TAG, "RequestPermissions granted 4");
                }
                return;
            }
        }
    }

    /**
     * With no stored device info the default theme from the manifest stays in place.
     */
    private void setProductTypeAppearance() {

        Log.d(TAG, "setProductTypeAppearance");
        Device deviceInfo = DeviceDaoController.getInstance().getDeviceInfo();

        if (deviceInfo == null) {
            return;
        }

        updateProductTypeUI(deviceInfo.getProductType());
    }

    /**
     * A null, empty or CITADEL product type gives the Citadel theme, and any other value gives
     * CloudPunch. Both the application context and this activity get the theme.
     */
    private void updateProductTypeUI(String productType) {
        Log.d(TAG, "updateProductTypeUI: " + productType);

        if (productType == null || productType.isEmpty() || productType.equals(Constants.PRODUCT_TYPE.CITADEL.name())){
            getApplicationContext().setTheme(R.style.AppThemeCitadel);
            this.setTheme(R.style.AppThemeCitadel);
        }
        else{
            getApplicationContext().setTheme(R.style.AppThemeCloudPunch);
            this.setTheme(R.style.AppThemeCloudPunch);
        }

        // update product type drawable
        if (progressImage != null && progressLayout != null) {


            // One TypedValue is reused, and each resolveAttribute call overwrites it before its
            // resourceId is read.
            TypedValue typedValue = new TypedValue();

            resolveAttribute(typedValue, R.attr.progress_animation);
            progressImage.setBackgroundResource(typedValue.resourceId);

            resolveAttribute(typedValue, R.attr.loading_screen_background);
            progressLayout.setBackgroundResource(typedValue.resourceId);

            resolveAttribute(typedValue, R.attr.loading_screen_text_color);
            progressText.setTextColor(getResources().getColor(typedValue.resourceId));
        }

    }

    /**
     * Passing true resolves references, so resourceId names the final resource the current theme
     * points to.
     */
    public void resolveAttribute(TypedValue typedValue, int attributeId){

        getContext().getTheme().resolveAttribute(attributeId, typedValue, true);
    }
}
