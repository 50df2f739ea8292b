/*
 * Builds the outer envelope of one call: a version, language, id, auth, client and extension
 * settings, three optional indexes and a list of service request frames. A caller fills it through
 * the setters and adds HCIServiceRequestFrame entries to svcReqL, either through the live list
 * from getSvcReqL or by swapping in a whole list.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCIRequest
{

    private HCIVersion ver;
    private String lang;
    private String id;
    private HCIAuth auth;
    private HCIClient client;
    private HCIExtension ext;
    /**
     * These boxed indexes stay null until set, so an unset index stays distinct from zero.
     */
    private Integer graphIdx;
    private Integer subGraphIdx;
    private Integer viewIdx;
    /**
     * Starts as an empty ArrayList, so getSvcReqL never returns null unless setSvcReqL was given
     * null.
     */
    private List<HCIServiceRequestFrame> svcReqL = new ArrayList<HCIServiceRequestFrame>();

    public HCIVersion getVer()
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

    public HCIAuth getAuth()
    {
        return auth;
    }

    public HCIClient getClient()
    {
        return client;
    }

    public HCIExtension getExt()
    {
        return ext;
    }

    public Integer getGraphIdx()
    {
        return graphIdx;
    }

    public Integer getSubGraphIdx()
    {
        return subGraphIdx;
    }

    public Integer getViewIdx()
    {
        return viewIdx;
    }

    /**
     * Returns the live list, not a copy, so frames can be added to it directly.
     */
    public List<HCIServiceRequestFrame> getSvcReqL()
    {
        return svcReqL;
    }

    public void setVer(HCIVersion ver)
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

    public void setAuth(HCIAuth auth)
    {
        this.auth = auth;
    }

    public void setClient(HCIClient client)
    {
        this.client = client;
    }

    public void setExt(HCIExtension ext)
    {
        this.ext = ext;
    }

    public void setGraphIdx(Integer graphIdx)
    {
        this.graphIdx = graphIdx;
    }

    public void setSubGraphIdx(Integer subGraphIdx)
    {
        this.subGraphIdx = subGraphIdx;
    }

    public void setViewIdx(Integer viewIdx)
    {
        this.viewIdx = viewIdx;
    }

    /**
     * Replaces the list reference itself, so later changes to the passed list show up in this
     * request.
     */
    public void setSvcReqL(List<HCIServiceRequestFrame> svcReqL)
    {
        this.svcReqL = svcReqL;
    }

}
