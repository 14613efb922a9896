/*
 * Request that holds a person id and a request date, both as strings with plain accessors.
 */
package com.lanletro.empire.models;

public class TimeCardSummaryForPersonRequest {


    private String PersonId;

    /**
     * The date is kept as text, and this class does not parse or check its format.
     */
    private String RequestDate;

    public String getPersonId ()
    {
        return PersonId;
    }

    public void setPersonId (String PersonId)
    {
        this.PersonId = PersonId;
    }

    public String getRequestDate ()
    {
        return RequestDate;
    }

    public void setRequestDate (String RequestDate)
    {
        this.RequestDate = RequestDate;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [PersonId = "+PersonId+", RequestDate = "+RequestDate+"]";
    }
}
