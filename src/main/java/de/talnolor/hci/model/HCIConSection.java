/*
 * One section of a connection: its section type, departure and arrival stops, an HCIJourney and an
 * HCIGisRoute, nested child sections, a further journey list, messages and two context strings.
 * hide and the three lists have defaults, so a section sent without them reads as visible and
 * empty rather than null. All accessors just store and return values.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCIConSection
{

    private HCIConSectionType type;
    private HCIJourneyStop dep;
    private HCIJourneyStop arr;
    private HCIJourney jny;
    private HCIGisRoute gis;
    private Boolean hide = false; // left out by the server when false
    /**
     * Child sections are of this same type, so sections can nest to any depth; since the list
     * starts empty, a walk over leaf sections needs no null check.
     */
    private List<HCIConSection> childSecL = new ArrayList<HCIConSection>();
    private List<HCIJourney> parJnyL = new ArrayList<HCIJourney>();
    private List<HCIMessage> msgL = new ArrayList<HCIMessage>();
    // the server's contexts for a partial search of an earlier (B) or later (F) replacement of this section
    private String psCtxB;
    private String psCtxF;

    public HCIConSectionType getType()
    {
        return type;
    }

    public HCIJourneyStop getDep()
    {
        return dep;
    }

    public HCIJourneyStop getArr()
    {
        return arr;
    }

    public HCIJourney getJny()
    {
        return jny;
    }

    public HCIGisRoute getGis()
    {
        return gis;
    }

    public Boolean getHide()
    {
        return hide;
    }

    public List<HCIConSection> getChildSecL()
    {
        return childSecL;
    }

    public List<HCIJourney> getParJnyL()
    {
        return parJnyL;
    }

    public List<HCIMessage> getMsgL()
    {
        return msgL;
    }

    public String getPsCtxB()
    {
        return psCtxB;
    }

    public String getPsCtxF()
    {
        return psCtxF;
    }

    public void setType(HCIConSectionType type)
    {
        this.type = type;
    }

    public void setDep(HCIJourneyStop dep)
    {
        this.dep = dep;
    }

    public void setArr(HCIJourneyStop arr)
    {
        this.arr = arr;
    }

    public void setJny(HCIJourney jny)
    {
        this.jny = jny;
    }

    public void setGis(HCIGisRoute gis)
    {
        this.gis = gis;
    }

    /**
     * Passing null here makes getHide return null instead of the default false, and unboxing it
     * then throws NullPointerException.
     */
    public void setHide(Boolean hide)
    {
        this.hide = hide;
    }

    public void setChildSecL(List<HCIConSection> childSecL)
    {
        this.childSecL = childSecL;
    }

    public void setParJnyL(List<HCIJourney> parJnyL)
    {
        this.parJnyL = parJnyL;
    }

    public void setMsgL(List<HCIMessage> msgL)
    {
        this.msgL = msgL;
    }

}
