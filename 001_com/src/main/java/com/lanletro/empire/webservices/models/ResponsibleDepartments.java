/*
 * Groups a location's code, id and name with a department id, all as strings. Each setter carries
 * @JsonProperty so the capitalized JSON keys bind.
 */
package com.lanletro.empire.webservices.models;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ResponsibleDepartments {
    private String LocationCode;

    private String LocationId;

    private String LocationName;

    private String DepartmentId;

    public String getLocationCode() {
        return LocationCode;
    }

    @JsonProperty("LocationCode")
    public void setLocationCode(String LocationCode) {
        this.LocationCode = LocationCode;
    }

    public String getLocationId() {
        return LocationId;
    }

    @JsonProperty("LocationId")
    public void setLocationId(String LocationId) {
        this.LocationId = LocationId;
    }

    public String getLocationName() {
        return LocationName;
    }

    @JsonProperty("LocationName")
    public void setLocationName(String LocationName) {
        this.LocationName = LocationName;
    }

    public String getDepartmentId() {
        return DepartmentId;
    }

    @JsonProperty("DepartmentId")
    public void setDepartmentId(String DepartmentId) {
        this.DepartmentId = DepartmentId;
    }

    /**
     * All four values are printed, and any unset one shows as "null".
     */
    @Override
    public String toString() {
        return "ClassPojo [LocationCode = " + LocationCode + ", LocationId = " + LocationId + ", LocationName = " + LocationName + ", DepartmentId = " + DepartmentId + "]";
    }
}
