/*
 * Receives whether multiple device families exist, the list of template family names and a nested
 * Response, each bound from the key named on its setter.
 */
package com.lanletro.empire.webservices.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetDeviceFamiliesResponse {

	/**
	 * A missing HasMultipleDeviceFamilies key leaves this false, the same as an explicit false.
	 */
	private boolean HasMultipleDeviceFamilies;

	private Response Response;

	private String[] TemplateFamilyNames;

	public Response getResponse() {
		return Response;
	}

	@JsonProperty("Response")
	public void setResponse(Response Response) {
		this.Response = Response;
	}

	public String[] getTemplateFamilyNames() {
		return TemplateFamilyNames;
	}

	@JsonProperty("TemplateFamilyNames")
	public void setTemplateFamilyNames(String[] TemplateFamilyNames) {
		this.TemplateFamilyNames = TemplateFamilyNames;
	}

	/**
	 * The getter uses the get prefix rather than is, which Jackson still accepts as the accessor
	 * for this boolean.
	 */
	public boolean getHasMultipleDeviceFamilies() {
		return HasMultipleDeviceFamilies;
	}

	@JsonProperty("HasMultipleDeviceFamilies")
	public void setHasMultipleDeviceFamilies(boolean HasMultipleDeviceFamilies) {
		this.HasMultipleDeviceFamilies = HasMultipleDeviceFamilies;
	}

	@Override
	public String toString() {
		return "GetDeviceFamiliesResponse [Response = " + Response + ", TemplateFamilyNames = " + TemplateFamilyNames
				+ ", HasMultipleDeviceFamilies = " + HasMultipleDeviceFamilies + "]";
	}
}
