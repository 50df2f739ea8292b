/*
 * Holds three Integer components x, y and z, an Integer acc and a list of HCIViewAlternative, with
 * a getter for each and setters for all but the list.
 */
package de.talnolor.hci.model;

public class HCICoord
{

    private Integer x;
    private Integer y;
    /**
     * Starts at 0 rather than null, so getZ returns 0 until something sets it; setZ(null) still
     * leaves it null.
     */
    private Integer z = 0; // left out by the server when 0
    private Integer acc;
    /**
     * Has no setter, and getViewAlternatives returns this same list rather than a copy, so callers
     * add entries in place.
     */
    private java.util.List<HCIViewAlternative> viewAlternatives = new java.util.ArrayList<HCIViewAlternative>();

    public Integer getX()
    {
        return x;
    }

    public Integer getY()
    {
        return y;
    }

    public Integer getZ()
    {
        return z;
    }

    public java.util.List<HCIViewAlternative> getViewAlternatives()
    {
        return viewAlternatives;
    }

    public Integer getAcc()
    {
        return acc;
    }

    public void setX(Integer x)
    {
        this.x = x;
    }

    public void setY(Integer y)
    {
        this.y = y;
    }

    public void setZ(Integer z)
    {
        this.z = z;
    }

    public void setAcc(Integer acc)
    {
        this.acc = acc;
    }

}
