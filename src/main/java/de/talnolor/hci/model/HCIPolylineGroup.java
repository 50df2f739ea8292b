/*
 * Holds a list of Integer polyXL values and a list of HCIViewAlternative objects, both starting
 * empty. viewAlternatives has no setter, so it changes only through the list its getter returns.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCIPolylineGroup
{

    private List<Integer> polyXL = new ArrayList<Integer>();
    private List<HCIViewAlternative> viewAlternatives = new ArrayList<HCIViewAlternative>();

    public List<Integer> getPolyXL()
    {
        return polyXL;
    }

    public void setPolyXL(List<Integer> polyXL)
    {
        this.polyXL = polyXL;
    }

    public List<HCIViewAlternative> getViewAlternatives()
    {
        return viewAlternatives;
    }

}
