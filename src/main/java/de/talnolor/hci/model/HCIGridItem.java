package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One cell of an {@link HCIGrid}: the remarks (indexes into the common remark list) shown at column col, row row.
 */
public class HCIGridItem
{

    private Integer col;
    private Integer row;
    private List<Integer> remL = new ArrayList<Integer>();

    public Integer getCol()
    {
        return col;
    }

    public Integer getRow()
    {
        return row;
    }

    public List<Integer> getRemL()
    {
        return remL;
    }

}
