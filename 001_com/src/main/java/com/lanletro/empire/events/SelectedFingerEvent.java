/*
 * Carries a chosen FINGER_TYPE together with a Person and a list of PersonCredential entries, each
 * set separately and null until set.
 */
package com.lanletro.empire.events;

import com.lanletro.empire.Person;
import com.lanletro.empire.PersonCredential;
import com.lanletro.empire.model.FINGER_TYPE;

import java.util.List;

public class SelectedFingerEvent implements Event {
	private FINGER_TYPE selectedFinger;
	private Person person;
	/**
	 * The list reference is kept as passed in, so later edits to it by the caller show through
	 * getCredentials.
	 */
	private List<PersonCredential> credentials;
	public FINGER_TYPE getSelectedFinger() {
		return selectedFinger;
	}
	public void setSelectedFinger(FINGER_TYPE selectedFinger) {
		this.selectedFinger = selectedFinger;
	}
	public Person getPerson() {
		return person;
	}
	public void setPerson(Person person) {
		this.person = person;
	}
	public List<PersonCredential> getCredentials() {
		return credentials;
	}
	public void setCredentials(List<PersonCredential> credentials) {
		this.credentials = credentials;
	}
	
	

}
