/*
 * Pairs an admin PIN view with a handler for cancel, credentials, PIN entry, the old PIN and
 * support. The view shows re-entry, PIN and login errors.
 */
package com.lanletro.empire.views;

import java.util.ArrayList;
import java.util.HashMap;

public interface CreateAdminPinView extends BaseView {
	public void addHandlerToView(CreateAdminPinHandler handler);

	public interface CreateAdminPinHandler {
		public void onAddAdminPinCanceled();

		public void onUserNameAndPasswordEntered(String userName, String pin);

		public void onPinEntered(String pin);

		public void setOldPin(String pin);

		public void showSupport();
	}

	public void reEnterPin();
	/**
	 * Takes a map from String keys to lists of strings.
	 */
	public void setPinError(HashMap<String, ArrayList<String>> pins);
	public void showPinLayout();
	public void showPinError();
	public void showLoginError(String loginError);
}
