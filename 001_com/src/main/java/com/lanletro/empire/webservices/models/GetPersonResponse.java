/*
 * Receives one person's data in five parts, an array of Policies, the Person, an array of
 * PersonCredential entries, the LastPunch and the Role, each bound from the key named on its
 * setter.
 */
package com.lanletro.empire.webservices.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown keys are ignored, and any of the five keys left out of the payload leaves its field
 * null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetPersonResponse {

	private Policies[] Policies;

	private Person Person;

	private PersonCredential[] PersonCredential;

	private LastPunch LastPunch;

	private Role Role;

	public Policies[] getPolicies() {
		return Policies;
	}

	@JsonProperty("Policies")
	public void setPolicies(Policies[] Policies) {
		this.Policies = Policies;
	}

	public Person getPerson() {
		return Person;
	}

	@JsonProperty("Person")
	public void setPerson(Person Person) {
		this.Person = Person;
	}

	public PersonCredential[] getPersonCredential() {
		return PersonCredential;
	}

	/**
	 * The singular PersonCredential key fills an array.
	 */
	@JsonProperty("PersonCredential")
	public void setPersonCredential(PersonCredential[] PersonCredential) {
		this.PersonCredential = PersonCredential;
	}

	public LastPunch getLastPunch() {
		return LastPunch;
	}

	@JsonProperty("LastPunch")
	public void setLastPunch(LastPunch LastPunch) {
		this.LastPunch = LastPunch;
	}

	public Role getRole() {
		return Role;
	}

	@JsonProperty("Role")
	public void setRole(Role Role) {
		this.Role = Role;
	}
}
