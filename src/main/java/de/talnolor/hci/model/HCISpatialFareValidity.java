/*
 * Holds a spatial fare validity as a list of Integer values plus two single Integer fields, named
 * vl, ds and os, with no checks linking them; the list starts empty and the others start null.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCISpatialFareValidity
{

    private List<Integer> vl = new ArrayList<Integer>();
    private Integer ds;
    private Integer os;

    public List<Integer> getVl()
    {
        return vl;
    }

    public Integer getDs()
    {
        return ds;
    }

    public Integer getOs()
    {
        return os;
    }

    public void setVl(List<Integer> vl)
    {
        this.vl = vl;
    }

    public void setDs(Integer ds)
    {
        this.ds = ds;
    }

    public void setOs(Integer os)
    {
        this.os = os;
    }

}
