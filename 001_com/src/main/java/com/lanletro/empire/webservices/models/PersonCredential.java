/*
 * Holds one credential record: an int type code, five strings and two flags. Jackson sets each one
 * through a setter tagged with its capitalised JSON key. When a key is absent its string stays
 * null, the int stays 0 and the flags stay false. Unknown keys are skipped, so extra data in the
 * payload never breaks the read.
 */
package com.lanletro.empire.webservices.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PersonCredential {
    /**
     * Kept as a raw int with no meaning attached here, so a missing key and an explicit 0 are
     * indistinguishable.
     */
    private int PersonCredentialType;

    /**
     * Template data and template are separate keys, and both are stored exactly as the text
     * received, with no decoding or checking.
     */
    private String PersonCredentialTemplateData;

    private String PersonId;

    private boolean IsActive;

    private String PersonCredentialTemplate;

    private String PersonCredentialId;

    /**
     * Stored as received. No setter trims, validates or transforms this value.
     */
    private String PersonCredentialValue;

    private boolean IsDeleted;

    public PersonCredential() {
    }

    public int getPersonCredentialType() {
        return PersonCredentialType;
    }

    @JsonProperty("PersonCredentialType")
    public void setPersonCredentialType(int PersonCredentialType) {
        this.PersonCredentialType = PersonCredentialType;
    }

    public String getPersonCredentialTemplateData() {
        return PersonCredentialTemplateData;
    }

    @JsonProperty("PersonCredentialTemplateData")
    public void setPersonCredentialTemplateData(String PersonCredentialTemplateData) {
        this.PersonCredentialTemplateData = PersonCredentialTemplateData;
    }

    public String getPersonId() {
        return PersonId;
    }

    @JsonProperty("PersonId")
    public void setPersonId(String PersonId) {
        this.PersonId = PersonId;
    }

    public boolean isActive() {
        return IsActive;
    }

    /**
     * The getter isActive and this setter share the implicit name active, which the annotation
     * maps to the key IsActive.
     */
    @JsonProperty("IsActive")
    public void setActive(boolean active) {
        IsActive = active;
    }

    public String getPersonCredentialTemplate() {
        return PersonCredentialTemplate;
    }

    @JsonProperty("PersonCredentialTemplate")
    public void setPersonCredentialTemplate(String PersonCredentialTemplate) {
        this.PersonCredentialTemplate = PersonCredentialTemplate;
    }

    public String getPersonCredentialId() {
        return PersonCredentialId;
    }

    @JsonProperty("PersonCredentialId")
    public void setPersonCredentialId(String PersonCredentialId) {
        this.PersonCredentialId = PersonCredentialId;
    }

    public String getPersonCredentialValue() {
        return PersonCredentialValue;
    }

    @JsonProperty("PersonCredentialValue")
    public void setPersonCredentialValue(String PersonCredentialValue) {
        this.PersonCredentialValue = PersonCredentialValue;
    }

    public boolean isDeleted() {
        return IsDeleted;
    }

    /**
     * Pairs with isDeleted under the implicit name deleted, which the annotation maps to the key
     * IsDeleted. It is independent of IsActive, and nothing here keeps the two flags consistent.
     */
    @JsonProperty("IsDeleted")
    public void setDeleted(boolean deleted) {
        IsDeleted = deleted;
    }

    @Override
    public String toString() {
        return "PersonCredential [PersonCredentialType = " + PersonCredentialType + ", PersonCredentialTemplateData = " + PersonCredentialTemplateData + ", PersonId = " + PersonId + ", IsActive = " + IsActive + ", PersonCredentialTemplate = " + PersonCredentialTemplate + ", PersonCredentialId = " + PersonCredentialId + ", PersonCredentialValue = " + PersonCredentialValue + "]";
    }
}
