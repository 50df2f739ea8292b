/*
 * Holds a String res, two HCIColor values fg and bg, and a String txt, all null until their
 * setters run.
 */
package de.talnolor.hci.model;

public class HCIIcon
{

    private String res;
    /**
     * The setters store the HCIColor objects themselves, so several icons can share, and see
     * changes to, one object.
     */
    private HCIColor fg;
    private HCIColor bg;
    private String txt;

    public String getRes()
    {
        return res;
    }

    public void setRes(String res)
    {
        this.res = res;
    }

    public HCIColor getFg()
    {
        return fg;
    }

    public void setFg(HCIColor fg)
    {
        this.fg = fg;
    }

    public HCIColor getBg()
    {
        return bg;
    }

    public void setBg(HCIColor bg)
    {
        this.bg = bg;
    }

    public String getTxt()
    {
        return txt;
    }

    public void setTxt(String txt)
    {
        this.txt = txt;
    }

}
