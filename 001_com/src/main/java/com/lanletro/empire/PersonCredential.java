/*
 * Holds one credential belonging to a person: a row key, the owning person's string identifier, a
 * credential identifier, an Integer type code, a value, template text, template data and a flag.
 * PersonCredentialDao maps each field to one column of the PERSON_CREDENTIAL table, building new
 * instances from rows or refilling existing ones through the setters.
 */
package com.lanletro.empire;

public class PersonCredential {

    /**
     * Row key; null unless a caller sets it or an insert through PersonCredentialDao writes back
     * the SQLite row id.
     */
    private Long id;

    /**
     * Ties the credential to a person by the string PersonId rather than a numeric key; no such
     * link is checked here.
     */
    private String PersonId;

    private String PersonCredentialId;

    private Integer PersonCredentialType;

    private String PersonCredentialValue;

    private String PersonCredentialTemplate;

    private String PersonCredentialTemplateData;

    /**
     * Boxed, so it can be null; PersonCredentialDao stores true as 1, false as 0 and null as SQL
     * NULL.
     */
    private Boolean Flag;

    public PersonCredential() {
    }

    public PersonCredential(Long id) {
        this.id = id;
    }

    /**
     * Argument order matches the table's column order, which PersonCredentialDao.readEntity relies
     * on when it builds instances from a cursor.
     */
    public PersonCredential(Long id, String PersonId, String PersonCredentialId, Integer PersonCredentialType, String PersonCredentialValue, String PersonCredentialTemplate, String PersonCredentialTemplateData, Boolean Flag) {
        this.id = id;
        this.PersonId = PersonId;
        this.PersonCredentialId = PersonCredentialId;
        this.PersonCredentialType = PersonCredentialType;
        this.PersonCredentialValue = PersonCredentialValue;
        this.PersonCredentialTemplate = PersonCredentialTemplate;
        this.PersonCredentialTemplateData = PersonCredentialTemplateData;
        this.Flag = Flag;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPersonId() {
        return PersonId;
    }

    public void setPersonId(String PersonId) {
        this.PersonId = PersonId;
    }

    public String getPersonCredentialId() {
        return PersonCredentialId;
    }

    public void setPersonCredentialId(String PersonCredentialId) {
        this.PersonCredentialId = PersonCredentialId;
    }

    public Integer getPersonCredentialType() {
        return PersonCredentialType;
    }

    public void setPersonCredentialType(Integer PersonCredentialType) {
        this.PersonCredentialType = PersonCredentialType;
    }

    public String getPersonCredentialValue() {
        return PersonCredentialValue;
    }

    public void setPersonCredentialValue(String PersonCredentialValue) {
        this.PersonCredentialValue = PersonCredentialValue;
    }

    public String getPersonCredentialTemplate() {
        return PersonCredentialTemplate;
    }

    public void setPersonCredentialTemplate(String PersonCredentialTemplate) {
        this.PersonCredentialTemplate = PersonCredentialTemplate;
    }

    public String getPersonCredentialTemplateData() {
        return PersonCredentialTemplateData;
    }

    public void setPersonCredentialTemplateData(String PersonCredentialTemplateData) {
        this.PersonCredentialTemplateData = PersonCredentialTemplateData;
    }

    public Boolean getFlag() {
        return Flag;
    }

    public void setFlag(Boolean Flag) {
        this.Flag = Flag;
    }

}
