/*
 * Receives pay period data: the PunchesBeganOn and PunchesEndedOn strings, a Policy, an array of
 * PolicyPayPeriodList entries and a nested Response, each filled through the setter that names its
 * JSON key.
 */
package com.lanletro.empire.webservices.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Any key beyond these five is ignored during reading.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetCurrentAndPreviousPayPeriodResponse {

	/**
	 * Both punch dates stay as raw strings; no date parsing happens in this class, so their format
	 * is whatever the payload sends.
	 */
	private String PunchesBeganOn;

	private String PunchesEndedOn;

	private Policy Policy;

	private PolicyPayPeriodList[] PolicyPayPeriodList;

	private Response Response;

	public String getPunchesBeganOn() {
		return PunchesBeganOn;
	}

	@JsonProperty("PunchesBeganOn")
	public void setPunchesBeganOn(String PunchesBeganOn) {
		this.PunchesBeganOn = PunchesBeganOn;
	}

	public String getPunchesEndedOn() {
		return PunchesEndedOn;
	}

	@JsonProperty("PunchesEndedOn")
	public void setPunchesEndedOn(String PunchesEndedOn) {
		this.PunchesEndedOn = PunchesEndedOn;
	}

	public Policy getPolicy() {
		return Policy;
	}

	@JsonProperty("Policy")
	public void setPolicy(Policy Policy) {
		this.Policy = Policy;
	}

	public PolicyPayPeriodList[] getPolicyPayPeriodList() {
		return PolicyPayPeriodList;
	}

	@JsonProperty("PolicyPayPeriodList")
	public void setPolicyPayPeriodList(PolicyPayPeriodList[] PolicyPayPeriodList) {
		this.PolicyPayPeriodList = PolicyPayPeriodList;
	}

	public Response getResponse() {
		return Response;
	}

	@JsonProperty("Response")
	public void setResponse(Response Response) {
		this.Response = Response;
	}

	/**
	 * Every field appears in the output, with the Policy and Response values printed through their
	 * own toString.
	 */
	@Override
	public String toString() {
		return "ClassPojo [PunchesBeganOn = " + PunchesBeganOn + ", PunchesEndedOn = " + PunchesEndedOn
				+ ", Policy = " + Policy + ", PolicyPayPeriodList = " + PolicyPayPeriodList + ", Response = "
				+ Response + "]";
	}
}
