/*
 * Holds one address record of ten strings and one flag. Jackson creates it through the no-argument
 * constructor and then calls the setters. Only the flag's setter names its JSON key, "IsActive".
 * The other setters bind under Jackson's default bean names, so setZip reads the key zip and
 * setAddressLine1 reads addressLine1 unless the mapper is configured otherwise. Unknown keys are
 * ignored. Any field whose key is missing stays null, or false for the flag.
 */
package com.lanletro.empire.webservices.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PersonAddress {
    private String AddressId;
    private String State;
    private String PersonId;
    private boolean IsActive;
    private String CountryId;
    private String Zip;
    private String Country;
    private String AddressLine1;
    private String City;
    private String AddressLine2;
    private String PersonAddressId;

    /**
     * Jackson needs this no-argument constructor to create the object before it runs any setter.
     */
    public PersonAddress() {
    }

    public String getAddressId() {
        return AddressId;
    }

    public void setAddressId(String AddressId) {
        this.AddressId = AddressId;
    }

    public String getState() {
        return State;
    }

    public void setState(String State) {
        this.State = State;
    }

    public String getPersonId() {
        return PersonId;
    }

    public void setPersonId(String PersonId) {
        this.PersonId = PersonId;
    }

    public boolean isActive() {
        return IsActive;
    }

    /**
     * The getter isActive and this setter share the implicit bean name active, so Jackson treats
     * them as one property and this annotation gives it the key IsActive.
     */
    @JsonProperty("IsActive")
    public void setActive(boolean active) {
        IsActive = active;
    }

    public String getCountryId() {
        return CountryId;
    }

    public void setCountryId(String CountryId) {
        this.CountryId = CountryId;
    }

    public String getZip() {
        return Zip;
    }

    public void setZip(String Zip) {
        this.Zip = Zip;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String Country) {
        this.Country = Country;
    }

    public String getAddressLine1() {
        return AddressLine1;
    }

    public void setAddressLine1(String AddressLine1) {
        this.AddressLine1 = AddressLine1;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String City) {
        this.City = City;
    }

    public String getAddressLine2() {
        return AddressLine2;
    }

    public void setAddressLine2(String AddressLine2) {
        this.AddressLine2 = AddressLine2;
    }

    public String getPersonAddressId() {
        return PersonAddressId;
    }

    public void setPersonAddressId(String PersonAddressId) {
        this.PersonAddressId = PersonAddressId;
    }

    @Override
    public String toString() {
        // Prints all eleven fields in declaration order, with null for any string never set.
        return "ClassPojo [AddressId = " + AddressId + ", State = " + State + ", PersonId = " + PersonId + ", IsActive = " + IsActive + ", CountryId = " + CountryId + ", Zip = " + Zip + ", Country = " + Country + ", AddressLine1 = " + AddressLine1 + ", City = " + City + ", AddressLine2 = " + AddressLine2 + ", PersonAddressId = " + PersonAddressId + "]";
    }
}
