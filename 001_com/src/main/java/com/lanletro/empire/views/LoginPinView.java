package com.lanletro.empire.views;

import android.support.v4.app.FragmentActivity;

import com.lanletro.empire.model.PunchSourceEnum;

/**
 * PIN pad for logging in, which can also start RFID or fingerprint input.
 */
public interface LoginPinView extends BaseView {

	/**
	 * The method is spelled addHandlerTOView here, unlike the other views.
	 */
	public void addHandlerTOView(LoginPinHandler loginPinHandler);

	public void closeFragment();

	public void setIncorrectPin();

	public FragmentActivity getTheActivity();

	/**
	 * The message shown depends on the punch source, the credential error flag and the error message.
	 */
	public void showError(PunchSourceEnum punchSource, boolean credentialError, String errorMessage);

	public void stopClosePinLayoutTimer();

	public interface LoginPinHandler{

		public void onDestroy();

		public void onPinEntered(String pin);

 		public void startRFID();
 		
		public void startFingerprint();

	

	}

}
