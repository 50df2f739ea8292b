package de.talnolor.hci.model;

/**
 * The names of a product as its operator gives them: the category, the number, the line and the line id.
 */
public class HCIProductContext
{

    private String catOut;
    private String num;
    private String line;
    private String lineId;

    public String getCatOut()
    {
        return catOut;
    }

    public void setCatOut(String catOut)
    {
        this.catOut = catOut;
    }

    public String getNum()
    {
        return num;
    }

    public void setNum(String num)
    {
        this.num = num;
    }

    public String getLine()
    {
        return line;
    }

    public void setLine(String line)
    {
        this.line = line;
    }

    public String getLineId()
    {
        return lineId;
    }

    public void setLineId(String lineId)
    {
        this.lineId = lineId;
    }

}
