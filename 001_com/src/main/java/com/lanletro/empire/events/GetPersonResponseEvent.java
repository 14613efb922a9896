/*
 * Delivers a person response aimed at one view. forView and getForView both return the same stored
 * class, which is set by setForView.
 */
package com.lanletro.empire.events;

import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.webservices.models.GetPersonResponse;

/**
 * Response of {@link GetPersonEvent}
 */

public class GetPersonResponseEvent implements ViewDirectedEvent {

    /**
     * Both fields are package-private, so code in this package can also read them directly.
     */
    Class<? extends BaseView> forView;

    GetPersonResponse getPersonResponse;

    public Class<? extends BaseView> getForView() {
        return forView;
    }

    public void setForView(Class<? extends BaseView> forView) {
        this.forView = forView;
    }

    public GetPersonResponse getGetPersonResponse() {
        return getPersonResponse;
    }

    public void setGetPersonResponse(GetPersonResponse getPersonResponse) {
        this.getPersonResponse = getPersonResponse;
    }

    /**
     * Returns null until setForView runs.
     */
    @Override
    public Class<? extends BaseView> forView() {
        return forView;
    }
}
