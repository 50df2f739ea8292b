/*
 * Tree node of booking objects: a group holds child groups of its own type, a list of
 * HCIBookingObj, a list of strings and two optional scalars. A whole tree is reached by walking
 * the nested group lists.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCIBookingObjGroup
{

    /**
     * The lists start empty, so a fresh group reads as a leaf with no entries until a setter
     * replaces a list, possibly with null.
     */
    private List<HCIBookingObjGroup> bogl = new ArrayList<HCIBookingObjGroup>();
    private List<HCIBookingObj> bol = new ArrayList<HCIBookingObj>();
    private List<String> descr = new ArrayList<String>();
    private Boolean alt;
    private String p;

    public List<HCIBookingObjGroup> getBogl()
    {
        return bogl;
    }

    public List<HCIBookingObj> getBol()
    {
        return bol;
    }

    public List<String> getDescr()
    {
        return descr;
    }

    public Boolean getAlt()
    {
        return alt;
    }

    public String getP()
    {
        return p;
    }

    public void setBogl(List<HCIBookingObjGroup> bogl)
    {
        this.bogl = bogl;
    }

    public void setBol(List<HCIBookingObj> bol)
    {
        this.bol = bol;
    }

    public void setDescr(List<String> descr)
    {
        this.descr = descr;
    }

    public void setAlt(Boolean alt)
    {
        this.alt = alt;
    }

    public void setP(String p)
    {
        this.p = p;
    }

}
