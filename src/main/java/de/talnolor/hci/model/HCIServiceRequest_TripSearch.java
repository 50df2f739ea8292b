/*
 * Gathers the parameters of a trip search: lists of departure, arrival, via and anti-via
 * locations, an outward date and time as strings, several Boolean flags, the Integer values numF,
 * numB and maxChg and three ChgTime values, a tariff request, and journey and GIS filter lists.
 * The class only stores these values; it checks nothing and relates no field to another, so any
 * rule such as non-empty departure and arrival lists is left to the code that builds or sends the
 * request. HCIServiceRequest_SearchOnTrip extends it and adds its own fields on top of these.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_TripSearch extends HCIServiceRequest
{

    /**
     * The four location lists start empty and non-null, and their getters return these same
     * instances, so a caller can add locations directly; a setter call replaces the whole list and
     * will also store null.
     */
    private List<HCILocation> depLocL = new ArrayList<HCILocation>();
    private List<HCILocation> arrLocL = new ArrayList<HCILocation>();
    private List<HCIViaLocation> viaLocL = new ArrayList<HCIViaLocation>();
    private List<HCIAntiViaLocation> antiViaLocL = new ArrayList<HCIAntiViaLocation>();
    /**
     * Date and time stay strings with no parsing here, so whatever format the receiver needs must
     * already be in them.
     */
    private String outDate;
    private String outTime;
    /**
     * These boxed Booleans, like the Integer fields below, default to null, so a field that was
     * never set stays distinguishable from an explicit false or zero.
     */
    private Boolean outFrwd;
    private Boolean retFrwd;
    private Boolean indoor;
    private Integer numF;
    private Integer numB;
    private Integer maxChg;
    private Integer minChgTime;
    private Integer extChgTime;
    private Integer supplChgTime;
    private Boolean getPasslist;
    private Boolean getPolyline;
    private Boolean getTariff;
    private Boolean getEco;
    private Boolean ushrp;
    private Boolean economic;
    /**
     * A single nested HCITariffRequest stored by reference, so changes made to that object after
     * setTrfReq still show through this request.
     */
    private HCITariffRequest trfReq;
    /**
     * Like the location lists, both filter lists start as empty instances that their getters hand
     * out for in-place filling.
     */
    private List<HCIJourneyFilter> jnyFltrL = new ArrayList<HCIJourneyFilter>();
    private List<HCIGisFilter> gisFltrL = new ArrayList<HCIGisFilter>();

    public List<HCILocation> getDepLocL()
    {
        return depLocL;
    }

    public List<HCILocation> getArrLocL()
    {
        return arrLocL;
    }

    public List<HCIViaLocation> getViaLocL()
    {
        return viaLocL;
    }

    public List<HCIAntiViaLocation> getAntiViaLocL()
    {
        return antiViaLocL;
    }

    public String getOutDate()
    {
        return outDate;
    }

    public String getOutTime()
    {
        return outTime;
    }

    public Boolean getOutFrwd()
    {
        return outFrwd;
    }

    public Integer getNumF()
    {
        return numF;
    }

    public Integer getNumB()
    {
        return numB;
    }

    public Integer getMaxChg()
    {
        return maxChg;
    }

    public Integer getMinChgTime()
    {
        return minChgTime;
    }

    public Integer getExtChgTime()
    {
        return extChgTime;
    }

    public Integer getSupplChgTime()
    {
        return supplChgTime;
    }

    public Boolean getGetPasslist()
    {
        return getPasslist;
    }

    public Boolean getGetPolyline()
    {
        return getPolyline;
    }

    public Boolean getGetTariff()
    {
        return getTariff;
    }

    public Boolean getGetEco()
    {
        return getEco;
    }

    public Boolean getUshrp()
    {
        return ushrp;
    }

    public Boolean getEconomic()
    {
        return economic;
    }

    public HCITariffRequest getTrfReq()
    {
        return trfReq;
    }

    public List<HCIJourneyFilter> getJnyFltrL()
    {
        return jnyFltrL;
    }

    public List<HCIGisFilter> getGisFltrL()
    {
        return gisFltrL;
    }

    public void setDepLocL(List<HCILocation> depLocL)
    {
        this.depLocL = depLocL;
    }

    public void setArrLocL(List<HCILocation> arrLocL)
    {
        this.arrLocL = arrLocL;
    }

    public void setViaLocL(List<HCIViaLocation> viaLocL)
    {
        this.viaLocL = viaLocL;
    }

    public void setAntiViaLocL(List<HCIAntiViaLocation> antiViaLocL)
    {
        this.antiViaLocL = antiViaLocL;
    }

    public void setOutDate(String outDate)
    {
        this.outDate = outDate;
    }

    public void setOutTime(String outTime)
    {
        this.outTime = outTime;
    }

    public void setOutFrwd(Boolean outFrwd)
    {
        this.outFrwd = outFrwd;
    }

    /**
     * The indoor and retFrwd accessors sit after setOutFrwd but work like every other pair, as a
     * plain read and a plain write of one field.
     */
    public Boolean getIndoor()
    {
        return indoor;
    }

    public void setIndoor(Boolean indoor)
    {
        this.indoor = indoor;
    }

    public Boolean getRetFrwd()
    {
        return retFrwd;
    }

    public void setRetFrwd(Boolean retFrwd)
    {
        this.retFrwd = retFrwd;
    }

    public void setNumF(Integer numF)
    {
        this.numF = numF;
    }

    public void setNumB(Integer numB)
    {
        this.numB = numB;
    }

    public void setMaxChg(Integer maxChg)
    {
        this.maxChg = maxChg;
    }

    public void setMinChgTime(Integer minChgTime)
    {
        this.minChgTime = minChgTime;
    }

    public void setExtChgTime(Integer extChgTime)
    {
        this.extChgTime = extChgTime;
    }

    public void setSupplChgTime(Integer supplChgTime)
    {
        this.supplChgTime = supplChgTime;
    }

    public void setGetPasslist(Boolean getPasslist)
    {
        this.getPasslist = getPasslist;
    }

    public void setGetPolyline(Boolean getPolyline)
    {
        this.getPolyline = getPolyline;
    }

    public void setGetTariff(Boolean getTariff)
    {
        this.getTariff = getTariff;
    }

    public void setGetEco(Boolean getEco)
    {
        this.getEco = getEco;
    }

    public void setUshrp(Boolean ushrp)
    {
        this.ushrp = ushrp;
    }

    public void setEconomic(Boolean economic)
    {
        this.economic = economic;
    }

    public void setTrfReq(HCITariffRequest trfReq)
    {
        this.trfReq = trfReq;
    }

    public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL)
    {
        this.jnyFltrL = jnyFltrL;
    }

    public void setGisFltrL(List<HCIGisFilter> gisFltrL)
    {
        this.gisFltrL = gisFltrL;
    }

    /** The scroll context of an earlier result (its outCtxScrF or outCtxScrB) to search later or earlier from. */
    private String ctxScr;

    public String getCtxScr()
    {
        return ctxScr;
    }

    public void setCtxScr(String ctxScr)
    {
        this.ctxScr = ctxScr;
    }

}
