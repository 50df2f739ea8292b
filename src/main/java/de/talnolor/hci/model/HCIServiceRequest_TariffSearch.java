/*
 * Holds a tariff-search request: departure and arrival HCILocation objects, travel date and time
 * strings and a trfCtx string, each with a plain getter and setter.
 */
package de.talnolor.hci.model;

public class HCIServiceRequest_TariffSearch extends HCIServiceRequest
{

    private HCILocation dep;
    private HCILocation arr;
    /**
     * Date and time are unparsed strings, so their format is whatever the caller stores; nothing
     * here validates it.
     */
    private String travelDate;
    private String travelTime;
    private String trfCtx;

    public HCILocation getDep()
    {
        return dep;
    }

    public HCILocation getArr()
    {
        return arr;
    }

    public String getTravelDate()
    {
        return travelDate;
    }

    public String getTravelTime()
    {
        return travelTime;
    }

    public String getTrfCtx()
    {
        return trfCtx;
    }

    public void setDep(HCILocation dep)
    {
        this.dep = dep;
    }

    public void setArr(HCILocation arr)
    {
        this.arr = arr;
    }

    public void setTravelDate(String travelDate)
    {
        this.travelDate = travelDate;
    }

    public void setTravelTime(String travelTime)
    {
        this.travelTime = travelTime;
    }

    public void setTrfCtx(String trfCtx)
    {
        this.trfCtx = trfCtx;
    }

}
