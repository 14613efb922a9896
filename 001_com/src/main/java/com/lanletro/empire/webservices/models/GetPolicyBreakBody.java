/*
 * Holds a PolicyId and an Id as strings; the setters take lowercase parameter names and assign the
 * capitalized fields without using this.
 */
package com.lanletro.empire.webservices.models;

public class GetPolicyBreakBody {
	private String PolicyId;
	private String Id;
	public String getPolicyId() {
		return PolicyId;
	}
	public void setPolicyId(String policyId) {
		PolicyId = policyId;
	}
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	@Override
	public String toString() {
		return "ClassPojo [PolicyId = "+PolicyId+", Id = "+Id+"]";
	}
}
