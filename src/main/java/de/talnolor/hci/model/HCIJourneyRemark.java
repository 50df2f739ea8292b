/*
 * Holds five nullable Integer fields, remX, fIdx, tIdx, fLocX and tLocX, each with a plain getter
 * and setter. Nothing here checks them, so any field stays null until set, and nothing compares
 * fIdx with tIdx or fLocX with tLocX.
 */
package de.talnolor.hci.model;

public class HCIJourneyRemark
{

    private Integer remX;
    private Integer fIdx;
    private Integer tIdx;
    private Integer fLocX;
    private Integer tLocX;

    public Integer getRemX()
    {
        return remX;
    }

    public Integer getFIdx()
    {
        return fIdx;
    }

    public Integer getTIdx()
    {
        return tIdx;
    }

    public Integer getFLocX()
    {
        return fLocX;
    }

    public Integer getTLocX()
    {
        return tLocX;
    }

    public void setRemX(Integer remX)
    {
        this.remX = remX;
    }

    public void setFIdx(Integer fIdx)
    {
        this.fIdx = fIdx;
    }

    public void setTIdx(Integer tIdx)
    {
        this.tIdx = tIdx;
    }

    public void setFLocX(Integer fLocX)
    {
        this.fLocX = fLocX;
    }

    public void setTLocX(Integer tLocX)
    {
        this.tLocX = tLocX;
    }

}
