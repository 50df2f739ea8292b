/*
 * Holds two Strings (name, manTx), four Integers and two lists that start empty, with a getter and
 * setter for each field and no logic.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCIGisRouteSegment
{

    private String name;
    private String manTx;
    private Integer dist;
    private Integer icoX;
    /**
     * polyS and polyE are separate Integers that may each be null. The class does not check that
     * either is set, or that one is smaller than the other.
     */
    private Integer polyS;
    private Integer polyE;
    /**
     * Both lists start empty, but passing null to a setter makes the matching getter return null.
     */
    private List<Integer> rRefL = new ArrayList<Integer>();
    private List<HCIMessage> msgL = new ArrayList<HCIMessage>();

    public String getName()
    {
        return name;
    }

    public String getManTx()
    {
        return manTx;
    }

    public Integer getDist()
    {
        return dist;
    }

    public Integer getIcoX()
    {
        return icoX;
    }

    public Integer getPolyS()
    {
        return polyS;
    }

    public Integer getPolyE()
    {
        return polyE;
    }

    public List<Integer> getRRefL()
    {
        return rRefL;
    }

    public List<HCIMessage> getMsgL()
    {
        return msgL;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setManTx(String manTx)
    {
        this.manTx = manTx;
    }

    public void setDist(Integer dist)
    {
        this.dist = dist;
    }

    public void setIcoX(Integer icoX)
    {
        this.icoX = icoX;
    }

    public void setPolyS(Integer polyS)
    {
        this.polyS = polyS;
    }

    public void setPolyE(Integer polyE)
    {
        this.polyE = polyE;
    }

    public void setRRefL(List<Integer> rRefL)
    {
        this.rRefL = rRefL;
    }

    public void setMsgL(List<HCIMessage> msgL)
    {
        this.msgL = msgL;
    }

}
