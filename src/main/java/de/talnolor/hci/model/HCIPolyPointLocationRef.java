/*
 * Pairs two nullable Integer fields, ppIdx and locX, with plain accessors and no range checks.
 */
package de.talnolor.hci.model;

public class HCIPolyPointLocationRef
{

    private Integer ppIdx;
    private Integer locX;

    public Integer getPpIdx()
    {
        return ppIdx;
    }

    public Integer getLocX()
    {
        return locX;
    }

    public void setPpIdx(Integer ppIdx)
    {
        this.ppIdx = ppIdx;
    }

    public void setLocX(Integer locX)
    {
        this.locX = locX;
    }

}
