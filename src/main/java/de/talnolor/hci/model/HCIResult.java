/*
 * Mirrors the outer reply envelope: a version, language, id, an error value with its text, and a
 * list of result frames. Unlike in HCIRequest, ver is a plain String here.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCIResult
{

    private String ver;
    private String lang;
    private String id;
    /**
     * err and errTxt are set independently; nothing here keeps them consistent with each other.
     */
    private HCIErr err;
    private String errTxt;
    /**
     * Starts as an empty ArrayList, so getSvcResL returns null only after setSvcResL(null).
     */
    private List<HCIServiceResultFrame> svcResL = new ArrayList<HCIServiceResultFrame>();

    public String getVer()
    {
        return ver;
    }

    public String getLang()
    {
        return lang;
    }

    public String getId()
    {
        return id;
    }

    public HCIErr getErr()
    {
        return err;
    }

    public String getErrTxt()
    {
        return errTxt;
    }

    public List<HCIServiceResultFrame> getSvcResL()
    {
        return svcResL;
    }

    public void setVer(String ver)
    {
        this.ver = ver;
    }

    public void setLang(String lang)
    {
        this.lang = lang;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setErr(HCIErr err)
    {
        this.err = err;
    }

    public void setErrTxt(String errTxt)
    {
        this.errTxt = errTxt;
    }

    public void setSvcResL(List<HCIServiceResultFrame> svcResL)
    {
        this.svcResL = svcResL;
    }

}
