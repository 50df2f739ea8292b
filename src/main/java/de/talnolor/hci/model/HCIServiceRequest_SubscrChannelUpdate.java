/*
 * Pairs a user id with a whole HCISubscrChannel object; the channel is stored by reference, so
 * later changes to that object show through this request.
 */
package de.talnolor.hci.model;

public class HCIServiceRequest_SubscrChannelUpdate extends HCIServiceRequest
{

    private String userId;
    private HCISubscrChannel channel;

    public String getUserId()
    {
        return userId;
    }

    public HCISubscrChannel getChannel()
    {
        return channel;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public void setChannel(HCISubscrChannel channel)
    {
        this.channel = channel;
    }

}
