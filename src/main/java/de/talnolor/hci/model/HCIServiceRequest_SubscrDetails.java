/*
 * Names the subscription whose details are requested by a user id string, an Integer subscrId and
 * a channel id string, each with one plain getter and setter.
 */
package de.talnolor.hci.model;

public class HCIServiceRequest_SubscrDetails extends HCIServiceRequest
{

    private String userId;
    /**
     * Boxed, so an unset subscrId stays null instead of zero.
     */
    private Integer subscrId;
    private String channelId;

    public String getUserId()
    {
        return userId;
    }

    public Integer getSubscrId()
    {
        return subscrId;
    }

    public String getChannelId()
    {
        return channelId;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public void setSubscrId(Integer subscrId)
    {
        this.subscrId = subscrId;
    }

    public void setChannelId(String channelId)
    {
        this.channelId = channelId;
    }

}
