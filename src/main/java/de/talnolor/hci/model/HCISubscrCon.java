/*
 * Holds the settings of the subscription kept in HCISubscrDetails as conSubscr: a String ctxRecon
 * plus hysteresis, monitor-flag and service-day settings, which have the same types as those in
 * the interval and journey subscriptions.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCISubscrCon
{

    /**
     * Kept as an opaque String; nothing here parses or checks it.
     */
    private String ctxRecon;
    private HCISubscrHysteresisCon hysteresis;
    /**
     * Starts empty, so having no flags means an empty list, not null, unless setMonitorFlags
     * stores null.
     */
    private List<HCISubscrMonitorFlags> monitorFlags = new ArrayList<HCISubscrMonitorFlags>();
    private HCISubscrDays serviceDays;

    public String getCtxRecon()
    {
        return ctxRecon;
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

    public void setCtxRecon(String ctxRecon)
    {
        this.ctxRecon = ctxRecon;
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
