/*
 * Holds a list of HCIJourney objects alongside the HCICommon block and the fpB and fpE strings; it
 * has the same fields as HCIServiceResult_JourneyMatch.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_JourneyGeoPos extends HCIServiceResult
{

    private HCICommon common;
    /**
     * Initialised empty, so the getter does not yield null unless setJnyL is handed null.
     */
    private List<HCIJourney> jnyL = new ArrayList<HCIJourney>();
    private String fpB;
    private String fpE;

    public HCICommon getCommon()
    {
        return common;
    }

    public List<HCIJourney> getJnyL()
    {
        return jnyL;
    }

    public void setCommon(HCICommon common)
    {
        this.common = common;
    }

    public void setJnyL(List<HCIJourney> jnyL)
    {
        this.jnyL = jnyL;
    }

    public String getFpB()
    {
        return fpB;
    }

    public String getFpE()
    {
        return fpE;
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
