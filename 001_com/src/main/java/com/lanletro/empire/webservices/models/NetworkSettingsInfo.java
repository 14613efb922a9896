package com.lanletro.empire.webservices.models;

/**
 * The network settings help shown in a small popup; the popup recognises it by its type.
 */
public class NetworkSettingsInfo {

    private String title;

    public void setTitle(String title) {
        this.title = title;
    }
}
