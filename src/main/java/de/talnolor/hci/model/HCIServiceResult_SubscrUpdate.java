/*
 * Holds the reply to updating a subscription: its Integer id and a result status.
 */
package de.talnolor.hci.model;

public class HCIServiceResult_SubscrUpdate extends HCIServiceResult
{

    /**
     * Boxed, so null means no id was set, and unboxing it to int would then throw
     * NullPointerException.
     */
    private Integer subscrId;
    private HCISubscrResultStatus result;

    public Integer getSubscrId()
    {
        return subscrId;
    }

    public HCISubscrResultStatus getResult()
    {
        return result;
    }

    public void setSubscrId(Integer subscrId)
    {
        this.subscrId = subscrId;
    }

    public void setResult(HCISubscrResultStatus result)
    {
        this.result = result;
    }

}
