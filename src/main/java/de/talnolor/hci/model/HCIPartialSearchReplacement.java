/*
 * Holds a ctx string and an Integer supplChgTime with plain accessors. Both start null, and
 * nothing checks their content.
 */
package de.talnolor.hci.model;

public class HCIPartialSearchReplacement
{

    private String ctx;
    private Integer supplChgTime;

    public String getCtx()
    {
        return ctx;
    }

    public Integer getSupplChgTime()
    {
        return supplChgTime;
    }

    public void setCtx(String ctx)
    {
        this.ctx = ctx;
    }

    public void setSupplChgTime(Integer supplChgTime)
    {
        this.supplChgTime = supplChgTime;
    }

}
