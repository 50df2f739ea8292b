/*
 * Wraps one service call inside HCIRequest: an id, the method, the request body and an optional
 * config.
 */
package de.talnolor.hci.model;

public class HCIServiceRequestFrame
{

    private String id;
    private HCIServiceMethod meth;
    /**
     * Typed as the empty base class; nothing here checks that its subclass matches meth, so
     * setting one leaves the other unchanged.
     */
    private HCIServiceRequest req;
    private HCIRequestConfig cfg;

    public String getId()
    {
        return id;
    }

    public HCIServiceMethod getMeth()
    {
        return meth;
    }

    public HCIServiceRequest getReq()
    {
        return req;
    }

    public HCIRequestConfig getCfg()
    {
        return cfg;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setMeth(HCIServiceMethod meth)
    {
        this.meth = meth;
    }

    public void setReq(HCIServiceRequest req)
    {
        this.req = req;
    }

    public void setCfg(HCIRequestConfig cfg)
    {
        this.cfg = cfg;
    }

}
