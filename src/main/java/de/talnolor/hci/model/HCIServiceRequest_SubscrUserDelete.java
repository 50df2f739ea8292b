/*
 * Holds a user id string and an Integer subscrId for a user-delete request; the Integer stays null
 * until set, so unset differs from zero.
 */
package de.talnolor.hci.model;

public class HCIServiceRequest_SubscrUserDelete extends HCIServiceRequest
{

    private String userId;
    private Integer subscrId;

    public String getUserId()
    {
        return userId;
    }

    public Integer getSubscrId()
    {
        return subscrId;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public void setSubscrId(Integer subscrId)
    {
        this.subscrId = subscrId;
    }

}
