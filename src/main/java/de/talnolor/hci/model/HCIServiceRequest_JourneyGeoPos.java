/*
 * Request body pairing an area, given as rect or ring, with a date and time, a journey cap,
 * perSize and perStep values, a train position mode and a list of journey filters, all set
 * independently through the setters.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_JourneyGeoPos extends HCIServiceRequest
{

    /**
     * rect and ring are separate fields; nothing here stops both, or neither, from being set.
     */
    private HCIGeoRect rect;
    private HCIGeoRing ring;
    private String date;
    private String time;
    /**
     * maxJny, perSize and perStep are boxed, so each can be null when unset, and unboxing a null
     * into an int throws NullPointerException.
     */
    private Integer maxJny;
    private Integer perSize;
    private Integer perStep;
    private HCIJourneyTrainPosMode trainPosMode;
    /**
     * Starts as an empty ArrayList, so filters can be added through getJnyFltrL without calling
     * the setter first.
     */
    private List<HCIJourneyFilter> jnyFltrL = new ArrayList<HCIJourneyFilter>();

    public HCIGeoRect getRect()
    {
        return rect;
    }

    public HCIGeoRing getRing()
    {
        return ring;
    }

    public String getDate()
    {
        return date;
    }

    public String getTime()
    {
        return time;
    }

    public Integer getMaxJny()
    {
        return maxJny;
    }

    public Integer getPerSize()
    {
        return perSize;
    }

    public Integer getPerStep()
    {
        return perStep;
    }

    public HCIJourneyTrainPosMode getTrainPosMode()
    {
        return trainPosMode;
    }

    public List<HCIJourneyFilter> getJnyFltrL()
    {
        return jnyFltrL;
    }

    public void setRect(HCIGeoRect rect)
    {
        this.rect = rect;
    }

    public void setRing(HCIGeoRing ring)
    {
        this.ring = ring;
    }

    public void setDate(String date)
    {
        this.date = date;
    }

    public void setTime(String time)
    {
        this.time = time;
    }

    public void setMaxJny(Integer maxJny)
    {
        this.maxJny = maxJny;
    }

    public void setPerSize(Integer perSize)
    {
        this.perSize = perSize;
    }

    public void setPerStep(Integer perStep)
    {
        this.perStep = perStep;
    }

    public void setTrainPosMode(HCIJourneyTrainPosMode trainPosMode)
    {
        this.trainPosMode = trainPosMode;
    }

    public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL)
    {
        this.jnyFltrL = jnyFltrL;
    }

}
