package de.talnolor.hci.model;

public class HCISubscrHysteresisCon
{

    private Integer minDeviationInterval;
    private Integer notificationStart;
    private Boolean notifyDepartureWithoutRT;

    public Integer getMinDeviationInterval()
    {
        return minDeviationInterval;
    }

    public Integer getNotificationStart()
    {
        return notificationStart;
    }

    public Boolean getNotifyDepartureWithoutRT()
    {
        return notifyDepartureWithoutRT;
    }

    public void setMinDeviationInterval(Integer minDeviationInterval)
    {
        this.minDeviationInterval = minDeviationInterval;
    }

    public void setNotificationStart(Integer notificationStart)
    {
        this.notificationStart = notificationStart;
    }

    public void setNotifyDepartureWithoutRT(Boolean notifyDepartureWithoutRT)
    {
        this.notifyDepartureWithoutRT = notifyDepartureWithoutRT;
    }

}
