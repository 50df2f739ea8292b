package de.talnolor.hci.model;

/**
 * The punctuality figures of a product: the count of journeys, how many were on time and how many cancelled, and the icons that show them.
 */
public class HCIProductStatistics
{

    private Integer cnt;
    private Integer ont;
    private Integer cncl;
    private Integer himIcoX;
    private Integer rtIcoX;

    public Integer getCnt()
    {
        return cnt;
    }

    public void setCnt(Integer cnt)
    {
        this.cnt = cnt;
    }

    public Integer getOnt()
    {
        return ont;
    }

    public void setOnt(Integer ont)
    {
        this.ont = ont;
    }

    public Integer getCncl()
    {
        return cncl;
    }

    public void setCncl(Integer cncl)
    {
        this.cncl = cncl;
    }

    public Integer getHimIcoX()
    {
        return himIcoX;
    }

    public void setHimIcoX(Integer himIcoX)
    {
        this.himIcoX = himIcoX;
    }

    public Integer getRtIcoX()
    {
        return rtIcoX;
    }

    public void setRtIcoX(Integer rtIcoX)
    {
        this.rtIcoX = rtIcoX;
    }

}
