/*
 * Plain bean holding only a subscription id and its HCISubscrStatus; unlike the other result beans
 * in this package it carries no payload object.
 */
package de.talnolor.hci.model;

public class HCISubscrResultRSS
{

    private Integer subscrId;
    private HCISubscrStatus status;

    public Integer getSubscrId()
    {
        return subscrId;
    }

    public HCISubscrStatus getStatus()
    {
        return status;
    }

    public void setSubscrId(Integer subscrId)
    {
        this.subscrId = subscrId;
    }

    public void setStatus(HCISubscrStatus status)
    {
        this.status = status;
    }

}
