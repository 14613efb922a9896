/*
 * An Event holding three strings, the credential type, the credential value and a person id, each
 * set and read through its own accessor pair.
 */
package com.lanletro.empire.events;

public class AddNewCredentialEvent implements Event {
	
	/**
	 * These fields are package-private, and all three stay null until their setters run.
	 */
	String PersonCredentialType;
	
	String PersonCredentialValue;
	
	String PersonId;

	public String getPersonId() {
		return PersonId;
	}

	public void setPersonId(String personId) {
		PersonId = personId;
	}

	public String getPersonCredentialType() {
		return PersonCredentialType;
	}

	public void setPersonCredentialType(String personCredentialType) {
		PersonCredentialType = personCredentialType;
	}

	public String getPersonCredentialValue() {
		return PersonCredentialValue;
	}

	public void setPersonCredentialValue(String personCredentialValue) {
		PersonCredentialValue = personCredentialValue;
	}

}
