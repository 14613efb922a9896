package com.lanletro.empire.webservices;

/**
 * Gives the web service the app talks to.
 */
public enum WebserviceFactory {
    INSTANCE;

    public Webservice getService() {
        return new EmpireWebserviceImpl();
    }
}
