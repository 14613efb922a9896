/*
 * Holds one JSON record of three strings and a flag, filled by Jackson through setters that
 * @JsonProperty binds to capitalised keys such as "Service". Keys the class does not list are
 * skipped instead of failing the read. An absent key leaves its string null and the flag false.
 */
package com.lanletro.empire.webservices.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Permissions
{
    private String Service;

    private String Action;

    /**
     * Stays false when the IsActive key is absent, so an absent key and an explicit false look the
     * same.
     */
    private boolean IsActive;

    private String Scope;

    public String getService ()
    {
        return Service;
    }

    @JsonProperty("Service")
    public void setService (String Service)
    {
        this.Service = Service;
    }

    public String getAction ()
    {
        return Action;
    }

    @JsonProperty("Action")
    public void setAction (String Action)
    {
        this.Action = Action;
    }

    public boolean isActive ()
    {
        return IsActive;
    }

    @JsonProperty("IsActive")
    public void setIsActive (boolean IsActive)
    {
        this.IsActive = IsActive;
    }

    public String getScope ()
    {
        return Scope;
    }

    @JsonProperty("Scope")
    public void setScope (String Scope)
    {
        this.Scope = Scope;
    }

    @Override
    public String toString()
    {
        // Lists all four values in declaration order and prints null for any string never set.
        return "ClassPojo [Service = "+Service+", Action = "+Action+", IsActive = "+IsActive+", Scope = "+Scope+"]";
    }
}
