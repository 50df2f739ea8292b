/*
 * Carries only a user id string for a user-update request, read and written through one getter and
 * setter.
 */
package de.talnolor.hci.model;

public class HCIServiceRequest_SubscrUserUpdate extends HCIServiceRequest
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
