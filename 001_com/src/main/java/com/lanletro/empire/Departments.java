package com.lanletro.empire;

/**
 * A department of the account; ID is the server id, Value its name.
 */
public class Departments {
    private Long id;
    private String ID;
    private String LocationId;
    private String Value;

    public Departments() {
    }

    public Departments(Long id) {
        this.id = id;
    }

    public Departments(Long id, String ID, String LocationId, String Value) {
        this.id = id;
        this.ID = ID;
        this.LocationId = LocationId;
        this.Value = Value;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getLocationId() {
        return LocationId;
    }

    public void setLocationId(String LocationId) {
        this.LocationId = LocationId;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String Value) {
        this.Value = Value;
    }

}
