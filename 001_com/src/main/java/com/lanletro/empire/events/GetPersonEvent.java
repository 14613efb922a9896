/*
 * Requests one person's details by account id and person id, and also records the view class that
 * asked.
 */
package com.lanletro.empire.events;

import com.lanletro.empire.views.BaseView;

/**
 * this event is thrown to get the user info
 */

public class GetPersonEvent implements Event {


    /**
     * The fields have capitalised names while the setters take camel-case parameters, so
     * setAccountId and setPersonId assign without using this.
     */
    private String AccountId;

    private String PersonId;

    /**
     * Null unless setCalledFromView is called.
     */
    private Class<? extends BaseView> calledFromView;

    public Class<? extends BaseView> getCalledFromView() {
        return calledFromView;
    }

    public void setCalledFromView(Class<? extends BaseView> calledFromView) {
        this.calledFromView = calledFromView;
    }

    public String getAccountId() {
        return AccountId;
    }

    public void setAccountId(String accountId) {
        AccountId = accountId;
    }

    public String getPersonId() {
        return PersonId;
    }

    public void setPersonId(String personId) {
        PersonId = personId;
    }
}
