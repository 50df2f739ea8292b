/*
 * Collects twelve typed lists of a response (polylines, line styles, URLs, locations, products,
 * remarks, icons, HCIHimMessage entries, operators, traffic messages, content styles and
 * RevitalizedLocation entries), plus two nested holder types. Each list starts empty, so a reader
 * can iterate without a null check unless a setter or the input stored null. Getters hand out the
 * stored list itself, not a copy, so changes made through a getter show up in this object.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCICommon
{

    private List<HCIPolyline> polyL = new ArrayList<HCIPolyline>();
    private List<HCIDrawableLineStyle> lDrawStyleL = new ArrayList<HCIDrawableLineStyle>();
    private List<HCIUrl> urlL = new ArrayList<HCIUrl>();
    private List<HCILocation> locL = new ArrayList<HCILocation>();
    private List<HCIProduct> prodL = new ArrayList<HCIProduct>();
    private List<HCIRemark> remL = new ArrayList<HCIRemark>();
    private List<HCIIcon> icoL = new ArrayList<HCIIcon>();
    private List<HCIHimMessage> himL = new ArrayList<HCIHimMessage>();
    private List<HCIOperator> opL = new ArrayList<HCIOperator>();
    private List<HCITrafficMessage> trffMsgL = new ArrayList<HCITrafficMessage>();
    private List<ContentStyle> cntStyleL = new ArrayList<ContentStyle>();
    private List<RevitalizedLocation> reqLocL = new ArrayList<RevitalizedLocation>();

    public List<HCIPolyline> getPolyL()
    {
        return polyL;
    }

    /**
     * These accessors spell the leading l of the field in upper case; Gson matches the JSON key by
     * the field name lDrawStyleL, not by these methods.
     */
    public List<HCIDrawableLineStyle> getLDrawStyleL()
    {
        return lDrawStyleL;
    }

    public List<HCIUrl> getUrlL()
    {
        return urlL;
    }

    public List<HCILocation> getLocL()
    {
        return locL;
    }

    public List<HCIProduct> getProdL()
    {
        return prodL;
    }

    public List<HCIRemark> getRemL()
    {
        return remL;
    }

    public List<HCIIcon> getIcoL()
    {
        return icoL;
    }

    public List<HCIHimMessage> getHimL()
    {
        return himL;
    }

    public List<HCIOperator> getOpL()
    {
        return opL;
    }

    public List<HCITrafficMessage> getTrffMsgL()
    {
        return trffMsgL;
    }

    public List<ContentStyle> getCntStyleL()
    {
        return cntStyleL;
    }

    public List<RevitalizedLocation> getReqLocL()
    {
        return reqLocL;
    }

    /**
     * Each setter replaces a whole list by reference; passing null makes the matching getter
     * return null instead of the empty default.
     */
    public void setPolyL(List<HCIPolyline> polyL)
    {
        this.polyL = polyL;
    }

    public void setLDrawStyleL(List<HCIDrawableLineStyle> lDrawStyleL)
    {
        this.lDrawStyleL = lDrawStyleL;
    }

    public void setUrlL(List<HCIUrl> urlL)
    {
        this.urlL = urlL;
    }

    public void setLocL(List<HCILocation> locL)
    {
        this.locL = locL;
    }

    public void setProdL(List<HCIProduct> prodL)
    {
        this.prodL = prodL;
    }

    public void setRemL(List<HCIRemark> remL)
    {
        this.remL = remL;
    }

    public void setIcoL(List<HCIIcon> icoL)
    {
        this.icoL = icoL;
    }

    public void setHimL(List<HCIHimMessage> himL)
    {
        this.himL = himL;
    }

    public void setOpL(List<HCIOperator> opL)
    {
        this.opL = opL;
    }

    public void setTrffMsgL(List<HCITrafficMessage> trffMsgL)
    {
        this.trffMsgL = trffMsgL;
    }

    public void setCntStyleL(List<ContentStyle> cntStyleL)
    {
        this.cntStyleL = cntStyleL;
    }

    public void setReqLocL(List<RevitalizedLocation> reqLocL)
    {
        this.reqLocL = reqLocL;
    }

    /**
     * Static nested holder of a template string and an HCIContentStyleDisplayMode; being static,
     * it can be created without an enclosing HCICommon instance.
     */
    public static class ContentStyle
    {

        private String tpl;
        private HCIContentStyleDisplayMode dspMode;

        public String getTpl()
        {
            return tpl;
        }

        public HCIContentStyleDisplayMode getDspMode()
        {
            return dspMode;
        }

        public void setTpl(String tpl)
        {
            this.tpl = tpl;
        }

        public void setDspMode(HCIContentStyleDisplayMode dspMode)
        {
            this.dspMode = dspMode;
        }

    }

    /**
     * Static nested holder pairing a string id, an HCIRevitalizedLocationState and an HCILocation;
     * reqLocL holds these, and each of the three fields stays null until set.
     */
    public static class RevitalizedLocation
    {

        private String eteId;
        private HCIRevitalizedLocationState state;
        private HCILocation loc;

        public String getEteId()
        {
            return eteId;
        }

        public HCIRevitalizedLocationState getState()
        {
            return state;
        }

        public HCILocation getLoc()
        {
            return loc;
        }

        public void setEteId(String eteId)
        {
            this.eteId = eteId;
        }

        public void setState(HCIRevitalizedLocationState state)
        {
            this.state = state;
        }

        public void setLoc(HCILocation loc)
        {
            this.loc = loc;
        }

    }

}
