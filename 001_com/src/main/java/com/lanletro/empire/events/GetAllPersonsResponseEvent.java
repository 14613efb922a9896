/*
 * Carries the all-persons response together with a last-updated string, two separate boolean flags
 * and an Activity. Each field is a plain holder, and nothing checks one field against another.
 */
package com.lanletro.empire.events;

import android.app.Activity;

import com.lanletro.empire.webservices.models.GetAllPersonsResponse;

/**
 * response with all persons
 */

public class GetAllPersonsResponseEvent implements Event {

    private GetAllPersonsResponse personsResponse;

    private String lastUpdated;

    /**
     * Separate from updating. Each flag has its own setter, and both default to false.
     */
    private boolean upDate;

    private boolean updating;

    private Activity activity;


    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public GetAllPersonsResponse getPersonsResponse() {

        return personsResponse;
    }

    public void setPersonsResponse(GetAllPersonsResponse personsResponse) {
        this.personsResponse = personsResponse;
    }

    public boolean isUpDate() {
        return upDate;
    }

    public void setUpDate(boolean upDate) {
        this.upDate = upDate;
    }

    public void setUpdating(boolean updating) {
        this.updating = updating;
    }

    /**
     * This boolean getter starts with get rather than is, unlike isUpDate above.
     */
    public boolean getUpdating() {
        return updating;
    }
}
