/*
 * Wraps a single HCIGeoFeatureType, which is null until setType stores a constant.
 */
package de.talnolor.hci.model;

public class HCIGeoFeatureTypeSelection
{

    private HCIGeoFeatureType type;

    public HCIGeoFeatureType getType()
    {
        return type;
    }

    public void setType(HCIGeoFeatureType type)
    {
        this.type = type;
    }

}
