/*
 * Holds a journey-details result: the HCICommon block, one HCIJourney, a list of messages and the
 * fpB and fpE strings, all as plain settable fields.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_JourneyDetails extends HCIServiceResult
{

    private HCICommon common;
    private HCIJourney journey;
    /**
     * Starts empty, so getGlobMsgL returns a usable list even when no messages were set.
     */
    private List<HCIMessage> globMsgL = new ArrayList<HCIMessage>();
    /**
     * fpB and fpE are kept as raw strings that nothing here parses.
     */
    private String fpB;
    private String fpE;

    public HCICommon getCommon()
    {
        return common;
    }

    public HCIJourney getJourney()
    {
        return journey;
    }

    public List<HCIMessage> getGlobMsgL()
    {
        return globMsgL;
    }

    public String getFpB()
    {
        return fpB;
    }

    public String getFpE()
    {
        return fpE;
    }

    public void setCommon(HCICommon common)
    {
        this.common = common;
    }

    public void setJourney(HCIJourney journey)
    {
        this.journey = journey;
    }

    public void setGlobMsgL(List<HCIMessage> globMsgL)
    {
        this.globMsgL = globMsgL;
    }

    public void setFpB(String fpB)
    {
        this.fpB = fpB;
    }

    public void setFpE(String fpE)
    {
        this.fpE = fpE;
    }

}
