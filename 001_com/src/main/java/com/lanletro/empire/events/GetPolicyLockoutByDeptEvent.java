package com.lanletro.empire.events;

public class GetPolicyLockoutByDeptEvent implements Event {

    private Long personId;

    public Long getPersonId() {
        return personId;
    }

    public void setPersonId(Long personId) {
        this.personId = personId;
    }
}
