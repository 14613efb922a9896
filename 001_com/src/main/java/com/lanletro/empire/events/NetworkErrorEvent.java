/*
 * Reports a network error through one connectivity status constant. The constant is null until
 * setConnectivity_status is called.
 */
package com.lanletro.empire.events;

import com.lanletro.empire.utils.Constants;

public class NetworkErrorEvent implements Event {

    Constants.CONNECTIVITY_STATUS connectivity_status;

    public Constants.CONNECTIVITY_STATUS getConnectivity_status() {
        return connectivity_status;
    }

    public void setConnectivity_status(Constants.CONNECTIVITY_STATUS connectivity_status) {
        this.connectivity_status = connectivity_status;
    }
}
