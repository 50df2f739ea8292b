/*
 * Holds the reply to creating a subscription channel: the channel as returned and an
 * HCISubscrResultStatus, both null until set.
 */
package de.talnolor.hci.model;

public class HCIServiceResult_SubscrChannelCreate extends HCIServiceResult
{

    private HCISubscrChannel channel;
    private HCISubscrResultStatus result;

    public HCISubscrChannel getChannel()
    {
        return channel;
    }

    public HCISubscrResultStatus getResult()
    {
        return result;
    }

    public void setChannel(HCISubscrChannel channel)
    {
        this.channel = channel;
    }

    public void setResult(HCISubscrResultStatus result)
    {
        this.result = result;
    }

}
