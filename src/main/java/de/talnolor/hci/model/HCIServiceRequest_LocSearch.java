/*
 * Request body of a text query, a location cap, boxed flags for POIs and stops, and a list of
 * location filters.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_LocSearch extends HCIServiceRequest
{

    private String query;
    /**
     * Boxed, so null means unset and stays distinct from zero.
     */
    private Integer maxLoc;
    private Boolean getPOIs;
    private Boolean getStops;
    /**
     * Starts as an empty ArrayList, so getLocFltrL never returns null unless setLocFltrL was given
     * null.
     */
    private List<HCILocationFilter> locFltrL = new ArrayList<HCILocationFilter>();

    public String getQuery()
    {
        return query;
    }

    public Integer getMaxLoc()
    {
        return maxLoc;
    }

    public Boolean getGetPOIs()
    {
        return getPOIs;
    }

    public Boolean getGetStops()
    {
        return getStops;
    }

    public List<HCILocationFilter> getLocFltrL()
    {
        return locFltrL;
    }

    public void setQuery(String query)
    {
        this.query = query;
    }

    public void setMaxLoc(Integer maxLoc)
    {
        this.maxLoc = maxLoc;
    }

    public void setGetPOIs(Boolean getPOIs)
    {
        this.getPOIs = getPOIs;
    }

    public void setGetStops(Boolean getStops)
    {
        this.getStops = getStops;
    }

    public void setLocFltrL(List<HCILocationFilter> locFltrL)
    {
        this.locFltrL = locFltrL;
    }

}
