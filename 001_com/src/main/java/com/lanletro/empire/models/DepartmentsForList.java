package com.lanletro.empire.models;

/**
 * A department row of the department transfer list, locked while a lockout rule applies.
 */
public class DepartmentsForList {
    private final String locationId;
    private final String value;
    private final Long id;
    private final String ID;
    private boolean locked;

    public DepartmentsForList(String locationId, String value, Long id, String ID, boolean locked) {
        this.locationId = locationId;
        this.value = value;
        this.id = id;
        this.ID = ID;
        this.locked = locked;
    }

    public String getLocationId() {
        return locationId;
    }

    public String getValue() {
        return value;
    }

    public Long getId() {
        return id;
    }

    public String getID() {
        return ID;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
