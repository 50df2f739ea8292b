/*
 * Carries an HCIMessageType and three nullable Integer fields, remX, himX and trfMsgX, with plain
 * getters and setters. Nothing requires any of them to be set, so a message may have all four
 * null.
 */
package de.talnolor.hci.model;

public class HCIMessage
{

    private HCIMessageType type;
    private Integer remX;
    private Integer himX;
    private Integer trfMsgX;

    public HCIMessageType getType()
    {
        return type;
    }

    public Integer getRemX()
    {
        return remX;
    }

    public Integer getHimX()
    {
        return himX;
    }

    public void setType(HCIMessageType type)
    {
        this.type = type;
    }

    public void setRemX(Integer remX)
    {
        this.remX = remX;
    }

    public void setHimX(Integer himX)
    {
        this.himX = himX;
    }

    public Integer getTrfMsgX()
    {
        return trfMsgX;
    }

    public void setTrfMsgX(Integer trfMsgX)
    {
        this.trfMsgX = trfMsgX;
    }

}
