/*
 * Carries the same three values as SaveTemplateOnWebEvent: template data, its FID and an
 * AddNewCredentialResponse, each stored by reference and null until its setter runs.
 */
package com.lanletro.empire.events;

import com.lanletro.empire.webservices.models.AddNewCredentialResponse;

public class SaveTemplateResponse implements Event {

	private String data;
	private String FID;
	private AddNewCredentialResponse response;
	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}
	public String getFID() {
		return FID;
	}
	public void setFID(String fID) {
		FID = fID;
	}
	public AddNewCredentialResponse getResponse() {
		return response;
	}
	public void setResponse(AddNewCredentialResponse response) {
		this.response = response;
	}
}
