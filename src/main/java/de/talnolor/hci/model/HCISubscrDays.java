/*
 * Holds the service-day window that the Con, interval and journey subscriptions reference, as
 * begin and end dates and times, selected days and weekdays, and a pause end. Every field is a
 * String stored as given, so no format, range or begin-before-end order is checked here, and an
 * unset field is null.
 */
package de.talnolor.hci.model;

public class HCISubscrDays
{

    private String beginDate;
    private String endDate;
    private String beginTime;
    private String endTime;
    /**
     * Both selections are kept as raw strings; turning them into actual days is left to the code
     * that reads them.
     */
    private String selectedDays;
    private String selectedWeekdays;
    private String pauseEnd;

    public String getBeginDate()
    {
        return beginDate;
    }

    public String getEndDate()
    {
        return endDate;
    }

    public String getBeginTime()
    {
        return beginTime;
    }

    public String getEndTime()
    {
        return endTime;
    }

    public String getSelectedDays()
    {
        return selectedDays;
    }

    public String getSelectedWeekdays()
    {
        return selectedWeekdays;
    }

    public String getPauseEnd()
    {
        return pauseEnd;
    }

    public void setBeginDate(String beginDate)
    {
        this.beginDate = beginDate;
    }

    public void setEndDate(String endDate)
    {
        this.endDate = endDate;
    }

    public void setBeginTime(String beginTime)
    {
        this.beginTime = beginTime;
    }

    public void setEndTime(String endTime)
    {
        this.endTime = endTime;
    }

    public void setSelectedDays(String selectedDays)
    {
        this.selectedDays = selectedDays;
    }

    public void setSelectedWeekdays(String selectedWeekdays)
    {
        this.selectedWeekdays = selectedWeekdays;
    }

    public void setPauseEnd(String pauseEnd)
    {
        this.pauseEnd = pauseEnd;
    }

}
