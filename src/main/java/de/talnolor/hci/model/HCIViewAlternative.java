package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A graph (e.g. a building) a coordinate can be shown in: its sub-graphs (e.g. its floors) with their views; see talnolor.FloorViewUtils.
 */
public class HCIViewAlternative
{

    private String id;
    private Integer idx;
    private String name;
    private List<HCIViewAlternativeSubGraph> subGraphL = new ArrayList<HCIViewAlternativeSubGraph>();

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

    public List<HCIViewAlternativeSubGraph> getSubGraphL()
    {
        return subGraphL;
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

    public void setSubGraphL(List<HCIViewAlternativeSubGraph> subGraphL)
    {
        this.subGraphL = subGraphL;
    }
}
