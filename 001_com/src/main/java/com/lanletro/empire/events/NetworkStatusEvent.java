/*
 * Carries one NetworkStatus value, stored and returned as given, with no default.
 */
package com.lanletro.empire.events;

import com.lanletro.empire.models.NetworkStatus;

public class NetworkStatusEvent implements Event{

    private NetworkStatus networkStatus;

    public NetworkStatus getNetworkStatus() {
        return networkStatus;
    }

    public void setNetworkStatus(NetworkStatus networkStatus) {
        this.networkStatus = networkStatus;
    }

}
