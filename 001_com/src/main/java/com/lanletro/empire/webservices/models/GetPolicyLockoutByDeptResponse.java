/*
 * Receives an array of PoliciesByDept entries and a Response value, which is read into another
 * instance of this same class.
 */
package com.lanletro.empire.webservices.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetPolicyLockoutByDeptResponse {

private PoliciesByDept[] policiesByDept;
	
	private GetPolicyLockoutByDeptResponse response;

	@JsonProperty("PoliciesByDept")
	public void setPoliciesByDept(PoliciesByDept[] policiesByDept) {
		this.policiesByDept = policiesByDept;
	}

	public PoliciesByDept[] getPoliciesByDept() {
		return policiesByDept;
	}

	@JsonProperty("Response")
	public void setResponse(GetPolicyLockoutByDeptResponse response) {
		this.response = response;
	}

	public GetPolicyLockoutByDeptResponse getResponse() {
		return response;
	}

	/**
	 * Arrays.toString prints each element, and a non-null response prints its own toString in
	 * turn, nesting once per level; a null array or response prints as null.
	 */
	@Override
	public String toString() {
		return "GetPolicyLockoutByDeptResponse{" +
				"policiesByDept=" + Arrays.toString(policiesByDept) +
				", response=" + response +
				'}';
	}
}
