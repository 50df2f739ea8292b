/*
 * Holds the parameters of a station-board request: a board type, the stbLoc and dirLoc locations,
 * date and time strings, the dur and maxJny limits, a jid string, a journey filter list and the
 * aTimeS, dTimeS and qrCode strings. Every field is set and read on its own, and nothing here
 * validates or combines them.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_StationBoard extends HCIServiceRequest
{

    private HCIStationBoardType type;
    private HCILocation stbLoc;
    private HCILocation dirLoc;
    /**
     * Date and time are kept as raw strings that are not parsed or checked in this class, so the
     * caller must store them already in the format the receiver expects.
     */
    private String date;
    private String time;
    /**
     * dur and maxJny are boxed Integers, so null means unset and stays distinct from zero.
     */
    private Integer dur;
    private Integer maxJny;
    private String jid;
    /**
     * Initialised to an empty list; getJnyFltrL returns this same instance, so filters added to it
     * become part of the request until setJnyFltrL swaps in another list.
     */
    private List<HCIJourneyFilter> jnyFltrL = new ArrayList<HCIJourneyFilter>();
    private String aTimeS;
    private String dTimeS;
    private String qrCode;

    public HCIStationBoardType getType()
    {
        return type;
    }

    public HCILocation getStbLoc()
    {
        return stbLoc;
    }

    public HCILocation getDirLoc()
    {
        return dirLoc;
    }

    public String getDate()
    {
        return date;
    }

    public String getTime()
    {
        return time;
    }

    public Integer getDur()
    {
        return dur;
    }

    public Integer getMaxJny()
    {
        return maxJny;
    }

    public String getJid()
    {
        return jid;
    }

    public List<HCIJourneyFilter> getJnyFltrL()
    {
        return jnyFltrL;
    }

    public void setType(HCIStationBoardType type)
    {
        this.type = type;
    }

    public void setStbLoc(HCILocation stbLoc)
    {
        this.stbLoc = stbLoc;
    }

    public void setDirLoc(HCILocation dirLoc)
    {
        this.dirLoc = dirLoc;
    }

    public void setDate(String date)
    {
        this.date = date;
    }

    public void setTime(String time)
    {
        this.time = time;
    }

    public void setDur(Integer dur)
    {
        this.dur = dur;
    }

    public void setMaxJny(Integer maxJny)
    {
        this.maxJny = maxJny;
    }

    public void setJid(String jid)
    {
        this.jid = jid;
    }

    public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL)
    {
        this.jnyFltrL = jnyFltrL;
    }

    public String getATimeS()
    {
        return aTimeS;
    }

    public void setATimeS(String aTimeS)
    {
        this.aTimeS = aTimeS;
    }

    public String getDTimeS()
    {
        return dTimeS;
    }

    public void setDTimeS(String dTimeS)
    {
        this.dTimeS = dTimeS;
    }

    public String getQrCode()
    {
        return qrCode;
    }

    public void setQrCode(String qrCode)
    {
        this.qrCode = qrCode;
    }

}
