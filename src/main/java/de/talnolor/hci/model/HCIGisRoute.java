/*
 * Holds Strings, Integers, a list of HCIGisRouteSegment, an HCIPolylineGroup, a message list and a
 * list of Integer references, each with a getter and setter. No method checks a value or links one
 * field to another. The three lists start empty, and their setters keep the caller's list without
 * copying it. Every other field starts null.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCIGisRoute
{

    /**
     * A String stored and returned unchanged; this class never builds or parses it.
     */
    private String ctx;
    private Integer dist;
    private String durS;
    private String durR;
    private Integer prodX;
    private List<Integer> rRefL = new ArrayList<Integer>();
    /**
     * Four separate Integers, each null until set. The class keeps no rule between them, so
     * nothing ensures minAlt is at most maxAlt.
     */
    private Integer posAlt;
    private Integer negAlt;
    private Integer minAlt;
    private Integer maxAlt;
    /**
     * getSegL returns this live list, so callers that add segments change the route itself.
     * setSegL(null) makes getSegL return null instead of an empty list.
     */
    private List<HCIGisRouteSegment> segL = new ArrayList<HCIGisRouteSegment>();
    private HCIPolylineGroup polyG;
    private List<HCIMessage> msgL = new ArrayList<HCIMessage>();
    /**
     * getDescr and getPoly are Boolean fields, so their getters take the names getGetDescr and
     * getGetPoly. Both start null, and testing one directly in an if throws NullPointerException
     * on unboxing until it is set.
     */
    private Boolean getDescr;
    private Boolean getPoly;
    /**
     * Both start null. Code that reads either as an int must check for null first, since unboxing
     * null throws NullPointerException.
     */
    private Integer sumLDrawStyleX;
    private Integer resLDrawStyleX;

    public String getCtx()
    {
        return ctx;
    }

    public Integer getDist()
    {
        return dist;
    }

    public String getDurS()
    {
        return durS;
    }

    public String getDurR()
    {
        return durR;
    }

    public Integer getProdX()
    {
        return prodX;
    }

    public List<Integer> getRRefL()
    {
        return rRefL;
    }

    public Integer getPosAlt()
    {
        return posAlt;
    }

    public Integer getNegAlt()
    {
        return negAlt;
    }

    public Integer getMinAlt()
    {
        return minAlt;
    }

    public Integer getMaxAlt()
    {
        return maxAlt;
    }

    public List<HCIGisRouteSegment> getSegL()
    {
        return segL;
    }

    public HCIPolylineGroup getPolyG()
    {
        return polyG;
    }

    public List<HCIMessage> getMsgL()
    {
        return msgL;
    }

    public Boolean getGetDescr()
    {
        return getDescr;
    }

    public Boolean getGetPoly()
    {
        return getPoly;
    }

    public void setCtx(String ctx)
    {
        this.ctx = ctx;
    }

    public void setDist(Integer dist)
    {
        this.dist = dist;
    }

    public void setDurS(String durS)
    {
        this.durS = durS;
    }

    public void setDurR(String durR)
    {
        this.durR = durR;
    }

    public void setProdX(Integer prodX)
    {
        this.prodX = prodX;
    }

    public void setRRefL(List<Integer> rRefL)
    {
        this.rRefL = rRefL;
    }

    public void setPosAlt(Integer posAlt)
    {
        this.posAlt = posAlt;
    }

    public void setNegAlt(Integer negAlt)
    {
        this.negAlt = negAlt;
    }

    public void setMinAlt(Integer minAlt)
    {
        this.minAlt = minAlt;
    }

    public void setMaxAlt(Integer maxAlt)
    {
        this.maxAlt = maxAlt;
    }

    public void setSegL(List<HCIGisRouteSegment> segL)
    {
        this.segL = segL;
    }

    public void setPolyG(HCIPolylineGroup polyG)
    {
        this.polyG = polyG;
    }

    public void setMsgL(List<HCIMessage> msgL)
    {
        this.msgL = msgL;
    }

    public void setGetDescr(Boolean getDescr)
    {
        this.getDescr = getDescr;
    }

    public void setGetPoly(Boolean getPoly)
    {
        this.getPoly = getPoly;
    }

    public Integer getSumLDrawStyleX()
    {
        return sumLDrawStyleX;
    }

    public void setSumLDrawStyleX(Integer sumLDrawStyleX)
    {
        this.sumLDrawStyleX = sumLDrawStyleX;
    }

    public Integer getResLDrawStyleX()
    {
        return resLDrawStyleX;
    }

    public void setResLDrawStyleX(Integer resLDrawStyleX)
    {
        this.resLDrawStyleX = resLDrawStyleX;
    }

}
