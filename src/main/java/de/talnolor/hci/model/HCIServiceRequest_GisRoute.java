/*
 * Request body of a ctx string and two boxed flags, getDescr and getPoly.
 */
package de.talnolor.hci.model;

public class HCIServiceRequest_GisRoute extends HCIServiceRequest
{

    private String ctx;
    private Boolean getDescr;
    private Boolean getPoly;

    public String getCtx()
    {
        return ctx;
    }

    public void setCtx(String ctx)
    {
        this.ctx = ctx;
    }

    /**
     * The field itself is named getDescr, which is why the accessor reads getGetDescr; null stays
     * distinct from false.
     */
    public Boolean getGetDescr()
    {
        return getDescr;
    }

    public void setGetDescr(Boolean getDescr)
    {
        this.getDescr = getDescr;
    }

    public Boolean getGetPoly()
    {
        return getPoly;
    }

    public void setGetPoly(Boolean getPoly)
    {
        this.getPoly = getPoly;
    }

}
