/*
 * Holds an HCIDrawableLineStyleType, three Integers (sIcoX, eIcoX, zIdx) and two HCIColor values
 * (bg, brd), all null until given a value, with no logic between them.
 */
package de.talnolor.hci.model;

public class HCIDrawableLineStyle
{

    private HCIDrawableLineStyleType type;
    private Integer sIcoX;
    private Integer eIcoX;
    private Integer zIdx;
    /**
     * Unlike the other fields, bg and brd have only getters, so no method of this class can give
     * them a value.
     */
    private HCIColor bg;
    private HCIColor brd;

    public HCIColor getBg()
    {
        return bg;
    }

    public HCIColor getBrd()
    {
        return brd;
    }

    public HCIDrawableLineStyleType getType()
    {
        return type;
    }

    public Integer getSIcoX()
    {
        return sIcoX;
    }

    public Integer getEIcoX()
    {
        return eIcoX;
    }

    public Integer getZIdx()
    {
        return zIdx;
    }

    public void setType(HCIDrawableLineStyleType type)
    {
        this.type = type;
    }

    public void setSIcoX(Integer sIcoX)
    {
        this.sIcoX = sIcoX;
    }

    public void setEIcoX(Integer eIcoX)
    {
        this.eIcoX = eIcoX;
    }

    public void setZIdx(Integer zIdx)
    {
        this.zIdx = zIdx;
    }

}
