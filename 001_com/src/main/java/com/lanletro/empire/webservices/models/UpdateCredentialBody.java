/*
 * Holds the fields of a credential update as plain get/set pairs that Jackson can bind, with
 * toString giving a one-line text form for logs. Three setters carry @JsonProperty, so their JSON
 * names keep the leading capital. The other properties take their names from the accessors, which
 * under Jackson's default naming start lower-case, such as personId from getPersonId.
 */
package com.lanletro.empire.webservices.models;

import com.fasterxml.jackson.annotation.JsonProperty;

public class UpdateCredentialBody
{
    private String DeviceModelName;
    public String getDeviceModelName() { return DeviceModelName; }
    public void setDeviceModelName(String DeviceModelName) { this.DeviceModelName = DeviceModelName; }

    private String PersonCredentialType;
    public String getPersonCredentialType() { return PersonCredentialType; }
    public void setPersonCredentialType(String PersonCredentialType) { this.PersonCredentialType = PersonCredentialType; }

    private String PersonCredentialTemplateData;
    public String getPersonCredentialTemplateData() { return PersonCredentialTemplateData; }
    public void setPersonCredentialTemplateData(String PersonCredentialTemplateData) { this.PersonCredentialTemplateData = PersonCredentialTemplateData; }

    private String PersonId;
    public String getPersonId() { return PersonId; }
    public void setPersonId(String PersonId) { this.PersonId = PersonId; }

    /**
     * These are primitive flags, so when the JSON leaves them out they stay false rather than
     * null.
     */
    private boolean IsActive;
    public boolean isActive() { return IsActive; }
    /**
     * Without this, Jackson would call the property active after the setter name. The getter
     * isActive has the same implicit name, so both are bound under IsActive.
     */
    @JsonProperty("IsActive")
    public void setActive(boolean active) { IsActive = active; }

    private boolean IsDeleted;
    public boolean isDeleted() { return IsDeleted; }
    @JsonProperty("IsDeleted")
    public void setDeleted(boolean deleted) { IsDeleted = deleted; }

    private String PersonCredentialTemplate;
    public String getPersonCredentialTemplate() { return PersonCredentialTemplate; }
    /**
     * Unlike PersonCredentialTemplateData, this setter is annotated, so it binds to the
     * capitalised JSON name even though its parameter is called template.
     */
    @JsonProperty("PersonCredentialTemplate")
    public void setPersonCredentialTemplate(String template) { PersonCredentialTemplate = template; }

    private String PersonCredentialId;
    public String getPersonCredentialId() { return PersonCredentialId; }
    public void setPersonCredentialId(String PersonCredentialId) { this.PersonCredentialId = PersonCredentialId; }

    private String PersonCredentialValue;
    public String getPersonCredentialValue() { return PersonCredentialValue; }
    public void setPersonCredentialValue(String PersonCredentialValue) { this.PersonCredentialValue = PersonCredentialValue; }

    @Override
    public String toString()
    {
        // DeviceModelName is left out of this text, so logged bodies do not show it.
        return "ClassPojo [PersonCredentialType = "+PersonCredentialType+", PersonCredentialTemplateData = "+PersonCredentialTemplateData+", PersonId = "+PersonId+", IsActive = "+IsActive+", IsDeleted = "+IsDeleted+", PersonCredentialTemplate = "+PersonCredentialTemplate+", PersonCredentialId = "+PersonCredentialId+", PersonCredentialValue = "+PersonCredentialValue+"]";
    }
}
