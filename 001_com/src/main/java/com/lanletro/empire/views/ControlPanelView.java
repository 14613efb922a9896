/*
 * Pairs a control panel view that shows battery, network, clock, sync and a policy format with a
 * handler that fetches those values and runs a network status timer.
 */
package com.lanletro.empire.views;

import com.lanletro.empire.models.NetworkStatus;

public interface ControlPanelView extends BaseView{

	public void addHandlerToView(ControlPanelHandler controlPanelHandler);

	/**
	 * Passes presence apart from level and charging, so the level alone does not say whether a
	 * battery exists.
	 */
	public void setBatteryStatus(float level, boolean isCharging, boolean isBatteryPresent);

	public void setNetworkStatus(NetworkStatus currentNetworkStatus);

	public void showDefaultClock(boolean enabled);

	public void showSync(boolean enabled);

	public void setDTCPolicyFormat(String format, String value);



	public interface ControlPanelHandler {

		/**
		 * Takes the ControlPanelView being destroyed as its argument.
		 */
		public void onDestroy(ControlPanelView destroyableHandler);
		
		public void getBatteryInfo();

		public NetworkStatus getCurrentNetworkStatus();
		
		public void startNetworkStatusTimer();
		
		public void stopNetworkStatusTimer();
		
		public void getDTCPolicyFormat();

	}
}
