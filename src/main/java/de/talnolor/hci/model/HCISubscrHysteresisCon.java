/*
 * Holds three Integer settings that the Con, interval and journey subscription classes each
 * reference as hysteresis. All are boxed, so null marks a value that was not given, and neither
 * unit nor range is checked here.
 */
package de.talnolor.hci.model;

public class HCISubscrHysteresisCon
{

    private Integer minDeviationInterval;
    private Integer notificationStart;
    private Integer notifyDepartureWithoutRT;

    public Integer getMinDeviationInterval()
    {
        return minDeviationInterval;
    }

    public Integer getNotificationStart()
    {
        return notificationStart;
    }

    public Integer getNotifyDepartureWithoutRT()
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

    public void setNotifyDepartureWithoutRT(Integer notifyDepartureWithoutRT)
    {
        this.notifyDepartureWithoutRT = notifyDepartureWithoutRT;
    }

}
