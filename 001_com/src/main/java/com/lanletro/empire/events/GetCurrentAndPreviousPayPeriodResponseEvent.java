/*
 * Delivers a current and previous pay period response aimed at one view. forView returns the class
 * stored by setFromFragment, so it and getFromFragment expose a single field.
 */
package com.lanletro.empire.events;

import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.webservices.models.GetCurrentAndPreviousPayPeriodResponse;

/**
 * This event is response of {@link com.lanletro.empire.events.GetCurrentAndPreviousPayPeriodEvent}
 */

public class GetCurrentAndPreviousPayPeriodResponseEvent implements ViewDirectedEvent{

    private Class<? extends BaseView> fromFragment;

    /**
     * Package-private, so classes in this package can read it directly as well as through
     * getResponse.
     */
    GetCurrentAndPreviousPayPeriodResponse response;

    public Class<? extends BaseView> getFromFragment() {
        return fromFragment;
    }

    public void setFromFragment(Class<? extends BaseView> fromFragment) {
        this.fromFragment = fromFragment;
    }

    public GetCurrentAndPreviousPayPeriodResponse getResponse() {
        return response;
    }

    public void setResponse(GetCurrentAndPreviousPayPeriodResponse response) {
        this.response = response;
    }

    /**
     * Returns null when setFromFragment was never called.
     */
    @Override
    public Class<? extends BaseView> forView() {
        return fromFragment;
    }
}
