/*
 * Pairs an Integer amt with a String cur. Both start null and are read and written only through
 * the accessors.
 */
package de.talnolor.hci.model;

public class HCIFarePrice
{

    private Integer amt;
    private String cur;

    public Integer getAmt()
    {
        return amt;
    }

    public String getCur()
    {
        return cur;
    }

    public void setAmt(Integer amt)
    {
        this.amt = amt;
    }

    public void setCur(String cur)
    {
        this.cur = cur;
    }

}
