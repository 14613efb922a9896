/*
 * Pairs a network settings view with a handler for DHCP or static connection, DNS updates,
 * navigation, support, info windows, Wi-Fi disabling and a close timer. The view holds IP, mask,
 * gateway, DNS and LAN MAC fields. It reports auto-connect and static IP state, toggles advanced
 * settings, and marks field errors and status.
 */
package com.lanletro.empire.views;

import com.lanletro.empire.utils.Constants;

public interface NetworkSettingsView extends BaseView {
	public void addHandlerToView(NetworkSettingsHandler networkSettingsHandler);
	public interface NetworkSettingsHandler {
		public String getMacAddress();
		/**
		 * Returns a boolean for the selected item String.
		 */
		public boolean updateDetails(String selectedItem);
		public void onLogout();
		public void onDHCPConnect();
		public void onConnect();
		public void onDestroy(NetworkSettingsView networkSettingsView);
		public void onCreate();
		public void onResume();
		public void onNextClicked();
		public void showNetworkSettingsInfo();
		public void setDHCP();
		public void startCloseNetworkSettingsTimer();
		public void stopCloseNetworkSettingsTimer();
		public boolean getConnectionType();
		public void showNetworkInformation();
		public void showSupport();
		public void onNavigateToAdvanced();
		public void hideNetworkInfoWindow();
		public void updateDNS();
		public void updateDHCPToggle(boolean enabled);
		public void disableWifiIfEnabled();
		public void onBackBtPressed();
	}
	/**
	 * Each of these setters has a matching getter below for IP, gateway and both DNS values, while
	 * the mask pairs setMask with getNetMask.
	 */
	public void setIpAddress(String ipAddress);
	public void setMask(String mask);
	public void setGateway(String gateWay);
	public void setDNS1(String dns1);
	public void setDNS2(String dns2);
	public void setConnectionStatus(String status);
	public boolean isAutoConnect();
	public String getIPAddress();
	public String getGateway();
	public String getDNS1();
	public String getDNS2();
	public String getNetMask();
	public void onBack();
	public void showInvalidInputDialog();
	public void setSwitch(boolean b);
	public void setLanMac(String lanMac);
	public long getLastTouch();
	public void toggleAdvanced();
	public void onFinish();
	public boolean isStaticIpSet();
	public void checkErrors(boolean isNetworkError, boolean isUpdateNetwork);	
	/**
	 * Takes a Constants.NetworkSettingsFields value naming the field to mark.
	 */
	public void updateFieldError(Constants.NetworkSettingsFields networkSettingsFields);
	public void updateStatus(String status);
}
