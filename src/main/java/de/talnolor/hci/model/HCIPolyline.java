/*
 * Holds a crdEncYX string, an Integer lDrawStyleX and a list of HCIPolyPointLocationRef entries.
 * Nothing here decodes the string or checks that each ppIdx in ppLocRefL falls within it. The list
 * starts empty, and its getter returns the list itself.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCIPolyline
{

    private String crdEncYX;
    private Integer lDrawStyleX;
    private List<HCIPolyPointLocationRef> ppLocRefL = new ArrayList<HCIPolyPointLocationRef>();

    public String getCrdEncYX()
    {
        return crdEncYX;
    }

    public Integer getLDrawStyleX()
    {
        return lDrawStyleX;
    }

    public List<HCIPolyPointLocationRef> getPpLocRefL()
    {
        return ppLocRefL;
    }

    public void setCrdEncYX(String crdEncYX)
    {
        this.crdEncYX = crdEncYX;
    }

    public void setLDrawStyleX(Integer lDrawStyleX)
    {
        this.lDrawStyleX = lDrawStyleX;
    }

    public void setPpLocRefL(List<HCIPolyPointLocationRef> ppLocRefL)
    {
        this.ppLocRefL = ppLocRefL;
    }

}
