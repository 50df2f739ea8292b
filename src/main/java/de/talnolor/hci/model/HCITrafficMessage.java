/*
 * Bean carrying a name, two Integer values locX and icoX, and an HCIPolylineGroup in polyG; each
 * field starts null and changes only through its setter.
 */
package de.talnolor.hci.model;

public class HCITrafficMessage
{

    private String name;
    /**
     * Boxed, so locX and icoX can be absent (null) rather than 0.
     */
    private Integer locX;
    private Integer icoX;
    private HCIPolylineGroup polyG;

    public String getName()
    {
        return name;
    }

    public Integer getLocX()
    {
        return locX;
    }

    public Integer getIcoX()
    {
        return icoX;
    }

    public HCIPolylineGroup getPolyG()
    {
        return polyG;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setLocX(Integer locX)
    {
        this.locX = locX;
    }

    public void setIcoX(Integer icoX)
    {
        this.icoX = icoX;
    }

    public void setPolyG(HCIPolylineGroup polyG)
    {
        this.polyG = polyG;
    }

}
