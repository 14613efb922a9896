/*
 * An Event carrying one fingerprint template with its credential details: ids, template data,
 * person, credential type and value, finger type, and whether the change is an add, update or
 * delete. It also carries a deleted flag and a from-landing flag, both false by default. Every
 * member is a plain field with accessors and no checks between them, so a handler gets exactly
 * what the sender set.
 */
package com.lanletro.empire.events;

import com.lanletro.empire.model.FINGER_TYPE;
import com.lanletro.empire.model.PersonCredentialTypeEnum;

public class FingerPrintSaveTemplate implements Event {

	private String ID;
	private String templateData;
	private String personID;
	private PersonCredentialTypeEnum credentialType;
	private String credentialValue;
	private CredentialUpdateType credentialUpdateType;
	private String credentialID;
	/**
	 * Written through setIsDeleted but read through isDeleted, the one accessor pair here whose
	 * names differ.
	 */
	private boolean isDeleted;
    private FINGER_TYPE finger_type;

	private boolean isFromLanding = false;

	public boolean isFromLanding() {
		return isFromLanding;
	}

	public void setFromLanding(boolean fromLanding) {
		isFromLanding = fromLanding;
	}

	/**
	 * Kinds of credential change; the field that holds one stays null until
	 * setCredentialUpdateType runs.
	 */
	public enum CredentialUpdateType{
		ADD,
		UPDATE,
		DELETE
	}

	public void setIsDeleted (boolean isDeleted)
	{
		this.isDeleted=isDeleted;
	}
	
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getTemplateData() {
		return templateData;
	}
	public void setTemplateData(String templateData) {
		this.templateData = templateData;
	}
	public String getPersonID() {
		return personID;
	}
	public void setPersonID(String personID) {
		this.personID = personID;
	}
	public PersonCredentialTypeEnum getCredentialType() {
		return credentialType;
	}
	public void setCredentialType(PersonCredentialTypeEnum credentialType) {
		this.credentialType = credentialType;
	}
	public String getCredentialValue() {
		return credentialValue;
	}
	public void setCredentialValue(String credentialValue) {
		this.credentialValue = credentialValue;
	}
	public CredentialUpdateType getCredentialUpdateType() {
		return credentialUpdateType;
	}
	public void setCredentialUpdateType(CredentialUpdateType credentialUpdateType) {
		this.credentialUpdateType = credentialUpdateType;
	}

	public String getCredentialID() {
		return credentialID;
	}

	public void setCredentialID(String credentialID) {
		this.credentialID = credentialID;
	}

	public boolean isDeleted() {
		return isDeleted;
	}

    public FINGER_TYPE getFinger_type() {
        return finger_type;
    }

    public void setFinger_type(FINGER_TYPE finger_type) {
        this.finger_type = finger_type;
    }

}
