/*
 * Receives a page of Persons along with Total, PageNumber, PageSize and a nested Response, each
 * set from the key named on its setter.
 */
package com.lanletro.empire.webservices.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetAllPersonsResponse {

	/**
	 * Total and the paging ints read as 0 when their keys are missing.
	 */
	private int Total;

	private Persons[] Persons;

	private int PageNumber;

	private int PageSize;

	/**
	 * The field is named response in lowercase but is still bound from the Response key through
	 * its setter annotation.
	 */
	private Response response;

	public int getTotal() {
		return Total;
	}

	@JsonProperty("Total")
	public void setTotal(int Total) {
		this.Total = Total;
	}

	public Persons[] getPersons() {
		return Persons;
	}

	@JsonProperty("Persons")
	public void setPersons(Persons[] Persons) {
		this.Persons = Persons;
	}

	public int getPageNumber() {
		return PageNumber;
	}

	@JsonProperty("PageNumber")
	public void setPageNumber(int PageNumber) {
		this.PageNumber = PageNumber;
	}

	public int getPageSize() {
		return PageSize;
	}

	@JsonProperty("PageSize")
	public void setPageSize(int PageSize) {
		this.PageSize = PageSize;
	}

	public Response getResponse() {
		return response;
	}

	@JsonProperty("Response")
	public void setResponse(Response response) {
		this.response = response;
	}

	/**
	 * Only the Persons array is included in this text.
	 */
	@Override
	public String toString() {
		return "GetAllPersonsResponse [Persons = " + Persons + "]";
	}

}
