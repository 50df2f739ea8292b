package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_JourneyGeoPos extends HCIServiceResult
{

    private HCICommon common;
    private List<HCIJourney> jnyL = new ArrayList<HCIJourney>();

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

}
