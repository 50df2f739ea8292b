/*
 * Holds one event in a subscription's event history as three Strings, date, msg and received,
 * stored as given with no parsing, so their formats are not checked here.
 */
package de.talnolor.hci.model;

public class HCISubscrEventRT
{

    private String date;
    private String msg;
    private String received;

    public String getDate()
    {
        return date;
    }

    public String getMsg()
    {
        return msg;
    }

    public String getReceived()
    {
        return received;
    }

    public void setDate(String date)
    {
        this.date = date;
    }

    public void setMsg(String msg)
    {
        this.msg = msg;
    }

    public void setReceived(String received)
    {
        this.received = received;
    }

}
