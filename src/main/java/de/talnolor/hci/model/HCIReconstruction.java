/*
 * Holds one reconstruction entry as two plain strings, ctx and date, stored and returned unchanged
 * with no checking.
 */
package de.talnolor.hci.model;

public class HCIReconstruction
{

    private String ctx;
    private String date;

    public String getCtx()
    {
        return ctx;
    }

    public String getDate()
    {
        return date;
    }

    public void setCtx(String ctx)
    {
        this.ctx = ctx;
    }

    public void setDate(String date)
    {
        this.date = date;
    }

}
