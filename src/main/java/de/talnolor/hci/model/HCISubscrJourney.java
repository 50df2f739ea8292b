/*
 * Holds a journey subscription: a String jid, two HCILocation fields dLoc and aLoc with String
 * times dTime and aTime, plus hysteresis, monitor flags and service days. The fields are
 * independent, so a jid without locations or times is accepted as it is.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCISubscrJourney
{

    private String jid;
    private HCILocation dLoc;
    private HCILocation aLoc;
    /**
     * Both times are plain Strings that are not parsed, so neither their format nor their order is
     * checked.
     */
    private String dTime;
    private String aTime;
    private HCISubscrHysteresisCon hysteresis;
    /**
     * Starts empty and is handed out live; setMonitorFlags may replace it with null.
     */
    private List<HCISubscrMonitorFlags> monitorFlags = new ArrayList<HCISubscrMonitorFlags>();
    private HCISubscrDays serviceDays;

    public String getJid()
    {
        return jid;
    }

    public HCILocation getDLoc()
    {
        return dLoc;
    }

    public HCILocation getALoc()
    {
        return aLoc;
    }

    public String getDTime()
    {
        return dTime;
    }

    public String getATime()
    {
        return aTime;
    }

    public HCISubscrHysteresisCon getHysteresis()
    {
        return hysteresis;
    }

    public List<HCISubscrMonitorFlags> getMonitorFlags()
    {
        return monitorFlags;
    }

    public HCISubscrDays getServiceDays()
    {
        return serviceDays;
    }

    public void setJid(String jid)
    {
        this.jid = jid;
    }

    public void setDLoc(HCILocation dLoc)
    {
        this.dLoc = dLoc;
    }

    public void setALoc(HCILocation aLoc)
    {
        this.aLoc = aLoc;
    }

    public void setDTime(String dTime)
    {
        this.dTime = dTime;
    }

    public void setATime(String aTime)
    {
        this.aTime = aTime;
    }

    public void setHysteresis(HCISubscrHysteresisCon hysteresis)
    {
        this.hysteresis = hysteresis;
    }

    public void setMonitorFlags(List<HCISubscrMonitorFlags> monitorFlags)
    {
        this.monitorFlags = monitorFlags;
    }

    public void setServiceDays(HCISubscrDays serviceDays)
    {
        this.serviceDays = serviceDays;
    }

}
