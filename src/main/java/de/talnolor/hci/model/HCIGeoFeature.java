/*
 * Holds four Strings (id, name, url, style) plus a Gson JsonObject, with a getter and setter for
 * each and no checks on any value.
 */
package de.talnolor.hci.model;

import com.google.gson.JsonObject;

public class HCIGeoFeature
{

    private String id;
    private String name;
    private String url;
    private String style;
    /**
     * Kept as an untyped JsonObject, so its members are read by key when used. The setter stores
     * the object itself, so later edits to it show here.
     */
    private JsonObject geoJson;

    public String getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public String getUrl()
    {
        return url;
    }

    public String getStyle()
    {
        return style;
    }

    public JsonObject getGeoJson()
    {
        return geoJson;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public void setStyle(String style)
    {
        this.style = style;
    }

    public void setGeoJson(JsonObject geoJson)
    {
        this.geoJson = geoJson;
    }

}
