package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A table of remarks of a location (e.g. opening hours), nCols by nRows cells.
 */
public class HCIGrid
{

    private String type;
    private String title;
    private Integer nCols;
    private Integer nRows;
    private List<HCIGridItem> itemL = new ArrayList<HCIGridItem>();

    public String getType()
    {
        return type;
    }

    public String getTitle()
    {
        return title;
    }

    public Integer getNCols()
    {
        return nCols;
    }

    public Integer getNRows()
    {
        return nRows;
    }

    public List<HCIGridItem> getItemL()
    {
        return itemL;
    }

}
