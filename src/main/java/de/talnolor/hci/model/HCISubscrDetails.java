package de.talnolor.hci.model;

public class HCISubscrDetails
{

    private Integer subscrId;
    private HCISubscrStatus status;
    private HCISubscrEventHistory eventHistory;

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

}
