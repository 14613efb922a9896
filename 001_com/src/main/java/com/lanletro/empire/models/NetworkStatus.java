package com.lanletro.empire.models;

import com.lanletro.empire.utils.Constants;

/**
 * The connection state and the network type (a ConnectivityManager TYPE_ value).
 */
public class NetworkStatus {
    private Constants.CONNECTIVITY_STATUS status;
    private int networkType;

    public Constants.CONNECTIVITY_STATUS getStatus() {
        return status;
    }

    public void setStatus(Constants.CONNECTIVITY_STATUS status) {
        this.status = status;
    }

    public int getNetworkType() {
        return networkType;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }
}
