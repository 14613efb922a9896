/*
 * Pairs a view with a handler that supplies device and software details and opens network
 * settings.
 */
package com.lanletro.empire.views;

import android.content.pm.PackageManager;

public interface AccountNotDetectedView extends BaseView {

	public interface AccountNotDetectedHandler {
		public void launchNetworkSettings();
		
		public String getDeviceId();

		/**
		 * Declared to throw PackageManager.NameNotFoundException, so each caller must catch or
		 * propagate it.
		 */
		public String getSoftwareVersion() throws PackageManager.NameNotFoundException;

		}
		
		public void addHandlerToView(AccountNotDetectedHandler handler);
}
