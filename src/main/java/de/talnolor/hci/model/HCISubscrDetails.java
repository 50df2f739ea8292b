/*
 * Describes one stored subscription: its Integer id, status, event history, channels and a baim
 * flag, plus five typed subscription slots (conSubscr, intvlSubscr, jnySubscr, statSubscr,
 * rssSubscr). Nothing here requires exactly one slot, or any slot, to be filled; each is an
 * independent nullable field with its own getter and setter.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCISubscrDetails
{

    /**
     * Null until set; unboxing it to int before then throws NullPointerException.
     */
    private Integer subscrId;
    private HCISubscrStatus status;
    private HCISubscrEventHistory eventHistory;
    /**
     * Starts empty and is returned live, so adding a channel through getChannels() changes this
     * object directly.
     */
    private List<HCISubscrChannel> channels = new ArrayList<HCISubscrChannel>();
    /**
     * Boxed Boolean, so null, true and false are three distinct states.
     */
    private Boolean baim;
    private HCISubscrCon conSubscr;
    private HCISubscrIntvl intvlSubscr;
    private HCISubscrJourney jnySubscr;
    private HCISubscrStatistics statSubscr;
    private HCISubscrRSS rssSubscr;

    public Integer getSubscrId()
    {
        return subscrId;
    }

    public HCISubscrStatus getStatus()
    {
        return status;
    }

    public HCISubscrEventHistory getEventHistory()
    {
        return eventHistory;
    }

    public List<HCISubscrChannel> getChannels()
    {
        return channels;
    }

    public Boolean getBaim()
    {
        return baim;
    }

    public HCISubscrCon getConSubscr()
    {
        return conSubscr;
    }

    public HCISubscrIntvl getIntvlSubscr()
    {
        return intvlSubscr;
    }

    public HCISubscrJourney getJnySubscr()
    {
        return jnySubscr;
    }

    public HCISubscrStatistics getStatSubscr()
    {
        return statSubscr;
    }

    public void setSubscrId(Integer subscrId)
    {
        this.subscrId = subscrId;
    }

    public void setStatus(HCISubscrStatus status)
    {
        this.status = status;
    }

    public void setEventHistory(HCISubscrEventHistory eventHistory)
    {
        this.eventHistory = eventHistory;
    }

    public void setChannels(List<HCISubscrChannel> channels)
    {
        this.channels = channels;
    }

    public void setBaim(Boolean baim)
    {
        this.baim = baim;
    }

    public void setConSubscr(HCISubscrCon conSubscr)
    {
        this.conSubscr = conSubscr;
    }

    public void setIntvlSubscr(HCISubscrIntvl intvlSubscr)
    {
        this.intvlSubscr = intvlSubscr;
    }

    public void setJnySubscr(HCISubscrJourney jnySubscr)
    {
        this.jnySubscr = jnySubscr;
    }

    public void setStatSubscr(HCISubscrStatistics statSubscr)
    {
        this.statSubscr = statSubscr;
    }

    public HCISubscrRSS getRssSubscr()
    {
        return rssSubscr;
    }

    public void setRssSubscr(HCISubscrRSS rssSubscr)
    {
        this.rssSubscr = rssSubscr;
    }

}
