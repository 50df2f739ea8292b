/*
 * Holds the reply to a user-details request: a result status and a nested UserDetails whose only
 * content is the list of channels available to the user.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_SubscrUserDetails extends HCIServiceResult
{

    private UserDetails details;
    private HCISubscrResultStatus result;

    public UserDetails getDetails()
    {
        return details;
    }

    public HCISubscrResultStatus getResult()
    {
        return result;
    }

    public void setDetails(UserDetails details)
    {
        this.details = details;
    }

    public void setResult(HCISubscrResultStatus result)
    {
        this.result = result;
    }

    public static class UserDetails
    {

        /**
         * Starts empty, so getDetails().getAvailableChannels() yields an empty list once details
         * is set. Details itself is null until setDetails is called, so that chain throws
         * NullPointerException before then.
         */
        private List<HCISubscrChannel> availableChannels = new ArrayList<HCISubscrChannel>();

        public List<HCISubscrChannel> getAvailableChannels()
        {
            return availableChannels;
        }

        public void setAvailableChannels(List<HCISubscrChannel> availableChannels)
        {
            this.availableChannels = availableChannels;
        }

    }

}
