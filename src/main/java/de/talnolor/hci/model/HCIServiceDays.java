/*
 * Holds two location indexes, fLocX and tLocX, and three service day strings, all stored and
 * returned unchanged.
 */
package de.talnolor.hci.model;

public class HCIServiceDays
{

    /**
     * Boxed, so null when unset, distinct from index zero.
     */
    private Integer fLocX;
    private Integer tLocX;
    private String sDaysR;
    private String sDaysI;
    private String sDaysB;

    /**
     * The getter is named getFLocX, but Gson reads fields, so under its default naming the JSON
     * key stays fLocX.
     */
    public Integer getFLocX()
    {
        return fLocX;
    }

    public Integer getTLocX()
    {
        return tLocX;
    }

    public String getSDaysR()
    {
        return sDaysR;
    }

    public String getSDaysI()
    {
        return sDaysI;
    }

    public String getSDaysB()
    {
        return sDaysB;
    }

    public void setFLocX(Integer fLocX)
    {
        this.fLocX = fLocX;
    }

    public void setTLocX(Integer tLocX)
    {
        this.tLocX = tLocX;
    }

    public void setSDaysR(String sDaysR)
    {
        this.sDaysR = sDaysR;
    }

    public void setSDaysI(String sDaysI)
    {
        this.sDaysI = sDaysI;
    }

    public void setSDaysB(String sDaysB)
    {
        this.sDaysB = sDaysB;
    }

}
