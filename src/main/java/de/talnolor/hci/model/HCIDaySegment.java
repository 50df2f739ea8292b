/*
 * Holds one day segment as a plain mutable bean: ten private fields, each with a getter and setter
 * that read or write it directly, with no validation or conversion. Each field carries @Serialized
 * and an @ApiVersions list of version strings, so whichever code reads those annotations decides
 * which fields apply to a version; the class itself never consults them. No method depends on
 * another, so calls may come in any order.
 */
package de.talnolor.hci.model;

import talnolor.Serialized;
import talnolor.ApiVersions;

import java.util.ArrayList;
import java.util.List;

public class HCIDaySegment
{

    @Serialized()
    @ApiVersions( { "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a" })
    private HCITariffPrice bestPrice;
    @Serialized()
    @ApiVersions( { "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a" })
    private List<Integer> conRefL = new ArrayList<Integer>();
    @Serialized()
    @ApiVersions( { "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a" })
    private String fromDate;
    @Serialized()
    @ApiVersions( { "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a" })
    private String fromTime;
    @Serialized()
    @ApiVersions( { "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a" })
    private String id;
    @Serialized()
    @ApiVersions( { "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a" })
    private Boolean isCompletePrice;
    @Serialized()
    @ApiVersions( { "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a" })
    private Integer segmentHeightIndicator;
    @Serialized()
    @ApiVersions( { "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a" })
    private String toDate;
    @Serialized()
    @ApiVersions( { "DB.R20.08.a", "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a" })
    private String toTime;
    @Serialized()
    @ApiVersions( { "DB.R20.08.b", "DB.R20.10.a", "DB.R20.10.b", "DB.R20.12.a", "DB.R20.12.b", "DB.R21.06.a", "DB.R21.12.a", "DB.R22.04.a" })
    private Integer tbpState;

    public HCITariffPrice getBestPrice()
    {
        return bestPrice;
    }

    /**
     * Returns the stored list itself, so adding or removing through the result changes this
     * segment.
     */
    public List<Integer> getConRefL()
    {
        return conRefL;
    }

    public String getFromDate()
    {
        return fromDate;
    }

    public String getFromTime()
    {
        return fromTime;
    }

    public String getId()
    {
        return id;
    }

    /**
     * May return null; unboxing it straight into a boolean, as in if (seg.getIsCompletePrice()),
     * throws NullPointerException when the flag was never set.
     */
    public Boolean getIsCompletePrice()
    {
        return isCompletePrice;
    }

    public Integer getSegmentHeightIndicator()
    {
        return segmentHeightIndicator;
    }

    public Integer getTbpState()
    {
        return tbpState;
    }

    public String getToDate()
    {
        return toDate;
    }

    public String getToTime()
    {
        return toTime;
    }

    public void setBestPrice(HCITariffPrice bestPrice)
    {
        this.bestPrice = bestPrice;
    }

    /**
     * Keeps the caller's list reference as given, so later changes the caller makes to that list
     * show through getConRefL.
     */
    public void setConRefL(List<Integer> conRefL)
    {
        this.conRefL = conRefL;
    }

    public void setFromDate(String fromDate)
    {
        this.fromDate = fromDate;
    }

    public void setFromTime(String fromTime)
    {
        this.fromTime = fromTime;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setIsCompletePrice(Boolean isCompletePrice)
    {
        this.isCompletePrice = isCompletePrice;
    }

    public void setSegmentHeightIndicator(Integer segmentHeightIndicator)
    {
        this.segmentHeightIndicator = segmentHeightIndicator;
    }

    public void setTbpState(Integer tbpState)
    {
        this.tbpState = tbpState;
    }

    public void setToDate(String toDate)
    {
        this.toDate = toDate;
    }

    public void setToTime(String toTime)
    {
        this.toTime = toTime;
    }

}
