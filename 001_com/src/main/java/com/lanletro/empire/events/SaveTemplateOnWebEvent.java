/*
 * Holds a template's FID and data strings plus the AddNewCredentialResponse for it; the fields are
 * declared after the accessors but behave the same, and each is null until set.
 */
package com.lanletro.empire.events;

import com.lanletro.empire.webservices.models.AddNewCredentialResponse;

public class SaveTemplateOnWebEvent implements Event{

	public String getFID() {
		return FID;
	}
	public void setFID(String fID) {
		FID = fID;
	}
	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}
	private String FID;
	private String data;
	private AddNewCredentialResponse response;
	public AddNewCredentialResponse getResponse() {
		return response;
	}
	public void setResponse(AddNewCredentialResponse response) {
		this.response = response;
	}
}
