package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Search for connections from a point of a journey the traveller is on: the trip search
 * parameters plus the journey, the search mode, the location on the journey and the
 * reconstructions of the connections found so far.
 */
public class HCIServiceRequest_SearchOnTrip extends HCIServiceRequest_TripSearch
{

    private String jid;
    private HCISearchOnTripMode sotMode;
    private HCILocationData locData;
    private List<HCIReconstruction> reconL = new ArrayList<HCIReconstruction>();

    public String getJid()
    {
        return jid;
    }

    public void setJid(String jid)
    {
        this.jid = jid;
    }

    public HCISearchOnTripMode getSotMode()
    {
        return sotMode;
    }

    public void setSotMode(HCISearchOnTripMode sotMode)
    {
        this.sotMode = sotMode;
    }

    public HCILocationData getLocData()
    {
        return locData;
    }

    public void setLocData(HCILocationData locData)
    {
        this.locData = locData;
    }

    public List<HCIReconstruction> getReconL()
    {
        return reconL;
    }

    public void setReconL(List<HCIReconstruction> reconL)
    {
        this.reconL = reconL;
    }
}
