/*
 * Pairs a url string with a txt string; neither is parsed or checked, and both start null.
 */
package de.talnolor.hci.model;

public class HCIUrl
{

    private String url;
    private String txt;

    public String getUrl()
    {
        return url;
    }

    public String getTxt()
    {
        return txt;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public void setTxt(String txt)
    {
        this.txt = txt;
    }

}
