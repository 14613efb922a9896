/*
 * Carries five string values with plain accessors and a toString that lists all of them in field
 * order. No value is checked or converted, so any of them may be null.
 */
package com.lanletro.empire.webservices.models;

public class User
{
    /**
     * Each value stays a String exactly as received, and callers do any parsing.
     */
    private String fid;

    private String valid;

    private String wparam;

    private String reserved;

    private String lparam;

    public String getFid ()
    {
        return fid;
    }

    public void setFid (String fid)
    {
        this.fid = fid;
    }

    public String getValid ()
    {
        return valid;
    }

    public void setValid (String valid)
    {
        this.valid = valid;
    }

    public String getWparam ()
    {
        return wparam;
    }

    public void setWparam (String wparam)
    {
        this.wparam = wparam;
    }

    public String getReserved ()
    {
        return reserved;
    }

    public void setReserved (String reserved)
    {
        this.reserved = reserved;
    }

    public String getLparam ()
    {
        return lparam;
    }

    public void setLparam (String lparam)
    {
        this.lparam = lparam;
    }

    @Override
    public String toString()
    {
        // Null fields print as the word null.
        return "ClassPojo [fid = "+fid+", valid = "+valid+", wparam = "+wparam+", reserved = "+reserved+", lparam = "+lparam+"]";
    }
}
