/*
 * Data holder for one booking object: four fare objects (properties, price, spatial and temporal
 * validity) and six scalar fields. Every field is a boxed type or an object, so an unset value
 * reads as null rather than zero or false. Each getter returns exactly what its setter stored;
 * nothing is checked or derived.
 */
package de.talnolor.hci.model;

public class HCIBookingObj
{

    private HCIFareProperties fp;
    private HCIFarePrice prc;
    private HCISpatialFareValidity sv;
    private HCITemporalFareValidity tv;
    /**
     * Boxed Integer and Boolean keep an absent value apart from 0 or false, but unboxing a null
     * one throws NullPointerException.
     */
    private Integer ct;
    private Boolean ff;
    private String fs;
    private Integer lvl;
    private String p;
    private Integer prd;

    public HCIFareProperties getFp()
    {
        return fp;
    }

    public HCIFarePrice getPrc()
    {
        return prc;
    }

    public HCISpatialFareValidity getSv()
    {
        return sv;
    }

    public HCITemporalFareValidity getTv()
    {
        return tv;
    }

    public Integer getCt()
    {
        return ct;
    }

    public Boolean getFf()
    {
        return ff;
    }

    public String getFs()
    {
        return fs;
    }

    public Integer getLvl()
    {
        return lvl;
    }

    public String getP()
    {
        return p;
    }

    public Integer getPrd()
    {
        return prd;
    }

    public void setFp(HCIFareProperties fp)
    {
        this.fp = fp;
    }

    public void setPrc(HCIFarePrice prc)
    {
        this.prc = prc;
    }

    public void setSv(HCISpatialFareValidity sv)
    {
        this.sv = sv;
    }

    public void setTv(HCITemporalFareValidity tv)
    {
        this.tv = tv;
    }

    public void setCt(Integer ct)
    {
        this.ct = ct;
    }

    public void setFf(Boolean ff)
    {
        this.ff = ff;
    }

    public void setFs(String fs)
    {
        this.fs = fs;
    }

    public void setLvl(Integer lvl)
    {
        this.lvl = lvl;
    }

    public void setP(String p)
    {
        this.p = p;
    }

    public void setPrd(Integer prd)
    {
        this.prd = prd;
    }

}
