/*
 * Holds one contact entry as five strings. None of the setters is annotated, so Jackson binds them
 * under its default bean names: setValue reads value and setContactType reads contactType. Any
 * other key is dropped. Each field stays null until its setter runs.
 */
package com.lanletro.empire.webservices.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PersonContactInfo {
    private String Value;

    private String PersonId;

    private String ContactInfoId;

    private String ContactType;

    private String PersonContactInfoId;

    /**
     * No-argument constructor so Jackson can instantiate the object before setting fields.
     */
    public PersonContactInfo() {

    }

    public String getValue() {
        return Value;
    }

    public void setValue(String Value) {
        this.Value = Value;
    }

    public String getPersonId() {
        return PersonId;
    }

    public void setPersonId(String PersonId) {
        this.PersonId = PersonId;
    }

    public String getContactInfoId() {
        return ContactInfoId;
    }

    public void setContactInfoId(String ContactInfoId) {
        this.ContactInfoId = ContactInfoId;
    }

    public String getContactType() {
        return ContactType;
    }

    public void setContactType(String ContactType) {
        this.ContactType = ContactType;
    }

    public String getPersonContactInfoId() {
        return PersonContactInfoId;
    }

    public void setPersonContactInfoId(String PersonContactInfoId) {
        this.PersonContactInfoId = PersonContactInfoId;
    }

    @Override
    public String toString() {
        // Prints all five fields in declaration order, with null for any that were never set.
        return "ClassPojo [Value = " + Value + ", PersonId = " + PersonId + ", ContactInfoId = " + ContactInfoId + ", ContactType = " + ContactType + ", PersonContactInfoId = " + PersonContactInfoId + "]";
    }
}
