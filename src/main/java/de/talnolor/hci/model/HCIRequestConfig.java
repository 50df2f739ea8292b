/*
 * Holds the options a frame carries in its cfg field: a polyline encoding choice and a boxed
 * baimInfo flag.
 */
package de.talnolor.hci.model;

public class HCIRequestConfig
{

    private HCIPolylineEncoding polyEnc;
    /**
     * Boxed, so null means unset and stays distinct from false.
     */
    private Boolean baimInfo;

    public HCIPolylineEncoding getPolyEnc()
    {
        return polyEnc;
    }

    public Boolean getBaimInfo()
    {
        return baimInfo;
    }

    public void setPolyEnc(HCIPolylineEncoding polyEnc)
    {
        this.polyEnc = polyEnc;
    }

    public void setBaimInfo(Boolean baimInfo)
    {
        this.baimInfo = baimInfo;
    }

}
