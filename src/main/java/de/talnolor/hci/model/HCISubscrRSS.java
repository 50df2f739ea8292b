/*
 * Holds a single rssAddress string, null until set, with a plain getter and setter.
 */
package de.talnolor.hci.model;

public class HCISubscrRSS
{

    private String rssAddress;

    public String getRssAddress()
    {
        return rssAddress;
    }

    public void setRssAddress(String rssAddress)
    {
        this.rssAddress = rssAddress;
    }

}
