package com.lanletro.empire;

/**
 * A department a supervisor is responsible for.
 */
public class ResponsibleDepartments {
    private Long id;
    private String PersonId;
    private String DepartmentId;
    private String LocationId;
    private String LocationName;
    private String LocationCode;

    public ResponsibleDepartments() {
    }

    public ResponsibleDepartments(Long id) {
        this.id = id;
    }

    public ResponsibleDepartments(Long id, String PersonId, String DepartmentId, String LocationId, String LocationName, String LocationCode) {
        this.id = id;
        this.PersonId = PersonId;
        this.DepartmentId = DepartmentId;
        this.LocationId = LocationId;
        this.LocationName = LocationName;
        this.LocationCode = LocationCode;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPersonId() {
        return PersonId;
    }

    public void setPersonId(String PersonId) {
        this.PersonId = PersonId;
    }

    public String getDepartmentId() {
        return DepartmentId;
    }

    public void setDepartmentId(String DepartmentId) {
        this.DepartmentId = DepartmentId;
    }

    public String getLocationId() {
        return LocationId;
    }

    public void setLocationId(String LocationId) {
        this.LocationId = LocationId;
    }

    public String getLocationName() {
        return LocationName;
    }

    public void setLocationName(String LocationName) {
        this.LocationName = LocationName;
    }

    public String getLocationCode() {
        return LocationCode;
    }

    public void setLocationCode(String LocationCode) {
        this.LocationCode = LocationCode;
    }

}
