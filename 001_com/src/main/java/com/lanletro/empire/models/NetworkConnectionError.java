package com.lanletro.empire.models;

/**
 * The title of a network error popup.
 */
public class NetworkConnectionError {
    private String errorTitle;

    public String getErrorTitle() {
        return errorTitle;
    }

    public void setErrorTitle(String errorTitle) {
        this.errorTitle = errorTitle;
    }
}
