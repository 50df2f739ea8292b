/*
 * Request body holding only a string id, stored and returned unchanged.
 */
package de.talnolor.hci.model;

public class HCIServiceRequest_GeoFeatureDetails extends HCIServiceRequest
{

    private String id;

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

}
