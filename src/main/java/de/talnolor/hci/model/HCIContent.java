package de.talnolor.hci.model;

/**
 * A typed piece of content of a location, e.g. the geometry of its service area (type GEO_SVCAREA).
 */
public class HCIContent
{

    private String type;
    private String content;

    public String getType()
    {
        return type;
    }

    public String getContent()
    {
        return content;
    }

}
