/*
 * Groups a type string with two string arrays, values and paths, as a plain bean.
 */
package com.lanletro.empire.webservices.models;

public class ValidateItem
{
    private String[] Values;
    public String[] getValues () { return Values; }
    public void setValues (String[] Values) { this.Values = Values; }

    private String Type;
    public String getType () { return Type; }
    public void setType (String Type) { this.Type = Type; }

    private String[] Paths;
    public String[] getPaths() { return Paths; }
    public void setPaths (String[] Paths) { this.Paths = Paths; }

    @Override
    public String toString()
    {
        // Arrays join through their default toString, so this shows an identity form rather than
        // the elements.
        return "ClassPojo [Values = "+Values+", Type = "+Type+", Paths = "+Paths+"]";
    }
}
