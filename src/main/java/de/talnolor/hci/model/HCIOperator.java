/*
 * Holds an operator's name, an Integer icoX and a url string, each with a plain getter and setter.
 * The url is stored as given, without any parsing.
 */
package de.talnolor.hci.model;

public class HCIOperator
{

    private String name;
    private Integer icoX;
    private String url;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public Integer getIcoX()
    {
        return icoX;
    }

    public void setIcoX(Integer icoX)
    {
        this.icoX = icoX;
    }

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

}
