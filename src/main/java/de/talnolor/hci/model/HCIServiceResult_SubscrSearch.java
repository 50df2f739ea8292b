/*
 * Holds the reply to a subscription search: five result lists with the same element types as the
 * details reply, plus a result status, but no HCISubscrDetails object.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_SubscrSearch extends HCIServiceResult
{

    /**
     * All five lists start empty, so reading one before it is set yields an empty list, and an
     * empty list cannot be told apart from one that was never set. The getters expose the live
     * list, and the setters keep the caller's list, even null, without copying.
     */
    private List<HCISubscrResultCon> conSubscrL = new ArrayList<HCISubscrResultCon>();
    private List<HCISubscrResultIntvl> intvlSubscrL = new ArrayList<HCISubscrResultIntvl>();
    private List<HCISubscrResultJourney> jnySubscrL = new ArrayList<HCISubscrResultJourney>();
    private List<HCISubscrResultRSS> rssSubscrL = new ArrayList<HCISubscrResultRSS>();
    private List<HCISubscrResultStatistics> statSubscrL = new ArrayList<HCISubscrResultStatistics>();
    /**
     * Null until setResult is called.
     */
    private HCISubscrResultStatus result;

    public List<HCISubscrResultCon> getConSubscrL()
    {
        return conSubscrL;
    }

    public List<HCISubscrResultIntvl> getIntvlSubscrL()
    {
        return intvlSubscrL;
    }

    public List<HCISubscrResultJourney> getJnySubscrL()
    {
        return jnySubscrL;
    }

    public List<HCISubscrResultRSS> getRssSubscrL()
    {
        return rssSubscrL;
    }

    public List<HCISubscrResultStatistics> getStatSubscrL()
    {
        return statSubscrL;
    }

    public HCISubscrResultStatus getResult()
    {
        return result;
    }

    public void setConSubscrL(List<HCISubscrResultCon> conSubscrL)
    {
        this.conSubscrL = conSubscrL;
    }

    public void setIntvlSubscrL(List<HCISubscrResultIntvl> intvlSubscrL)
    {
        this.intvlSubscrL = intvlSubscrL;
    }

    public void setJnySubscrL(List<HCISubscrResultJourney> jnySubscrL)
    {
        this.jnySubscrL = jnySubscrL;
    }

    public void setRssSubscrL(List<HCISubscrResultRSS> rssSubscrL)
    {
        this.rssSubscrL = rssSubscrL;
    }

    public void setStatSubscrL(List<HCISubscrResultStatistics> statSubscrL)
    {
        this.statSubscrL = statSubscrL;
    }

    public void setResult(HCISubscrResultStatus result)
    {
        this.result = result;
    }

}
