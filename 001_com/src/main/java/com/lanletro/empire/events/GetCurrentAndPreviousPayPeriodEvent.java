/*
 * Requests the current and previous pay period for one person. It also records the requesting view
 * class, the same kind of value that the response event returns from forView.
 */
package com.lanletro.empire.events;

import com.lanletro.empire.views.BaseView;

/**
 * Request for the current and previous pay period of a person
 */

public class GetCurrentAndPreviousPayPeriodEvent implements Event {

    /**
     * Package-private, unlike fromFragment, so classes in this package can read it directly.
     */
    String personID;
    private Class<? extends BaseView> fromFragment;

    public Class<? extends BaseView> getFromFragment() {
        return fromFragment;
    }

    public void setFromFragment(Class<? extends BaseView> fromFragment) {
        this.fromFragment = fromFragment;
    }

    public String getPersonID() {
        return personID;
    }

    public void setPersonID(String personID) {
        this.personID = personID;
    }
}
