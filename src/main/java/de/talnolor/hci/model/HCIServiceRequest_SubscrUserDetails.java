/*
 * Carries only a user id string for a user-details request, read and written through one getter
 * and setter.
 */
package de.talnolor.hci.model;

public class HCIServiceRequest_SubscrUserDetails extends HCIServiceRequest
{

    private String userId;

    public String getUserId()
    {
        return userId;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

}
