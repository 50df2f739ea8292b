/*
 * Holds an interval subscription's settings: departure and arrival HCILocations, via locations and
 * journey filters, monitor flags, hysteresis and service days, together with a period and a time.
 * It only stores these values; nothing relates period to time or checks that the locations are
 * set.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCISubscrIntvl
{

    private HCILocation depLoc;
    private HCILocation arrLoc;
    /**
     * The three lists start empty and the getters return them without copying, so callers can
     * append vias, filters or flags in place; a setter can replace a list with null.
     */
    private List<HCIViaLocation> viaLocL = new ArrayList<HCIViaLocation>();
    private List<HCIJourneyFilter> jnyFltrL = new ArrayList<HCIJourneyFilter>();
    private List<HCISubscrMonitorFlags> monitorFlags = new ArrayList<HCISubscrMonitorFlags>();
    /**
     * Boxed Integer, null when not set; its unit is not fixed here.
     */
    private Integer period;
    /**
     * Kept as a String, so its format is whatever the caller supplies.
     */
    private String time;
    private HCISubscrDays serviceDays;
    private HCISubscrHysteresisCon hysteresis;

    public HCILocation getDepLoc()
    {
        return depLoc;
    }

    public HCILocation getArrLoc()
    {
        return arrLoc;
    }

    public List<HCIViaLocation> getViaLocL()
    {
        return viaLocL;
    }

    public List<HCIJourneyFilter> getJnyFltrL()
    {
        return jnyFltrL;
    }

    public List<HCISubscrMonitorFlags> getMonitorFlags()
    {
        return monitorFlags;
    }

    public Integer getPeriod()
    {
        return period;
    }

    public String getTime()
    {
        return time;
    }

    public HCISubscrDays getServiceDays()
    {
        return serviceDays;
    }

    public void setDepLoc(HCILocation depLoc)
    {
        this.depLoc = depLoc;
    }

    public void setArrLoc(HCILocation arrLoc)
    {
        this.arrLoc = arrLoc;
    }

    public void setViaLocL(List<HCIViaLocation> viaLocL)
    {
        this.viaLocL = viaLocL;
    }

    public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL)
    {
        this.jnyFltrL = jnyFltrL;
    }

    public void setMonitorFlags(List<HCISubscrMonitorFlags> monitorFlags)
    {
        this.monitorFlags = monitorFlags;
    }

    public void setPeriod(Integer period)
    {
        this.period = period;
    }

    public void setTime(String time)
    {
        this.time = time;
    }

    public void setServiceDays(HCISubscrDays serviceDays)
    {
        this.serviceDays = serviceDays;
    }

    public HCISubscrHysteresisCon getHysteresis()
    {
        return hysteresis;
    }

    public void setHysteresis(HCISubscrHysteresisCon hysteresis)
    {
        this.hysteresis = hysteresis;
    }

}
