/*
 * Wraps a single Integer cc, which stays null until setCc is called.
 */
package de.talnolor.hci.model;

public class HCIFareProperties
{

    private Integer cc;

    public Integer getCc()
    {
        return cc;
    }

    public void setCc(Integer cc)
    {
        this.cc = cc;
    }

}
