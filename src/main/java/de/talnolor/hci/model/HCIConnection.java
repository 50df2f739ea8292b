/*
 * One connection from a server response: departure and arrival stops, a list of HCIConSection
 * entries, reconstruction, subscription, service-day, error, eco and tariff result objects, and
 * further scalar fields and lists. It is a passive bean: nothing is computed or checked, and each
 * getter returns the stored value or list itself. The three Boolean flags default to false and the
 * three lists to empty, so fields the server leaves out read as false or empty, not null.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCIConnection
{

    /**
     * cid, date and dur stay strings as sent; nothing here parses them, so callers convert them as
     * needed.
     */
    private String cid;
    private String date;
    private HCIJourneyStop dep;
    private HCIJourneyStop arr;
    private String dur;
    /**
     * The Integer fields are boxed, so a missing value is null rather than 0, and unboxing such a
     * value throws NullPointerException.
     */
    private Integer chg;
    /**
     * Each section may carry child sections of its own, so a full walk recurses through
     * getChildSecL.
     */
    private List<HCIConSection> secL = new ArrayList<HCIConSection>();
    private String ctxRecon;
    private HCIReconstruction recon;
    private String cksum;
    private Boolean isAlt = false; // left out by the server when false
    private Boolean hasAlt = false; // left out by the server when false
    private Integer badSecRefX;
    private Integer sotRating;
    private HCIReservationState resState;
    /**
     * conSubscr and intvlSubscr share the HCISubscr type but are set and read independently;
     * either may be null.
     */
    private HCISubscr conSubscr;
    private HCISubscr intvlSubscr;
    private Boolean showARSLink = false; // left out by the server when false
    private HCIServiceDays sDays;
    private Integer useableTime;
    private Integer dist;
    private List<HCIMessage> msgL = new ArrayList<HCIMessage>();
    private List<Integer> ovwTrfRefL = new ArrayList<Integer>();
    private HCIErr err;
    private HCIEco eco;
    /**
     * err, eco and trfRes have no default and stay null until set; their accessors sit at the end
     * of the class.
     */
    private HCITariffResult trfRes;

    public String getCid()
    {
        return cid;
    }

    public String getDate()
    {
        return date;
    }

    public HCIJourneyStop getDep()
    {
        return dep;
    }

    public HCIJourneyStop getArr()
    {
        return arr;
    }

    public String getDur()
    {
        return dur;
    }

    public Integer getChg()
    {
        return chg;
    }

    public List<HCIConSection> getSecL()
    {
        return secL;
    }

    public String getCtxRecon()
    {
        return ctxRecon;
    }

    public HCIReconstruction getRecon()
    {
        return recon;
    }

    public String getCksum()
    {
        return cksum;
    }

    /**
     * Returns a boxed Boolean, so guard it with a null check or Boolean.TRUE.equals before using
     * it as a condition.
     */
    public Boolean getIsAlt()
    {
        return isAlt;
    }

    public Boolean getHasAlt()
    {
        return hasAlt;
    }

    public Integer getBadSecRefX()
    {
        return badSecRefX;
    }

    public Integer getSotRating()
    {
        return sotRating;
    }

    public HCIReservationState getResState()
    {
        return resState;
    }

    public HCISubscr getConSubscr()
    {
        return conSubscr;
    }

    public HCISubscr getIntvlSubscr()
    {
        return intvlSubscr;
    }

    public Boolean getShowARSLink()
    {
        return showARSLink;
    }

    public HCIServiceDays getSDays()
    {
        return sDays;
    }

    public Integer getUseableTime()
    {
        return useableTime;
    }

    public Integer getDist()
    {
        return dist;
    }

    public List<HCIMessage> getMsgL()
    {
        return msgL;
    }

    public List<Integer> getOvwTrfRefL()
    {
        return ovwTrfRefL;
    }

    public void setCid(String cid)
    {
        this.cid = cid;
    }

    public void setDate(String date)
    {
        this.date = date;
    }

    public void setDep(HCIJourneyStop dep)
    {
        this.dep = dep;
    }

    public void setArr(HCIJourneyStop arr)
    {
        this.arr = arr;
    }

    public void setDur(String dur)
    {
        this.dur = dur;
    }

    public void setChg(Integer chg)
    {
        this.chg = chg;
    }

    /**
     * Replaces the section list by reference; a null argument makes getSecL return null, losing
     * the empty default.
     */
    public void setSecL(List<HCIConSection> secL)
    {
        this.secL = secL;
    }

    public void setCtxRecon(String ctxRecon)
    {
        this.ctxRecon = ctxRecon;
    }

    public void setRecon(HCIReconstruction recon)
    {
        this.recon = recon;
    }

    public void setCksum(String cksum)
    {
        this.cksum = cksum;
    }

    /**
     * Passing null replaces the false default, so getIsAlt can then return null; the same holds
     * for setHasAlt and setShowARSLink.
     */
    public void setIsAlt(Boolean isAlt)
    {
        this.isAlt = isAlt;
    }

    public void setHasAlt(Boolean hasAlt)
    {
        this.hasAlt = hasAlt;
    }

    public void setBadSecRefX(Integer badSecRefX)
    {
        this.badSecRefX = badSecRefX;
    }

    public void setSotRating(Integer sotRating)
    {
        this.sotRating = sotRating;
    }

    public void setResState(HCIReservationState resState)
    {
        this.resState = resState;
    }

    public void setConSubscr(HCISubscr conSubscr)
    {
        this.conSubscr = conSubscr;
    }

    public void setIntvlSubscr(HCISubscr intvlSubscr)
    {
        this.intvlSubscr = intvlSubscr;
    }

    public void setShowARSLink(Boolean showARSLink)
    {
        this.showARSLink = showARSLink;
    }

    public void setSDays(HCIServiceDays sDays)
    {
        this.sDays = sDays;
    }

    public void setUseableTime(Integer useableTime)
    {
        this.useableTime = useableTime;
    }

    public void setDist(Integer dist)
    {
        this.dist = dist;
    }

    public void setMsgL(List<HCIMessage> msgL)
    {
        this.msgL = msgL;
    }

    public void setOvwTrfRefL(List<Integer> ovwTrfRefL)
    {
        this.ovwTrfRefL = ovwTrfRefL;
    }

    public HCIErr getErr()
    {
        return err;
    }

    public void setErr(HCIErr err)
    {
        this.err = err;
    }

    public HCIEco getEco()
    {
        return eco;
    }

    public void setEco(HCIEco eco)
    {
        this.eco = eco;
    }

    public HCITariffResult getTrfRes()
    {
        return trfRes;
    }

    /**
     * Stores the tariff result as given; like every setter here, it does no copying or validation.
     */
    public void setTrfRes(HCITariffResult trfRes)
    {
        this.trfRes = trfRes;
    }

}
