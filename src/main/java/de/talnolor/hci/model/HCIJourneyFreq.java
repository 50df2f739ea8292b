/*
 * Holds two Integers, minC and maxC, and a list of HCIJourney, each with a getter and setter and
 * no checks between them.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCIJourneyFreq
{

    private Integer minC;
    private Integer maxC;
    /**
     * Holds whole HCIJourney objects, each with its own freq field, so the structure can nest.
     * setJnyL keeps the given list rather than copying it.
     */
    private List<HCIJourney> jnyL = new ArrayList<HCIJourney>();

    public Integer getMinC()
    {
        return minC;
    }

    public Integer getMaxC()
    {
        return maxC;
    }

    public List<HCIJourney> getJnyL()
    {
        return jnyL;
    }

    public void setMinC(Integer minC)
    {
        this.minC = minC;
    }

    public void setMaxC(Integer maxC)
    {
        this.maxC = maxC;
    }

    public void setJnyL(List<HCIJourney> jnyL)
    {
        this.jnyL = jnyL;
    }

}
