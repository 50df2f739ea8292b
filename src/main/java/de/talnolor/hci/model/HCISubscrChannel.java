/*
 * Describes one subscription channel through plain String fields, an HCISubscrChannelType, a
 * nullable active flag, and two lists of options and subscription types. It is what the channel
 * create and update replies return and what the user-details and subscription-details objects
 * list.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCISubscrChannel
{

    private String channelId;
    private HCISubscrChannelType type;
    private String name;
    private String address;
    private String language;
    /**
     * Boxed Boolean, so null means the flag was not given; code that tests it with if
     * (getActive()) throws NullPointerException in that case.
     */
    private Boolean active;
    /**
     * Both lists start empty and are returned without copying, so callers can add options or types
     * in place; the setters may swap in another list or null.
     */
    private List<HCISubscrChannelOption> options = new ArrayList<HCISubscrChannelOption>();
    private List<HCISubscrType> subscrTypes = new ArrayList<HCISubscrType>();

    public String getChannelId()
    {
        return channelId;
    }

    public HCISubscrChannelType getType()
    {
        return type;
    }

    public String getName()
    {
        return name;
    }

    public String getAddress()
    {
        return address;
    }

    public String getLanguage()
    {
        return language;
    }

    public Boolean getActive()
    {
        return active;
    }

    public List<HCISubscrChannelOption> getOptions()
    {
        return options;
    }

    public List<HCISubscrType> getSubscrTypes()
    {
        return subscrTypes;
    }

    public void setChannelId(String channelId)
    {
        this.channelId = channelId;
    }

    public void setType(HCISubscrChannelType type)
    {
        this.type = type;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }

    public void setLanguage(String language)
    {
        this.language = language;
    }

    public void setActive(Boolean active)
    {
        this.active = active;
    }

    public void setOptions(List<HCISubscrChannelOption> options)
    {
        this.options = options;
    }

    public void setSubscrTypes(List<HCISubscrType> subscrTypes)
    {
        this.subscrTypes = subscrTypes;
    }

}
