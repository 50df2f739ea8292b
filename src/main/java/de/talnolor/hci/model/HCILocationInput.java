/*
 * Bundles an HCILocationField, an HCILocation, an Integer maxLoc and a list of HCILocationFilter
 * objects. The filter list starts empty and getLocFltrL returns it directly, so filters can be
 * added in place. maxLoc stays null unless set, and nothing here limits its range.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCILocationInput
{

    private HCILocationField field;
    private HCILocation loc;
    private Integer maxLoc;
    private List<HCILocationFilter> locFltrL = new ArrayList<HCILocationFilter>();

    public HCILocationField getField()
    {
        return field;
    }

    public HCILocation getLoc()
    {
        return loc;
    }

    public Integer getMaxLoc()
    {
        return maxLoc;
    }

    public List<HCILocationFilter> getLocFltrL()
    {
        return locFltrL;
    }

    public void setField(HCILocationField field)
    {
        this.field = field;
    }

    public void setLoc(HCILocation loc)
    {
        this.loc = loc;
    }

    public void setMaxLoc(Integer maxLoc)
    {
        this.maxLoc = maxLoc;
    }

    public void setLocFltrL(List<HCILocationFilter> locFltrL)
    {
        this.locFltrL = locFltrL;
    }

}
