/*
 * Describes a new subscription channel for a user: its type, address and language, a list of
 * channel options and a list of subscription types, all held as plain settable fields.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_SubscrChannelCreate extends HCIServiceRequest
{

    private String userId;
    private HCISubscrChannelType type;
    private String address;
    private String language;
    /**
     * Both lists start empty and non-null, and their getters hand out these same instances, so
     * callers may add options and subscription types in place; the setters replace a list
     * wholesale and also accept null.
     */
    private List<HCISubscrChannelOption> options = new ArrayList<HCISubscrChannelOption>();
    private List<HCISubscrType> subscrTypes = new ArrayList<HCISubscrType>();

    public String getUserId()
    {
        return userId;
    }

    public HCISubscrChannelType getType()
    {
        return type;
    }

    public String getAddress()
    {
        return address;
    }

    public String getLanguage()
    {
        return language;
    }

    public List<HCISubscrChannelOption> getOptions()
    {
        return options;
    }

    public List<HCISubscrType> getSubscrTypes()
    {
        return subscrTypes;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public void setType(HCISubscrChannelType type)
    {
        this.type = type;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }

    public void setLanguage(String language)
    {
        this.language = language;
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
