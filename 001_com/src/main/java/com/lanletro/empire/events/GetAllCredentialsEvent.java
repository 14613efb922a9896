/*
 * Request holder pairing a device credentials request body with an Activity. Both fields are null
 * until their setters are called.
 */
package com.lanletro.empire.events;

import android.app.Activity;

import com.lanletro.empire.webservices.models.GetAllCredentialsForDeviceBody;

/**
 * action to get all credentials for the device
 */

public class GetAllCredentialsEvent implements Event {

    private GetAllCredentialsForDeviceBody credentialsForDeviceBody;
    /**
     * Holds a strong reference to the Activity for as long as this event object is reachable.
     */
    private Activity activity;

    public void setCredentialsForDeviceBody(GetAllCredentialsForDeviceBody credentialsForDeviceBody) {
        this.credentialsForDeviceBody = credentialsForDeviceBody;
    }

    public GetAllCredentialsForDeviceBody getCredentialsForDeviceBody() {

        return credentialsForDeviceBody;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
