/*
 * An Event bundling the data for a department transfer: the target department id, the person, the
 * punch source type, their credentials, policies and role, the last punch, and a credential id.
 * Every field is plain storage with a getter and setter and no checks.
 */
package com.lanletro.empire.events;

import com.lanletro.empire.LastPunch;
import com.lanletro.empire.Person;
import com.lanletro.empire.Policies;
import com.lanletro.empire.model.PunchSourceEnum;
import com.lanletro.empire.webservices.models.PersonCredential;
import com.lanletro.empire.webservices.models.Role;

import java.util.ArrayList;

public class DepartmentTransferEvent implements Event {

	private String departmentId;
	private Person person;
	private PunchSourceEnum punchType;
	/**
	 * The array is stored as passed, so the sender and the handlers share the same elements.
	 */
	private PersonCredential[] personCredentials;
	/**
	 * Declared as ArrayList rather than List, so callers must pass that concrete type.
	 */
	private ArrayList<Policies> personPolicies;
	private Role role;
	private LastPunch lastPunch;
	/**
	 * Null until set, like every object field in this class.
	 */
	private String credentialID;

	public String getDepartmentId() {
		return departmentId;
	}

	public void setDepartmentId(String departmentId) {
		this.departmentId = departmentId;
	}

	public Person getPerson() {
		return person;
	}

	public void setPerson(Person person) {
		this.person = person;
	}

	public PunchSourceEnum getPunchType() {
		return punchType;
	}

	public void setPunchType(PunchSourceEnum punchType) {
		this.punchType = punchType;
	}

	public PersonCredential[] getPersonCredentials() {
		return personCredentials;
	}

	public void setPersonCredentials(PersonCredential[] personCredentials) {
		this.personCredentials = personCredentials;
	}

	public ArrayList<Policies> getPersonPolicies() {
		return personPolicies;
	}

	public void setPersonPolicies(ArrayList<Policies> personPolicies) {
		this.personPolicies = personPolicies;
	}

	public Role getRole() {
		return role;
	}

	public void setRole(Role role) {
		this.role = role;
	}

	public LastPunch getLastPunch() {
		return lastPunch;
	}

	public void setLastPunch(LastPunch lastPunch) {
		this.lastPunch = lastPunch;
	}

	public String getCredentialID() {
		return credentialID;
	}

	public void setCredentialID(String credentialID) {
		this.credentialID = credentialID;
	}

}
