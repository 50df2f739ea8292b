/*
 * Holds two strings, bd and bt, stored and returned as given with no parsing or checks; both start
 * null.
 */
package de.talnolor.hci.model;

public class HCITemporalFareValidity
{

    private String bd;
    private String bt;

    public String getBd()
    {
        return bd;
    }

    public String getBt()
    {
        return bt;
    }

    public void setBd(String bd)
    {
        this.bd = bd;
    }

    public void setBt(String bt)
    {
        this.bt = bt;
    }

}
