/*
 * Pairs an admin menu view with a handler for back, logout, database upload, firmware update,
 * network settings and fingerprint actions. The handler also has start and stop calls for a
 * menu-closing timer and a start call for a network status timer. The view shows progress, battery
 * and network state, hosts fragments by tag and reports its last touch time.
 */
package com.lanletro.empire.views;

import android.support.v4.app.Fragment;

import com.lanletro.empire.utils.Constants;

public interface AdminMenuView extends BaseView {

	public interface AdminViewViewHandler {
		public void onBackBtPressed();
		public void onDestroy();
		public void logout();
		public void uploadDB();
		public void updateFirmware();
		public void onNetworkSettingsClicked();	
		public void startCloseAdminMenuTimer();
		public void stopCloseAdminMenuTimer();
		public void startNetworkStatusTimer();
		public void onFingerprintManagement();
		public void registerFingerprint();
	}

	public void addHandlerToView(AdminViewViewHandler handler);
	public void showProgressDialog(int strigResId);
	public void onFinish();
	public void setBatteryStatus(boolean isCharging, float level);
	public void setCurrentNetworkStatus(int currentTimeHours, Constants.CONNECTIVITY_STATUS status);
	public long getLastTouch();
	public void showDefaultClock(boolean enabled);
	public void dismissDialog();
	public void setTitle(String title);
	public void removeAllFragments();
	public void startFragment(Fragment fragment, String tag);
}
