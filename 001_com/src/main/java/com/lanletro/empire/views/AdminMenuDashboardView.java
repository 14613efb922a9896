/*
 * Pairs a dashboard view that can close itself with a handler. The handler takes menu selections,
 * sign-out and sensor starts, and it answers queries about item visibility, the admin screen,
 * account status and connectivity.
 */
package com.lanletro.empire.views;

import com.lanletro.empire.models.AccountStatus;

public interface AdminMenuDashboardView extends BaseView {
	
	public void addHandlerToView(AdminMenuDashboardHandler handler);
	
	public interface AdminMenuDashboardHandler {

		public void onUserManagementSelected();
		
		public void onTimeClockManagementSelected();
		
		public void onTimeCardSelected();

		public void signout(); 
		
		public void onDestroy();

		public void startFingerprint();
		
		public void startRFID();

		public boolean isAdminScreen();
		
		public AccountStatus getAccountStatus();
		
		public boolean isUserManagementVisible();
		
		public boolean isTimeClockManagemetVisible();
		
		/**
		 * Returns a class bounded by BaseView, so it names a view type rather than a view
		 * instance.
		 */
		public Class<? extends BaseView> getFromFragment();
		
		public boolean isTimeCardVisible();
		
		public boolean checkConnectivity();
	}

	public void closeFragment();
}
