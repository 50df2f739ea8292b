/*
 * Groups an HCILocationFilterType, an HCILocationFilterMode and a free string value. No check ties
 * the value's format to the chosen type, and any of the three may be null.
 */
package de.talnolor.hci.model;

public class HCILocationFilter
{

    private HCILocationFilterType type;
    private HCILocationFilterMode mode;
    private String value;

    public HCILocationFilterType getType()
    {
        return type;
    }

    public HCILocationFilterMode getMode()
    {
        return mode;
    }

    public String getValue()
    {
        return value;
    }

    public void setType(HCILocationFilterType type)
    {
        this.type = type;
    }

    public void setMode(HCILocationFilterMode mode)
    {
        this.mode = mode;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

}
