/*
 * Wraps one HCILocation as the only field of a small model object.
 */
package de.talnolor.hci.model;

public class HCIAntiViaLocation
{

    private HCILocation loc;

    public HCILocation getLoc()
    {
        return loc;
    }

    public void setLoc(HCILocation loc)
    {
        this.loc = loc;
    }

}
