/*
 * Bean carrying regExtId, a list of HCIJourneyFilter, a list of HCISubscrMonitorFlags and an
 * HCISubscrDays; the two lists start empty while the string and the days object start null.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCISubscrStatistics
{

    private String regExtId;
    /**
     * Getters return this live list, not a copy, so adding to the result changes the object; a
     * setter can replace it with another list or with null.
     */
    private List<HCIJourneyFilter> jnyFltrL = new ArrayList<HCIJourneyFilter>();
    private List<HCISubscrMonitorFlags> monitorFlags = new ArrayList<HCISubscrMonitorFlags>();
    private HCISubscrDays serviceDays;

    public String getRegExtId()
    {
        return regExtId;
    }

    public List<HCIJourneyFilter> getJnyFltrL()
    {
        return jnyFltrL;
    }

    public List<HCISubscrMonitorFlags> getMonitorFlags()
    {
        return monitorFlags;
    }

    public HCISubscrDays getServiceDays()
    {
        return serviceDays;
    }

    public void setRegExtId(String regExtId)
    {
        this.regExtId = regExtId;
    }

    public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL)
    {
        this.jnyFltrL = jnyFltrL;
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
