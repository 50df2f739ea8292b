/*
 * Pairs an HCIPlatformType with a txt string. Both are nullable and stored exactly as given.
 */
package de.talnolor.hci.model;

public class HCIPlatform
{

    private HCIPlatformType type;
    private String txt;

    public HCIPlatformType getType()
    {
        return type;
    }

    public String getTxt()
    {
        return txt;
    }

    public void setType(HCIPlatformType type)
    {
        this.type = type;
    }

    public void setTxt(String txt)
    {
        this.txt = txt;
    }

}
