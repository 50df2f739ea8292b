/*
 * Holds a record of Strings, Integers, Boolean flags, single HCIJourneyStop references, lists of
 * stops, remarks, service days, messages and Integers, plus nested HCIPolylineGroup,
 * HCIJourneyFreq, HCIJourneySubscriptionState, HCICoord and HCIJourneyPath objects. Each field has
 * a getter and setter, and nothing checks values or keeps fields consistent with each other. The
 * lists start empty and the four Booleans start at fixed defaults, so those read as their defaults
 * until set; every other field starts null.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCIJourney
{

    private String jid;
    /**
     * Kept as a String that this class never parses, so its format is whatever the producer wrote.
     */
    private String date;
    private Integer prodX;
    private String dirTxt;
    /**
     * A setter call with null overrides this default. After that, using the getter directly in a
     * condition throws NullPointerException on unboxing. The same holds for approxDelay, isCncl
     * and isRchbl.
     */
    private Boolean isBase = false; // left out by the server when false
    private Boolean approxDelay = false; // the server leaves out a false value
    /**
     * A single HCIJourneyStop, the same type as the entries of stopL and as lPassSt and lPassStRT.
     * No link is kept between it and the list, so it may or may not be one of the list's elements.
     */
    private HCIJourneyStop stbStop;
    private List<HCIJourneyStop> stopL = new ArrayList<HCIJourneyStop>();
    private List<HCIJourneyRemark> remL = new ArrayList<HCIJourneyRemark>();
    private List<HCIServiceDays> sDaysL = new ArrayList<HCIServiceDays>();
    private HCIPolylineGroup polyG;
    /**
     * HCIJourneyFreq holds its own list of HCIJourney, so journeys can nest through this field. A
     * recursive walk ends wherever freq is null.
     */
    private HCIJourneyFreq freq;
    private HCIJourneySubscriptionState subscr;
    private HCICoord pos;
    private Boolean isCncl = false; // left out by the server when false
    /**
     * The only one of the four Boolean flags that starts true; the other three start false. Since
     * an unset and an explicitly sent value both leave the same non-null result, code cannot tell
     * them apart.
     */
    private Boolean isRchbl = true; // left out by the server when true
    /**
     * proc and procRT are stored side by side, as are lPassSt and lPassStRT and the two chRating
     * fields. No rule links a value to its partner, so either may be null while the other is set.
     */
    private Integer proc;
    private Integer procRT;
    private HCIJourneyStop lPassSt;
    private HCIJourneyStop lPassStRT;
    private String chgDurR;
    private Integer sumLDrawStyleX;
    private Integer resLDrawStyleX;
    private List<HCIMessage> msgL = new ArrayList<HCIMessage>();
    /**
     * Same element type as msgL but a separate list, so adding to one never changes the other.
     */
    private List<HCIMessage> himL = new ArrayList<HCIMessage>();
    /**
     * Holds Integer values. Like the other lists it starts empty, and getImgUrlL returns the live
     * list.
     */
    private List<Integer> imgUrlL = new ArrayList<Integer>();
    private HCIJourneyPath ani;
    private Integer dirGeo;
    private Integer dist;
    private String durS;
    private Integer chRatingRT;
    private Integer chRatingSoll;

    public String getJid()
    {
        return jid;
    }

    public String getDate()
    {
        return date;
    }

    public Integer getProdX()
    {
        return prodX;
    }

    public String getDirTxt()
    {
        return dirTxt;
    }

    public Boolean getIsBase()
    {
        return isBase;
    }

    public Boolean getApproxDelay()
    {
        return approxDelay;
    }

    public HCIJourneyStop getStbStop()
    {
        return stbStop;
    }

    /**
     * Returns the field itself, not a copy, so callers that add or remove entries change this
     * journey's stops.
     */
    public List<HCIJourneyStop> getStopL()
    {
        return stopL;
    }

    public List<HCIJourneyRemark> getRemL()
    {
        return remL;
    }

    public List<HCIServiceDays> getSDaysL()
    {
        return sDaysL;
    }

    public HCIPolylineGroup getPolyG()
    {
        return polyG;
    }

    public HCIJourneyFreq getFreq()
    {
        return freq;
    }

    public HCIJourneySubscriptionState getSubscr()
    {
        return subscr;
    }

    public HCICoord getPos()
    {
        return pos;
    }

    public Boolean getIsCncl()
    {
        return isCncl;
    }

    public Boolean getIsRchbl()
    {
        return isRchbl;
    }

    public Integer getProc()
    {
        return proc;
    }

    public Integer getProcRT()
    {
        return procRT;
    }

    public HCIJourneyStop getLPassSt()
    {
        return lPassSt;
    }

    public HCIJourneyStop getLPassStRT()
    {
        return lPassStRT;
    }

    public String getChgDurR()
    {
        return chgDurR;
    }

    public Integer getSumLDrawStyleX()
    {
        return sumLDrawStyleX;
    }

    public Integer getResLDrawStyleX()
    {
        return resLDrawStyleX;
    }

    public List<HCIMessage> getMsgL()
    {
        return msgL;
    }

    public void setJid(String jid)
    {
        this.jid = jid;
    }

    public void setDate(String date)
    {
        this.date = date;
    }

    public void setProdX(Integer prodX)
    {
        this.prodX = prodX;
    }

    public void setDirTxt(String dirTxt)
    {
        this.dirTxt = dirTxt;
    }

    public void setIsBase(Boolean isBase)
    {
        this.isBase = isBase;
    }

    public void setApproxDelay(Boolean approxDelay)
    {
        this.approxDelay = approxDelay;
    }

    public void setStbStop(HCIJourneyStop stbStop)
    {
        this.stbStop = stbStop;
    }

    /**
     * Keeps the caller's list as it is. Passing null makes getStopL return null instead of the
     * empty default.
     */
    public void setStopL(List<HCIJourneyStop> stopL)
    {
        this.stopL = stopL;
    }

    public void setRemL(List<HCIJourneyRemark> remL)
    {
        this.remL = remL;
    }

    public void setSDaysL(List<HCIServiceDays> sDaysL)
    {
        this.sDaysL = sDaysL;
    }

    public void setPolyG(HCIPolylineGroup polyG)
    {
        this.polyG = polyG;
    }

    public void setFreq(HCIJourneyFreq freq)
    {
        this.freq = freq;
    }

    public void setSubscr(HCIJourneySubscriptionState subscr)
    {
        this.subscr = subscr;
    }

    public void setPos(HCICoord pos)
    {
        this.pos = pos;
    }

    public void setIsCncl(Boolean isCncl)
    {
        this.isCncl = isCncl;
    }

    public void setIsRchbl(Boolean isRchbl)
    {
        this.isRchbl = isRchbl;
    }

    public void setProc(Integer proc)
    {
        this.proc = proc;
    }

    public void setProcRT(Integer procRT)
    {
        this.procRT = procRT;
    }

    public void setLPassSt(HCIJourneyStop lPassSt)
    {
        this.lPassSt = lPassSt;
    }

    public void setLPassStRT(HCIJourneyStop lPassStRT)
    {
        this.lPassStRT = lPassStRT;
    }

    public void setChgDurR(String chgDurR)
    {
        this.chgDurR = chgDurR;
    }

    public void setSumLDrawStyleX(Integer sumLDrawStyleX)
    {
        this.sumLDrawStyleX = sumLDrawStyleX;
    }

    public void setResLDrawStyleX(Integer resLDrawStyleX)
    {
        this.resLDrawStyleX = resLDrawStyleX;
    }

    public void setMsgL(List<HCIMessage> msgL)
    {
        this.msgL = msgL;
    }

    public List<HCIMessage> getHimL()
    {
        return himL;
    }

    public void setHimL(List<HCIMessage> himL)
    {
        this.himL = himL;
    }

    public Integer getDist()
    {
        return dist;
    }

    public void setDist(Integer dist)
    {
        this.dist = dist;
    }

    public String getDurS()
    {
        return durS;
    }

    public void setDurS(String durS)
    {
        this.durS = durS;
    }

    public Integer getChRatingRT()
    {
        return chRatingRT;
    }

    public void setChRatingRT(Integer chRatingRT)
    {
        this.chRatingRT = chRatingRT;
    }

    public Integer getChRatingSoll()
    {
        return chRatingSoll;
    }

    public void setChRatingSoll(Integer chRatingSoll)
    {
        this.chRatingSoll = chRatingSoll;
    }

    public List<Integer> getImgUrlL()
    {
        return imgUrlL;
    }

    public void setImgUrlL(List<Integer> imgUrlL)
    {
        this.imgUrlL = imgUrlL;
    }

    public HCIJourneyPath getAni()
    {
        return ani;
    }

    public void setAni(HCIJourneyPath ani)
    {
        this.ani = ani;
    }

    public Integer getDirGeo()
    {
        return dirGeo;
    }

    public void setDirGeo(Integer dirGeo)
    {
        this.dirGeo = dirGeo;
    }

}
