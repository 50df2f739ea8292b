/*
 * Carries the options of a server-info request as independent fields, each read and written
 * through its own getter and setter pair, with no checks or links between the fields.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_ServerInfo extends HCIServiceRequest
{

    /**
     * Each flag is a boxed Boolean, so a flag that was never set stays null and can be told apart
     * from an explicit false; the same holds for the six other flags below.
     */
    private Boolean getContentStyleTpl;
    /**
     * Starts as an empty list, so getGetProperties returns a list that can be added to directly;
     * setGetProperties replaces the reference, and passing null makes the getter return null.
     */
    private List<String> getProperties = new ArrayList<String>();
    private Boolean getRegions;
    private Boolean getConGroups;
    private Boolean getEventGroups;
    private Boolean getMapLayerConfig;
    private Boolean getNetworkMaps;
    private Boolean getClientFilter;

    /**
     * The field names already begin with get, so the accessor names come out with a doubled
     * prefix, as getGet and setGet.
     */
    public Boolean getGetContentStyleTpl()
    {
        return getContentStyleTpl;
    }

    public List<String> getGetProperties()
    {
        return getProperties;
    }

    public Boolean getGetRegions()
    {
        return getRegions;
    }

    public Boolean getGetConGroups()
    {
        return getConGroups;
    }

    public Boolean getGetEventGroups()
    {
        return getEventGroups;
    }

    public Boolean getGetMapLayerConfig()
    {
        return getMapLayerConfig;
    }

    public Boolean getGetNetworkMaps()
    {
        return getNetworkMaps;
    }

    public Boolean getGetClientFilter()
    {
        return getClientFilter;
    }

    public void setGetContentStyleTpl(Boolean getContentStyleTpl)
    {
        this.getContentStyleTpl = getContentStyleTpl;
    }

    public void setGetProperties(List<String> getProperties)
    {
        this.getProperties = getProperties;
    }

    public void setGetRegions(Boolean getRegions)
    {
        this.getRegions = getRegions;
    }

    public void setGetConGroups(Boolean getConGroups)
    {
        this.getConGroups = getConGroups;
    }

    public void setGetEventGroups(Boolean getEventGroups)
    {
        this.getEventGroups = getEventGroups;
    }

    public void setGetMapLayerConfig(Boolean getMapLayerConfig)
    {
        this.getMapLayerConfig = getMapLayerConfig;
    }

    public void setGetNetworkMaps(Boolean getNetworkMaps)
    {
        this.getNetworkMaps = getNetworkMaps;
    }

    public void setGetClientFilter(Boolean getClientFilter)
    {
        this.getClientFilter = getClientFilter;
    }

}
