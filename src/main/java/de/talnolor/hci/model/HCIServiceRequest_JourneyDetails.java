/*
 * Request body naming a journey by its jid string, plus dDate, dTime and dLoc values.
 */
package de.talnolor.hci.model;

public class HCIServiceRequest_JourneyDetails extends HCIServiceRequest
{

    private String jid;
    /**
     * Date and time are plain strings with no format check here; the getters read getDDate and
     * getDTime because the field names begin with a lowercase d.
     */
    private String dDate;
    private String dTime;
    private HCILocation dLoc;

    public String getJid()
    {
        return jid;
    }

    public String getDDate()
    {
        return dDate;
    }

    public String getDTime()
    {
        return dTime;
    }

    public HCILocation getDLoc()
    {
        return dLoc;
    }

    public void setJid(String jid)
    {
        this.jid = jid;
    }

    public void setDDate(String dDate)
    {
        this.dDate = dDate;
    }

    public void setDTime(String dTime)
    {
        this.dTime = dTime;
    }

    public void setDLoc(HCILocation dLoc)
    {
        this.dLoc = dLoc;
    }

}
