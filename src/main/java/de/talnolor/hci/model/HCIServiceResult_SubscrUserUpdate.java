/*
 * Holds the reply to updating a subscription user: the user id as a String and a result status,
 * each null until set.
 */
package de.talnolor.hci.model;

public class HCIServiceResult_SubscrUserUpdate extends HCIServiceResult
{

    private String userId;
    private HCISubscrResultStatus result;

    public String getUserId()
    {
        return userId;
    }

    public HCISubscrResultStatus getResult()
    {
        return result;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public void setResult(HCISubscrResultStatus result)
    {
        this.result = result;
    }

}
