/*
 * Holds a GIS route result as an HCICommon block and a list of HCIConnection objects.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_GisRoute extends HCIServiceResult
{

    private HCICommon common;
    /**
     * Initialised empty, so getConL yields a usable list unless setConL is handed null.
     */
    private List<HCIConnection> conL = new ArrayList<HCIConnection>();

    public HCICommon getCommon()
    {
        return common;
    }

    public List<HCIConnection> getConL()
    {
        return conL;
    }

    public void setCommon(HCICommon common)
    {
        this.common = common;
    }

    public void setConL(List<HCIConnection> conL)
    {
        this.conL = conL;
    }

}
