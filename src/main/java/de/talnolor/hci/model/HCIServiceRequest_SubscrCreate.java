/*
 * Carries a subscription-create request: a user id, an Integer subscrId, the channel list, the
 * Boolean baim and one field each of type HCISubscrCon, HCISubscrIntvl, HCISubscrJourney,
 * HCISubscrStatistics and HCISubscrRSS. Every field is set and read on its own, and no method
 * checks them.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_SubscrCreate extends HCIServiceRequest
{

    private String userId;
    /**
     * The boxed Integer and Boolean fields stay null until set, which keeps an unset value
     * distinct from zero or false.
     */
    private Integer subscrId;
    /**
     * Initialised empty so channels can be appended through getChannels without calling
     * setChannels first.
     */
    private List<HCISubscrChannel> channels = new ArrayList<HCISubscrChannel>();
    private Boolean baim;
    /**
     * These five fields start null; the class neither requires one of them nor stops several from
     * being set at once.
     */
    private HCISubscrCon conSubscr;
    private HCISubscrIntvl intvlSubscr;
    private HCISubscrJourney jnySubscr;
    private HCISubscrStatistics statSubscr;
    private HCISubscrRSS rssSubscr;

    public String getUserId()
    {
        return userId;
    }

    public Integer getSubscrId()
    {
        return subscrId;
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

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public void setSubscrId(Integer subscrId)
    {
        this.subscrId = subscrId;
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
