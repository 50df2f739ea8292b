/*
 * Pairs an HCISubscrChannelOptionType key with a String value to form one entry in a channel's
 * option list; the value is kept as given and is not parsed.
 */
package de.talnolor.hci.model;

public class HCISubscrChannelOption
{

    private HCISubscrChannelOptionType type;
    private String value;

    public HCISubscrChannelOptionType getType()
    {
        return type;
    }

    public String getValue()
    {
        return value;
    }

    public void setType(HCISubscrChannelOptionType type)
    {
        this.type = type;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

}
