/*
 * Plain mutable holder of an HCIAuthType and two strings; each getter returns what its setter last
 * stored, and every field is null until set.
 */
package de.talnolor.hci.model;

public class HCIAuth
{

    /**
     * HCIAuthType constants map to and from the strings AID and HASH.
     */
    private HCIAuthType type;
    private String aid;
    private String hash;

    public HCIAuthType getType()
    {
        return type;
    }

    public String getAid()
    {
        return aid;
    }

    public String getHash()
    {
        return hash;
    }

    public void setType(HCIAuthType type)
    {
        this.type = type;
    }

    public void setAid(String aid)
    {
        this.aid = aid;
    }

    public void setHash(String hash)
    {
        this.hash = hash;
    }

}
