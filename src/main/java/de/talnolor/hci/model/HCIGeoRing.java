/*
 * Holds one HCICoord, cCrd, and an Integer, maxDist. Both start null, and the coordinate is stored
 * by reference, not copied.
 */
package de.talnolor.hci.model;

public class HCIGeoRing
{

    private HCICoord cCrd;
    private Integer maxDist;

    public HCICoord getCCrd()
    {
        return cCrd;
    }

    public Integer getMaxDist()
    {
        return maxDist;
    }

    public void setCCrd(HCICoord cCrd)
    {
        this.cCrd = cCrd;
    }

    public void setMaxDist(Integer maxDist)
    {
        this.maxDist = maxDist;
    }

}
