/*
 * Pairs the landing view with a handler for idle touches, login, network settings, control panel,
 * admin menu, settings, PIN layout, punch options and fragment navigation. The view plays sound
 * and runs start animations. It shows, hides and sizes zones, toggles progress, support, the
 * bottom layout and overlays, tracks an admin session flag and applies a product theme.
 */
package com.lanletro.empire.views;

import android.app.Activity;

import com.lanletro.empire.model.PunchSourceEnum;
import com.lanletro.empire.models.Zone;
import com.lanletro.empire.utils.Constants;

public interface EmpireLandingView extends BaseView {

	public void addHandlerToView(EmpireLandingHandler empireLandingHandler);

	public void playSound();

	/**
	 * login here and loginUser on the handler take the same PIN and PunchSourceEnum pair.
	 */
	public void login(String pin, PunchSourceEnum punchSource);

	public void startAnimation();

	public void stopStartAnimation();

	public void showStartLayout();

	/**
	 * Each zone method takes a Zone to pick the area it acts on, and getZoneId returns an int for
	 * a given zone.
	 */
	public void showZone(Zone zone);

	public void hideZone(Zone zone);

	public void setZoneSize(int size, Zone zone);

	public int getZoneId(Zone zone);

	public void setFromFragmentActivity(String fromFragmentActivity);

	public void closeAllFragments();

	public void setSupportButtonVisibility(boolean isVisible);

	public void showProgress();

	public void hideProgress();

	public void hideSupport();

	public void showBottomLayout();

	public void hideBottomLayout();

	public boolean isAdminSession();

	public void setAdminSession(boolean isAdminSession);

	public void hideTouchLayout();

	public void setIdleScreenTouchable(boolean idleScreenTouchable);
	

	public void showPunchOptions(String pin, PunchSourceEnum punchSource);

	public void showSupport();
	
	public void updateProductTheme(Constants.PRODUCT_TYPE productType);
	
	public void showDialogOverlay(boolean isVisible);
	
	/**
	 * Overloads the no-argument showProgress with a progress string.
	 */
	public void showProgress(String progress);

	public interface EmpireLandingHandler {
		public boolean isInOnBoarding();
		public void onIdleScreenTouched();
		public void loginUser(String pin, PunchSourceEnum punchSource);
		public void launchNetworkSettings();
		public void launchControlPanel();
		public void launchAdminMenu();
		public void showSettings();
		public void showPinLayout();
		public void showPunchOptions(String userName, PunchSourceEnum punchSource);
		public void launchlastFragmentIfAny();
		public void closeFragment();
	}

	public Activity getActivity();


}
