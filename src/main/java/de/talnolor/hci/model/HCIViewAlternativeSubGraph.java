/*
 * Bean with an id, an Integer idx, a name, an Integer grpIdx and a list of HCIViewAlternativeView;
 * setters store what they get without checks.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A sub-graph (e.g. a floor) of an HCIViewAlternative, with the views it can be shown in.
 */
public class HCIViewAlternativeSubGraph
{

    private String id;
    private Integer idx;
    private String name;
    /**
     * Stored as given and may be null; nothing here checks it against any HCIViewAlternative idx.
     */
    private Integer grpIdx;
    /**
     * Starts as an empty list, and the getter returns this same list, so callers can add views in
     * place.
     */
    private List<HCIViewAlternativeView> viewL = new ArrayList<HCIViewAlternativeView>();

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

    public Integer getGrpIdx()
    {
        return grpIdx;
    }

    public List<HCIViewAlternativeView> getViewL()
    {
        return viewL;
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

    public void setGrpIdx(Integer grpIdx)
    {
        this.grpIdx = grpIdx;
    }

    public void setViewL(List<HCIViewAlternativeView> viewL)
    {
        this.viewL = viewL;
    }
}
