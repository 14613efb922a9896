/*
 * An Event reporting a scan result: a success flag, a separate credential-error flag, a message
 * and the punch source type.
 */
package com.lanletro.empire.events;

import com.lanletro.empire.model.PunchSourceEnum;

public class AuthnticationScanResponseEvent implements Event {
	
	/**
	 * Both flags default to false, so an event sent without setters reads as a failure with no
	 * credential error.
	 */
	private boolean isSuccess;
	private boolean credentialError;
	private String message;
	
	private PunchSourceEnum punch_type;
	
	public PunchSourceEnum getPunch_type() {
		return punch_type;
	}

	public void setPunch_type(PunchSourceEnum punch_type) {
		this.punch_type = punch_type;
	}

	
	public boolean isSuccess() {
		return isSuccess;
	}

	public void setSuccess(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}

	public boolean isCredentialError() {
		return credentialError;
	}

	public void setCredentialError(boolean credentialError) {
		this.credentialError = credentialError;
	}

	public void setMessage (String message)
	{
		this.message=message;
	}
	
	public String getMessage()
	{
		return message;
	}

}
