/*
 * Pairs an HCILocation with an Integer min; both start null, and min stays null rather than 0 when
 * unset.
 */
package de.talnolor.hci.model;

public class HCIViaLocation
{

    private HCILocation loc;
    private Integer min;

    public HCILocation getLoc()
    {
        return loc;
    }

    public Integer getMin()
    {
        return min;
    }

    public void setLoc(HCILocation loc)
    {
        this.loc = loc;
    }

    public void setMin(Integer min)
    {
        this.min = min;
    }

}
