/*
 * Plain bean pairing a subscription id and its HCISubscrStatus with the HCISubscrStatistics
 * payload in statSubscr; all fields start null.
 */
package de.talnolor.hci.model;

public class HCISubscrResultStatistics
{

    /**
     * Integer, so an unset id reads as null; unboxing it to int without a check throws.
     */
    private Integer subscrId;
    private HCISubscrStatus status;
    private HCISubscrStatistics statSubscr;

    public Integer getSubscrId()
    {
        return subscrId;
    }

    public HCISubscrStatus getStatus()
    {
        return status;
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

    public void setStatSubscr(HCISubscrStatistics statSubscr)
    {
        this.statSubscr = statSubscr;
    }

}
