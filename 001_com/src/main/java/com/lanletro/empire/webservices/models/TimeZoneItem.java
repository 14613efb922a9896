/*
 * Pairs a time zone's Value and ID strings, with plain getters and setters and no JSON
 * annotations, and prints both in toString.
 */
package com.lanletro.empire.webservices.models;

public class TimeZoneItem {
    private String Value;
    private String ID;

    @Override
    public String toString() {
        return "ClassPojo [Value = " + Value + ", ID = " + ID + "]";
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }
}
