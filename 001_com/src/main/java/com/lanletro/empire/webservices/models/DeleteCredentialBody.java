/*
 * Carries one CredentialId string with a getter and setter; toString echoes it under a ClassPojo
 * label.
 */
package com.lanletro.empire.webservices.models;

public class DeleteCredentialBody {

	private String CredentialId;

	public String getCredentialId() {
		return CredentialId;
	}

	public void setCredentialId(String CredentialId) {
		this.CredentialId = CredentialId;
	}

	@Override
	public String toString() {
		return "ClassPojo [CredentialId = " + CredentialId + "]";
	}
}
