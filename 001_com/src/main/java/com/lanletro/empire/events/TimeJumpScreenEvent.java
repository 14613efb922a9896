/*
 * Carries the source view class plus two flags, one for screen visibility and one for hiding
 * network settings.
 */
package com.lanletro.empire.events;

import com.lanletro.empire.views.BaseView;

public class TimeJumpScreenEvent implements Event {
	private Class<? extends BaseView> fromFragment;
	/**
	 * Both flags are package-private and default to false until their setters run.
	 */
	boolean isScreenVisible;
	boolean hideNetworkSettings;
	
	
	public boolean isScreenVisible() {
		return isScreenVisible;
	}

	public void setScreenVisible(boolean isScreenVisible) {
		this.isScreenVisible = isScreenVisible;
	}

	public boolean isHideNetworkSettings() {
		return hideNetworkSettings;
	}

	public void setHideNetworkSettings(boolean hideNetworkSettings) {
		this.hideNetworkSettings = hideNetworkSettings;
	}

	public Class<? extends BaseView> getFromFragment() {
		return fromFragment;
	}

	public void setFromFragment(Class<? extends BaseView> fromFragment) {
		this.fromFragment = fromFragment;
	}
}
