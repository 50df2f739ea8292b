package de.talnolor.hci.model;

public class HCIServiceResult_SubscrUserDetails extends HCIServiceResult
{

    private HCISubscrResultStatus result;

    public HCISubscrResultStatus getResult()
    {
        return result;
    }

    public void setResult(HCISubscrResultStatus result)
    {
        this.result = result;
    }

}
