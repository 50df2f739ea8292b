/*
 * Wraps one service reply: an id string, the HCIServiceMethod, an HCIServiceError with two text
 * fields, and the result payload, each kept in its own field.
 */
package de.talnolor.hci.model;

public class HCIServiceResultFrame
{

    private String id;
    private HCIServiceMethod meth;
    private HCIServiceError err;
    private String errTxt;
    private String errTxtOut;
    /**
     * Typed as the abstract HCIServiceResult, so a reader must check for or cast to the concrete
     * result subclass before reaching its fields.
     */
    private HCIServiceResult res;

    public String getId()
    {
        return id;
    }

    public HCIServiceMethod getMeth()
    {
        return meth;
    }

    public HCIServiceError getErr()
    {
        return err;
    }

    public String getErrTxt()
    {
        return errTxt;
    }

    public String getErrTxtOut()
    {
        return errTxtOut;
    }

    public HCIServiceResult getRes()
    {
        return res;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setMeth(HCIServiceMethod meth)
    {
        this.meth = meth;
    }

    public void setErr(HCIServiceError err)
    {
        this.err = err;
    }

    public void setErrTxt(String errTxt)
    {
        this.errTxt = errTxt;
    }

    public void setErrTxtOut(String errTxtOut)
    {
        this.errTxtOut = errTxtOut;
    }

    public void setRes(HCIServiceResult res)
    {
        this.res = res;
    }

}
