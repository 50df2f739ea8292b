/*
 * Describes the calling client as a mutable bean: an id and a type as single-constant enums, a
 * position as HCICoord, and string and integer fields. Nothing is checked or derived; getters
 * return what setters stored, null until set.
 */
package de.talnolor.hci.model;

public class HCIClient
{

    /**
     * HCIClientId and HCIClientType have one constant each, so any non-null value of either field
     * is that constant.
     */
    private HCIClientId id;
    private HCIClientType type;
    private String name;
    private String ua;
    private String os;
    private String l;
    /**
     * Boxed Integer, so an unset value is null, not 0.
     */
    private Integer v;
    private String res;
    private HCICoord pos;

    public HCIClientId getId()
    {
        return id;
    }

    public HCIClientType getType()
    {
        return type;
    }

    public String getName()
    {
        return name;
    }

    public String getUa()
    {
        return ua;
    }

    public String getOs()
    {
        return os;
    }

    public String getL()
    {
        return l;
    }

    public Integer getV()
    {
        return v;
    }

    public String getRes()
    {
        return res;
    }

    public HCICoord getPos()
    {
        return pos;
    }

    public void setId(HCIClientId id)
    {
        this.id = id;
    }

    public void setType(HCIClientType type)
    {
        this.type = type;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setUa(String ua)
    {
        this.ua = ua;
    }

    public void setOs(String os)
    {
        this.os = os;
    }

    public void setL(String l)
    {
        this.l = l;
    }

    public void setV(Integer v)
    {
        this.v = v;
    }

    public void setRes(String res)
    {
        this.res = res;
    }

    public void setPos(HCICoord pos)
    {
        this.pos = pos;
    }

}
