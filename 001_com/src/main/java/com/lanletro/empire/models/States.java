/*
 * Holds a state's name, abbreviation and country as strings with plain accessors.
 */
package com.lanletro.empire.models;

public class States {

    /**
     * The capitalised field names carry no annotations, so bean tooling takes its property names
     * from the getters: name, abbr and country.
     */
    private String Name;
    private String Abbr;
    private String Country;



    public String getName() {
        return Name;
    }
    public void setName(String Name) {
        this.Name = Name;
    }
    public String getAbbr() {
        return Abbr;
    }
    public void setAbbr(String Abbr) {
        this.Abbr = Abbr;
    }
    public String getCountry() {
        return Country;
    }
    public void setCountry(String Country) {
        this.Country = Country;
    }

    @Override
    public String toString() {
        // Prints all three fields, showing null for any field that has not been set.
        return "ClassPojo [Name = " + Name + ", Abbr = " + Abbr + ", Country = " + Country + "]";
    }

}
