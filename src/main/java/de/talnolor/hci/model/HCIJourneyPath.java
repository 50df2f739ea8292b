package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The path a vehicle takes along a journey for animating it on the map: the points (as a polyline group), the
 * time of each point in milliseconds from the start and the heading at each point (negative when unknown).
 */
public class HCIJourneyPath
{

    private HCIPolylineGroup polyG;
    private List<Integer> mSec = new ArrayList<Integer>();
    private List<Integer> dirGeo = new ArrayList<Integer>();

    public HCIPolylineGroup getPolyG()
    {
        return polyG;
    }

    public void setPolyG(HCIPolylineGroup polyG)
    {
        this.polyG = polyG;
    }

    public List<Integer> getMSec()
    {
        return mSec;
    }

    public void setMSec(List<Integer> mSec)
    {
        this.mSec = mSec;
    }

    public List<Integer> getDirGeo()
    {
        return dirGeo;
    }

    public void setDirGeo(List<Integer> dirGeo)
    {
        this.dirGeo = dirGeo;
    }

}
