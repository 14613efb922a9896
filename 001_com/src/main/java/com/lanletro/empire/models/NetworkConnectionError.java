package com.lanletro.empire.models;

/**
 * The title and message of a network error popup.
 */
public class NetworkConnectionError {
    private String errorTitle;
    private String errorMessage;

    public void setErrorTitle(String errorTitle) {
        this.errorTitle = errorTitle;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
