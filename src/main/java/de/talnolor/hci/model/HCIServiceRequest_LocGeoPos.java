/*
 * Request body of a centre coordinate, a date and time, a zoom, a ring and a rect, a location cap,
 * two boxed flags for POIs and stops, and a list of location filters.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_LocGeoPos extends HCIServiceRequest
{

    /**
     * centerCrd, ring and rect are independent fields; nothing here requires exactly one of them
     * or checks that they agree.
     */
    private HCICoord centerCrd;
    private String date;
    private String time;
    private Integer zoom;
    private HCIGeoRing ring;
    private HCIGeoRect rect;
    /**
     * Boxed like zoom, so null, meaning unset, differs from zero, and unboxing a null into an int
     * throws NullPointerException.
     */
    private Integer maxLoc;
    private Boolean getPOIs;
    private Boolean getStops;
    /**
     * Starts as an empty ArrayList; getLocFltrL returns this live list, so filters added to it
     * stay in the request.
     */
    private List<HCILocationFilter> locFltrL = new ArrayList<HCILocationFilter>();

    public HCICoord getCenterCrd()
    {
        return centerCrd;
    }

    public String getDate()
    {
        return date;
    }

    public String getTime()
    {
        return time;
    }

    public Integer getZoom()
    {
        return zoom;
    }

    public HCIGeoRing getRing()
    {
        return ring;
    }

    public HCIGeoRect getRect()
    {
        return rect;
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

    public void setCenterCrd(HCICoord centerCrd)
    {
        this.centerCrd = centerCrd;
    }

    public void setDate(String date)
    {
        this.date = date;
    }

    public void setTime(String time)
    {
        this.time = time;
    }

    public void setZoom(Integer zoom)
    {
        this.zoom = zoom;
    }

    public void setRing(HCIGeoRing ring)
    {
        this.ring = ring;
    }

    public void setRect(HCIGeoRect rect)
    {
        this.rect = rect;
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
