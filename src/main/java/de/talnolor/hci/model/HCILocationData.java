/*
 * Pairs one HCILocation with an HCILocationDataType and two strings named date and time, which are
 * kept as raw text. Nothing parses them or checks that they are set together, and loc may be null.
 */
package de.talnolor.hci.model;

public class HCILocationData
{

    private HCILocationDataType type;
    private HCILocation loc;
    private String date;
    private String time;

    public HCILocationDataType getType()
    {
        return type;
    }

    public HCILocation getLoc()
    {
        return loc;
    }

    public String getDate()
    {
        return date;
    }

    public String getTime()
    {
        return time;
    }

    public void setType(HCILocationDataType type)
    {
        this.type = type;
    }

    public void setLoc(HCILocation loc)
    {
        this.loc = loc;
    }

    public void setDate(String date)
    {
        this.date = date;
    }

    public void setTime(String time)
    {
        this.time = time;
    }

}
