/*
 * Pairs a view that displays a device ID with a handler asked for that ID, for network settings
 * and for account setup.
 */
package com.lanletro.empire.views;

public interface AccountAssociationView extends BaseView{
	
	public void addHandlerToView(AccountAssociationHandler handler);
	
	public interface AccountAssociationHandler {
		
		public void onRequestDeviceId();
		
		public void showNetworkSettings();

		public void showAccountSetup();
		
		public void onDestroy();
	}
	
	public void setDeviceId(String deviceId);
}
