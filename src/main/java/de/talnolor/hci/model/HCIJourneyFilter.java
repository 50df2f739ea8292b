package de.talnolor.hci.model;

public class HCIJourneyFilter
{

    private HCIJourneyFilterType type;
    private HCIJourneyFilterMode mode;
    private String value;

    public HCIJourneyFilterType getType()
    {
        return type;
    }

    public HCIJourneyFilterMode getMode()
    {
        return mode;
    }

    public String getValue()
    {
        return value;
    }

    public void setType(HCIJourneyFilterType type)
    {
        this.type = type;
    }

    public void setMode(HCIJourneyFilterMode mode)
    {
        this.mode = mode;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

}
