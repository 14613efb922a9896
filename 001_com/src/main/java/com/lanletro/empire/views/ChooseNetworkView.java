/*
 * Pairs a network choice view with a handler for ethernet or Wi-Fi connection, logout, back
 * navigation and a landing-close timer with separate start and stop calls.
 */
package com.lanletro.empire.views;

import android.support.v4.app.Fragment;

public interface ChooseNetworkView extends BaseView {

	public void addHandlerToView(ChooseNetworkHandler chooseNetworkHandler);

	public void onBack(boolean isBack);

	public long getLastTouch();
	public void onFinish();
	public Fragment getLastFragment();
	public interface ChooseNetworkHandler {
		public void onethernetConnected();
		public void onWifiConnect();
		public void onLogout();
		public void onDestroy();
		public void startCloseLandingTimer();
		public void stopCloseLandingTimer();
		/**
		 * Takes the originating fragment as a String rather than a Fragment.
		 */
		public void onBackBtPressed(String fromFragment);
		public boolean isViewAutoConnect();	

	}

}
