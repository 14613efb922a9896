/*
 * Carries an array of punch requests for a single bulk insert. The array is kept by reference, not
 * copied.
 */
package com.lanletro.empire.events;

import com.lanletro.empire.webservices.models.PunchRequest;

/**
 * Bus event to insert the punches
 */

public class InsertBulkPunchEvent implements Event {

    PunchRequest[] punchRequest;

    public PunchRequest[] getPunchRequest() {
        return punchRequest;
    }

    public void setPunchRequest(PunchRequest[] punchRequest) {
        this.punchRequest = punchRequest;
    }
}
