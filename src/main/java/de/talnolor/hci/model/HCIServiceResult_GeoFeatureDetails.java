/*
 * Holds a geo-feature details result as one HCICommon block plus one HCIGeoFeature, each stored by
 * reference through a plain setter.
 */
package de.talnolor.hci.model;

public class HCIServiceResult_GeoFeatureDetails extends HCIServiceResult
{

    private HCICommon common;
    private HCIGeoFeature feature;

    public HCICommon getCommon()
    {
        return common;
    }

    public HCIGeoFeature getFeature()
    {
        return feature;
    }

    public void setCommon(HCICommon common)
    {
        this.common = common;
    }

    public void setFeature(HCIGeoFeature feature)
    {
        this.feature = feature;
    }

}
