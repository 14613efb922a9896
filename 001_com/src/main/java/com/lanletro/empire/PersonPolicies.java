/*
 * Holds one link between a PolicyId string and a PersonId string under a Long id. It offers
 * constructors for empty, key-only and fully filled instances, plus a getter and setter for each
 * field.
 */
package com.lanletro.empire;

public class PersonPolicies {
    /**
     * A boxed Long, so an instance can exist with no key assigned.
     */
    private Long id;
    private String PolicyId;
    private String PersonId;

    public PersonPolicies() {
    }

    public PersonPolicies(Long id) {
        this.id = id;
    }

    public PersonPolicies(Long id, String PolicyId, String PersonId) {
        this.id = id;
        this.PolicyId = PolicyId;
        this.PersonId = PersonId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPolicyId() {
        return PolicyId;
    }

    public void setPolicyId(String PolicyId) {
        this.PolicyId = PolicyId;
    }

    public String getPersonId() {
        return PersonId;
    }

    public void setPersonId(String PersonId) {
        this.PersonId = PersonId;
    }

}
