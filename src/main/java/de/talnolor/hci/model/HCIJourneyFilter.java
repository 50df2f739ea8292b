/*
 * Combines an HCIJourneyFilterType, an HCIJourneyFilterMode, a String value, a String meta and an
 * Integer locIdx, each settable and readable with no checks.
 */
package de.talnolor.hci.model;

public class HCIJourneyFilter
{

    private HCIJourneyFilterType type;
    private HCIJourneyFilterMode mode;
    /**
     * A free String. The class does not check that it suits the chosen type or mode, so any
     * pairing can be built, including one with type or mode left null.
     */
    private String value;
    private String meta;
    private Integer locIdx;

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

    public String getMeta()
    {
        return meta;
    }

    public void setMeta(String meta)
    {
        this.meta = meta;
    }

    public Integer getLocIdx()
    {
        return locIdx;
    }

    public void setLocIdx(Integer locIdx)
    {
        this.locIdx = locIdx;
    }

}
