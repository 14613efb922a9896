/*
 * Pairs the login view with a handler for network and connection status timers, touches and
 * cancels, job punch and department transfer launches, admin and employee services, and RFID or
 * fingerprint starts. The view shows errors, success, battery and network state, overlay and clock
 * position. It holds a login-screen flag and a PinResponse, and it can add an account-not-linked
 * fragment or remove all fragments.
 */
package com.lanletro.empire.views;

import android.widget.RelativeLayout;

import com.lanletro.empire.models.FetchDepartmentResponse;
import com.lanletro.empire.models.JobTrackingPermissionResponse;
import com.lanletro.empire.models.KeyPermissionResponse;
import com.lanletro.empire.models.PinResponse;
import com.lanletro.empire.utils.Constants;

public interface LoginView extends BaseView{

	public void addHandlerToView(LoginHandler loginHandler);
	public void setIsLoginScreen(boolean isLoginScreen);
	public boolean isLoginScreen();
	public void onFinish();
	public void playSound();
	public void showError();
	public void setErrorText(String text);
	/**
	 * Puts the boolean before the float, as AdminMenuView does and ControlPanelView does not.
	 */
	public void setBatteryStatus(boolean isFull, float btLevel);
	/**
	 * Same shape as AdminMenuView.setCurrentNetworkStatus: an int hour value with a
	 * Constants.CONNECTIVITY_STATUS.
	 */
	public void setCurrentNetworkStatus(int currentTimeHours, Constants.CONNECTIVITY_STATUS status);
	public void showSuccess();
	public void setOverlayVisibility(boolean visible);
	public boolean getOverlayVisibility();
	public void removeAllFragments();

	public void setPinResponse(PinResponse pinResponse);
	public void resetTimeClockPosition();
	public void refreshUi();
	public void setTimeClockInCenter();
	public void setConnectionTimerStatus(boolean status);
	public void setNetworkStatusVisibility(boolean b);
	public boolean isHasFragment();
	public void addAccountNotLinkedFragment();
	public interface LoginHandler {

		public void startNetworkStatusTimer();

		public void stopNetworkStatusTimer();

		public void startConnectionStatusTimer();

		public void stopConnectionStatusTimer();

		/**
		 * Both take a RelativeLayout; going by their parameters, onScreenTouched gets the login
		 * layout and onCancelClicked the PIN layout.
		 */
		public void onScreenTouched(RelativeLayout loginLayout);

		public void onCancelClicked(RelativeLayout pinLayout);

		/**
		 * Both launchers take a response model, a user type String and a Constants.PUNCH_TYPE.
		 */
		public void launchJobPunch(JobTrackingPermissionResponse jobTrackingPermissionResponse, String userype, Constants.PUNCH_TYPE punchType);

		public void launchDepartmentTransfer(FetchDepartmentResponse fetchDepartmentResponse, String usrType, Constants.PUNCH_TYPE punchType);

		public void onDestroy();
		public void launchAdminMenu();


		public void onResume();
		
		public void onFragmentStart();

		public void launchSuperAdminMenu();
		public void launchEmployeeServices(KeyPermissionResponse keyPermissionResponse);

 		public void startRFID();
 		
		public void startFingerprint();
	

	}

}
