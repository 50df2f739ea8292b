/*
 * Plain bean pairing a subscription id and its HCISubscrStatus with the HCISubscrCon payload;
 * every field is null until its setter runs.
 */
package de.talnolor.hci.model;

public class HCISubscrResultCon
{

    /**
     * Integer rather than int, so an id never set reads as null, not 0.
     */
    private Integer subscrId;
    private HCISubscrStatus status;
    private HCISubscrCon conSubscr;

    public Integer getSubscrId()
    {
        return subscrId;
    }

    public HCISubscrStatus getStatus()
    {
        return status;
    }

    public HCISubscrCon getConSubscr()
    {
        return conSubscr;
    }

    public void setSubscrId(Integer subscrId)
    {
        this.subscrId = subscrId;
    }

    public void setStatus(HCISubscrStatus status)
    {
        this.status = status;
    }

    public void setConSubscr(HCISubscrCon conSubscr)
    {
        this.conSubscr = conSubscr;
    }

}
