/*
 * Bean with seven scalar fields: three strings (id, name, tileUrl) and four Integers (idx,
 * coordType, grpIdx, subGrpIdx); it holds no list, and every setter stores its argument unchecked.
 */
package de.talnolor.hci.model;


/**
 * One view (e.g. a floor plan layer) of a sub-graph: its tiles and the kind of its coordinates.
 */
public class HCIViewAlternativeView
{

    private String id;
    private Integer idx;
    private String name;
    /**
     * Kept as the raw string; nothing here fills in or validates it.
     */
    private String tileUrl;
    /**
     * An Integer code, not an enum, so any number or null can be stored.
     */
    private Integer coordType;
    /**
     * Together with subGrpIdx, stored as given; neither is checked against an enclosing
     * sub-graph's indexes.
     */
    private Integer grpIdx;
    private Integer subGrpIdx;

    public String getId()
    {
        return id;
    }

    public Integer getIdx()
    {
        return idx;
    }

    public String getName()
    {
        return name;
    }

    public String getTileUrl()
    {
        return tileUrl;
    }

    public Integer getCoordType()
    {
        return coordType;
    }

    public Integer getGrpIdx()
    {
        return grpIdx;
    }

    public Integer getSubGrpIdx()
    {
        return subGrpIdx;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setIdx(Integer idx)
    {
        this.idx = idx;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setTileUrl(String tileUrl)
    {
        this.tileUrl = tileUrl;
    }

    public void setCoordType(Integer coordType)
    {
        this.coordType = coordType;
    }

    public void setGrpIdx(Integer grpIdx)
    {
        this.grpIdx = grpIdx;
    }

    public void setSubGrpIdx(Integer subGrpIdx)
    {
        this.subGrpIdx = subGrpIdx;
    }
}
