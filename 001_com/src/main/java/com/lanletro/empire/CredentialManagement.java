package com.lanletro.empire;

/**
 * A queued credential action; Flag false while pending, true once done.
 */
public class CredentialManagement {
    private Long id;
    private String PersonCredentialValue;
    private String PersonId;
    private String PersonCredentialId;
    private String Action;
    private Boolean Flag;

    public CredentialManagement() {
    }

    public CredentialManagement(Long id) {
        this.id = id;
    }

    public CredentialManagement(Long id, String PersonCredentialValue, String PersonId, String PersonCredentialId, String Action, Boolean Flag) {
        this.id = id;
        this.PersonCredentialValue = PersonCredentialValue;
        this.PersonId = PersonId;
        this.PersonCredentialId = PersonCredentialId;
        this.Action = Action;
        this.Flag = Flag;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPersonCredentialValue() {
        return PersonCredentialValue;
    }

    public void setPersonCredentialValue(String PersonCredentialValue) {
        this.PersonCredentialValue = PersonCredentialValue;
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

    public String getAction() {
        return Action;
    }

    public void setAction(String Action) {
        this.Action = Action;
    }

    public Boolean getFlag() {
        return Flag;
    }

    public void setFlag(Boolean Flag) {
        this.Flag = Flag;
    }

}
