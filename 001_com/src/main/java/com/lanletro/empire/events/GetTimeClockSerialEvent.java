/*
 * Carries an active flag and a model number, both as strings, and includes both in toString.
 */
package com.lanletro.empire.events;

public class GetTimeClockSerialEvent implements Event {

    /**
     * Held as a String rather than a boolean, so callers compare text. It is null when unset.
     */
    private String IsActive;

    private String ModelNumber;

    public String getIsActive ()
    {
        return IsActive;
    }

    public void setIsActive (String IsActive)
    {
        this.IsActive = IsActive;
    }

    public String getModelNumber ()
    {
        return ModelNumber;
    }

    public void setModelNumber (String ModelNumber)
    {
        this.ModelNumber = ModelNumber;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [IsActive = "+IsActive+", ModelNumber = "+ModelNumber+"]";
    }
}
