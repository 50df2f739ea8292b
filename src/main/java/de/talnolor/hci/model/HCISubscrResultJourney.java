/*
 * Plain bean pairing a subscription id and its HCISubscrStatus with the HCISubscrJourney payload
 * held in jnySubscr; all three fields start null.
 */
package de.talnolor.hci.model;

public class HCISubscrResultJourney
{

    /**
     * Boxed Integer: callers must check for null before unboxing, or they get a
     * NullPointerException.
     */
    private Integer subscrId;
    private HCISubscrStatus status;
    private HCISubscrJourney jnySubscr;

    public Integer getSubscrId()
    {
        return subscrId;
    }

    public HCISubscrStatus getStatus()
    {
        return status;
    }

    public HCISubscrJourney getJnySubscr()
    {
        return jnySubscr;
    }

    public void setSubscrId(Integer subscrId)
    {
        this.subscrId = subscrId;
    }

    public void setStatus(HCISubscrStatus status)
    {
        this.status = status;
    }

    public void setJnySubscr(HCISubscrJourney jnySubscr)
    {
        this.jnySubscr = jnySubscr;
    }

}
