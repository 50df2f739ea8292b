/*
 * Request body of a list of locations, a zoom level and six boxed flags named for products,
 * infotexts, icons, HIM, attributes and tariff.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_LocDetails extends HCIServiceRequest
{

    /**
     * Starts as an empty ArrayList, so locations can be added through getLocL without calling
     * setLocL first; setLocL replaces the list itself rather than copying it.
     */
    private List<HCILocation> locL = new ArrayList<HCILocation>();
    private Integer zoom;
    /**
     * Each flag is a Boolean, so it has three states: null when unset, true or false.
     */
    private Boolean getProducts;
    private Boolean getInfotexts;
    private Boolean getIcons;
    /**
     * The field getHIM gives the accessor name getGetHIM, with HIM kept in capitals as it stands.
     */
    private Boolean getHIM;
    private Boolean getAttributes;
    private Boolean getTariff;

    public List<HCILocation> getLocL()
    {
        return locL;
    }

    public Integer getZoom()
    {
        return zoom;
    }

    public Boolean getGetProducts()
    {
        return getProducts;
    }

    public Boolean getGetInfotexts()
    {
        return getInfotexts;
    }

    public Boolean getGetIcons()
    {
        return getIcons;
    }

    public Boolean getGetHIM()
    {
        return getHIM;
    }

    public Boolean getGetAttributes()
    {
        return getAttributes;
    }

    public Boolean getGetTariff()
    {
        return getTariff;
    }

    public void setLocL(List<HCILocation> locL)
    {
        this.locL = locL;
    }

    public void setZoom(Integer zoom)
    {
        this.zoom = zoom;
    }

    public void setGetProducts(Boolean getProducts)
    {
        this.getProducts = getProducts;
    }

    public void setGetInfotexts(Boolean getInfotexts)
    {
        this.getInfotexts = getInfotexts;
    }

    public void setGetIcons(Boolean getIcons)
    {
        this.getIcons = getIcons;
    }

    public void setGetHIM(Boolean getHIM)
    {
        this.getHIM = getHIM;
    }

    public void setGetAttributes(Boolean getAttributes)
    {
        this.getAttributes = getAttributes;
    }

    public void setGetTariff(Boolean getTariff)
    {
        this.getTariff = getTariff;
    }

}
