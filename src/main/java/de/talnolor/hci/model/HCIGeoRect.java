/*
 * Holds two HCICoord values, llCrd and urCrd. The setters store the given objects, so later
 * changes to those objects show through the getters.
 */
package de.talnolor.hci.model;

public class HCIGeoRect
{

    private HCICoord llCrd;
    private HCICoord urCrd;

    public HCICoord getLlCrd()
    {
        return llCrd;
    }

    public HCICoord getUrCrd()
    {
        return urCrd;
    }

    public void setLlCrd(HCICoord llCrd)
    {
        this.llCrd = llCrd;
    }

    public void setUrCrd(HCICoord urCrd)
    {
        this.urCrd = urCrd;
    }

}
