/*
 * Plain bean pairing a subscription id and its HCISubscrStatus with the HCISubscrIntvl payload;
 * every field starts null and is only changed by its setter.
 */
package de.talnolor.hci.model;

public class HCISubscrResultIntvl
{

    /**
     * Boxed, so a missing id stays null instead of defaulting to 0.
     */
    private Integer subscrId;
    private HCISubscrStatus status;
    private HCISubscrIntvl intvlSubscr;

    public Integer getSubscrId()
    {
        return subscrId;
    }

    public HCISubscrStatus getStatus()
    {
        return status;
    }

    public HCISubscrIntvl getIntvlSubscr()
    {
        return intvlSubscr;
    }

    public void setSubscrId(Integer subscrId)
    {
        this.subscrId = subscrId;
    }

    public void setStatus(HCISubscrStatus status)
    {
        this.status = status;
    }

    public void setIntvlSubscr(HCISubscrIntvl intvlSubscr)
    {
        this.intvlSubscr = intvlSubscr;
    }

}
