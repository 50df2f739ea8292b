/*
 * Holds a location-search result as a shared HCICommon part plus a flat HCILocation list, unlike
 * the match result, which wraps its list in a nested object.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_LocSearch extends HCIServiceResult
{

    private HCICommon common;
    private List<HCILocation> locL = new ArrayList<HCILocation>();

    public HCICommon getCommon()
    {
        return common;
    }

    public List<HCILocation> getLocL()
    {
        return locL;
    }

    public void setCommon(HCICommon common)
    {
        this.common = common;
    }

    public void setLocL(List<HCILocation> locL)
    {
        this.locL = locL;
    }

}
