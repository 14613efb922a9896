/*
 * Receives a page of PersonCredential entries together with paging numbers, a device model name
 * and a nested Response, each bound by the key named on its setter.
 */
package com.lanletro.empire.webservices.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Extra keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetAllCredentialsForDeviceResponse {

	/**
	 * The int fields stay 0 when their key is absent, so a zero PageSize or Total can mean either
	 * missing or empty.
	 */
	private int PageSize;

	private PersonCredential[] personCredenitals;

	private int PageNumber;

	private Response Response;

	private String DeviceModelName;

	private int Total;

	public PersonCredential[] getPersonCredenitals() {
		return personCredenitals;
	}

	/**
	 * The JSON key PersonCredenitals is matched exactly as spelled, and its array is kept in the
	 * field personCredenitals.
	 */
	@JsonProperty("PersonCredenitals")
	public void setPersonCredenitals(PersonCredential[] PersonCredenitals) {
		this.personCredenitals = PersonCredenitals;
	}

	public Response getResponse() {
		return Response;
	}

	@JsonProperty("Response")
	public void setResponse(Response Response) {
		this.Response = Response;
	}

	public String getDeviceModelName() {
		return DeviceModelName;
	}

	@JsonProperty("DeviceModelName")
	public void setDeviceModelName(String DeviceModelName) {
		this.DeviceModelName = DeviceModelName;
	}

	public int getPageSize() {
		return PageSize;
	}

	@JsonProperty("PageSize")
	public void setPageSize(int PageSize) {
		this.PageSize = PageSize;
	}

	public int getPageNumber() {
		return PageNumber;
	}

	@JsonProperty("PageNumber")
	public void setPageNumber(int PageNumber) {
		this.PageNumber = PageNumber;
	}

	public int getTotal() {
		return Total;
	}

	@JsonProperty("Total")
	public void setTotal(int Total) {
		this.Total = Total;
	}
}
