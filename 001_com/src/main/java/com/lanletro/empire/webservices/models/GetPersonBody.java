/*
 * Carries one PersonId string with a getter and setter; toString shows it under a ClassPojo label.
 */
package com.lanletro.empire.webservices.models;

public class GetPersonBody {

	private String PersonId;

	public String getPersonId() {
		return PersonId;
	}

	public void setPersonId(String PersonId) {
		this.PersonId = PersonId;
	}

	@Override
	public String toString() {
		return "ClassPojo [PersonId = " + PersonId + "]";
	}
}
