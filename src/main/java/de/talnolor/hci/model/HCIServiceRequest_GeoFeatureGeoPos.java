/*
 * Request body combining an area selection, a feature type selection, a free-text query, a
 * provider string and a result cap, each set independently.
 */
package de.talnolor.hci.model;

public class HCIServiceRequest_GeoFeatureGeoPos extends HCIServiceRequest
{

    private HCIGeoSelection geoSelect;
    private HCIGeoFeatureTypeSelection typeSelect;
    /**
     * The query and the two selections are independent fields; nothing here requires any of them
     * to be set.
     */
    private String query;
    private String provider;
    /**
     * Boxed, so null, meaning unset, stays distinct from a cap of zero.
     */
    private Integer maxResults;

    public HCIGeoSelection getGeoSelect()
    {
        return geoSelect;
    }

    public HCIGeoFeatureTypeSelection getTypeSelect()
    {
        return typeSelect;
    }

    public String getQuery()
    {
        return query;
    }

    public String getProvider()
    {
        return provider;
    }

    public Integer getMaxResults()
    {
        return maxResults;
    }

    public void setGeoSelect(HCIGeoSelection geoSelect)
    {
        this.geoSelect = geoSelect;
    }

    public void setTypeSelect(HCIGeoFeatureTypeSelection typeSelect)
    {
        this.typeSelect = typeSelect;
    }

    public void setQuery(String query)
    {
        this.query = query;
    }

    public void setProvider(String provider)
    {
        this.provider = provider;
    }

    public void setMaxResults(Integer maxResults)
    {
        this.maxResults = maxResults;
    }

}
