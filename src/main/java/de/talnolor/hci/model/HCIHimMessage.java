/*
 * Holds four Strings (hid, head, lead, text) and two Integers (prio, icoX), each with a getter and
 * setter and no validation.
 */
package de.talnolor.hci.model;

public class HCIHimMessage
{

    private String hid;
    private String head;
    private String lead;
    private String text;
    /**
     * prio and icoX stay null when never set. Sorting or comparing on prio as an int needs a null
     * check first, or unboxing throws NullPointerException.
     */
    private Integer prio;
    private Integer icoX;

    public String getHid()
    {
        return hid;
    }

    public String getHead()
    {
        return head;
    }

    public String getLead()
    {
        return lead;
    }

    public String getText()
    {
        return text;
    }

    public Integer getPrio()
    {
        return prio;
    }

    public Integer getIcoX()
    {
        return icoX;
    }

    public void setHid(String hid)
    {
        this.hid = hid;
    }

    public void setHead(String head)
    {
        this.head = head;
    }

    public void setLead(String lead)
    {
        this.lead = lead;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    public void setPrio(Integer prio)
    {
        this.prio = prio;
    }

    public void setIcoX(Integer icoX)
    {
        this.icoX = icoX;
    }

}
