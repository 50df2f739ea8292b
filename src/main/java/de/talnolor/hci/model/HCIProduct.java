/*
 * Mutable bean for one product, with name, nameS, number and pid strings, Integer fields icoX, cls
 * and oprX, a list of himIdL strings, a list of HCIMessage objects, and HCIProductContext and
 * HCIProductStatistics references. Getters return the stored objects themselves, and setters
 * replace them without checks.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCIProduct
{

    private String name;
    private String nameS;
    private String number;
    private String pid;
    private Integer icoX;
    private Integer cls;
    private Integer oprX;
    /**
     * Both lists start empty, so a product built with new returns empty lists, not null, until a
     * setter stores null. Adding through the getters changes this product.
     */
    private List<String> himIdL = new ArrayList<String>();
    private List<HCIMessage> msgL = new ArrayList<HCIMessage>();
    /**
     * prodCtx and stat have no initializer and stay null when absent, so callers need to check
     * them before use.
     */
    private HCIProductContext prodCtx;
    private HCIProductStatistics stat;

    public String getName()
    {
        return name;
    }

    public String getNameS()
    {
        return nameS;
    }

    public String getNumber()
    {
        return number;
    }

    public String getPid()
    {
        return pid;
    }

    public Integer getIcoX()
    {
        return icoX;
    }

    public Integer getCls()
    {
        return cls;
    }

    public Integer getOprX()
    {
        return oprX;
    }

    public List<String> getHimIdL()
    {
        return himIdL;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setNameS(String nameS)
    {
        this.nameS = nameS;
    }

    public void setNumber(String number)
    {
        this.number = number;
    }

    public void setPid(String pid)
    {
        this.pid = pid;
    }

    public void setIcoX(Integer icoX)
    {
        this.icoX = icoX;
    }

    public void setCls(Integer cls)
    {
        this.cls = cls;
    }

    public void setOprX(Integer oprX)
    {
        this.oprX = oprX;
    }

    public void setHimIdL(List<String> himIdL)
    {
        this.himIdL = himIdL;
    }

    public List<HCIMessage> getMsgL()
    {
        return msgL;
    }

    public void setMsgL(List<HCIMessage> msgL)
    {
        this.msgL = msgL;
    }

    public HCIProductContext getProdCtx()
    {
        return prodCtx;
    }

    public void setProdCtx(HCIProductContext prodCtx)
    {
        this.prodCtx = prodCtx;
    }

    public HCIProductStatistics getStat()
    {
        return stat;
    }

    public void setStat(HCIProductStatistics stat)
    {
        this.stat = stat;
    }

}
