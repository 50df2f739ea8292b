/*
 * Request body of an input string, a date and time, an extId and a list of journey filters.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_JourneyMatch extends HCIServiceRequest
{

    private String input;
    private String date;
    private String time;
    private String extId;
    /**
     * Starts empty; getJnyFltrL hands back this same list, so adding a filter to the returned list
     * changes this request.
     */
    private List<HCIJourneyFilter> jnyFltrL = new ArrayList<HCIJourneyFilter>();

    public String getInput()
    {
        return input;
    }

    public String getDate()
    {
        return date;
    }

    public String getTime()
    {
        return time;
    }

    public String getExtId()
    {
        return extId;
    }

    public List<HCIJourneyFilter> getJnyFltrL()
    {
        return jnyFltrL;
    }

    public void setInput(String input)
    {
        this.input = input;
    }

    public void setDate(String date)
    {
        this.date = date;
    }

    public void setTime(String time)
    {
        this.time = time;
    }

    public void setExtId(String extId)
    {
        this.extId = extId;
    }

    /**
     * Replaces the reference without copying; passing null makes getJnyFltrL return null.
     */
    public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL)
    {
        this.jnyFltrL = jnyFltrL;
    }

}
