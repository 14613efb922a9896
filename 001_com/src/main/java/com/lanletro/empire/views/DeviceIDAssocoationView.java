/*
 * Pairs a device association view with a handler for time zones, support, info, the go action,
 * back and idle navigation. The view exposes the entered device ID, account ID, time clock name
 * and time zone for reading. It also shows or hides a confirmation layout and a message built from
 * ExistingAccountInfo, and it flags time zone errors.
 */
package com.lanletro.empire.views;

import com.lanletro.empire.models.ExistingAccountInfo;

public interface DeviceIDAssocoationView extends BaseView {

	public void addHandlerToView(DeviceIDAssocaitionHandler handler);

	public interface DeviceIDAssocaitionHandler {
		/**
		 * Returns nothing; the chosen zone arrives through setTimeZone together with its time zone ID.
		 */
		public void getTimeZones();
		public void showTimeZoneFragment();
		public void onInfoSelected();
		public void onSupportClicked();
		/**
		 * getDeviceID on the handler and getDeviceId on the view are separate methods whose names
		 * differ only in capitalisation.
		 */
		public String getDeviceID();
		public void showSupport();
		public void gotoIdleScreen();
		public void onGoClicked();
		public void onBackPressed();
		public void onDestroy();
	}
	public void setDeviceId(String deviceId);
	public String getDeviceId();
	public String getAccountId();
	public void showConfirmationMessage(boolean isVisible, ExistingAccountInfo accDetails);
	public void cancelDialog();
	public void showAccountConfirmationLayout(boolean isVisible);
	public String getTimeClockName();
	public String getTimeZone();
	public void disableTextButton(boolean isViaGoButton);
	/**
	 * Takes both a display name and a long numeric ID for the zone.
	 */
	public void setTimeZone(String timeZoneName, long timeZoneId);
	public void showTimeZoneError(boolean isError);
}
