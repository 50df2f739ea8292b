/*
 * Mutable bean for one stop entry, holding nullable Integer and String fields, four HCIPlatform
 * references, a list of HCIMessage objects and nine Boolean flags that all start with defaults.
 * Every getter returns the stored field itself and every setter overwrites it without checks, so
 * the object is only as consistent as whatever fills it. The time fields stay raw String values,
 * and nothing here parses them or relates them to dTZOffset or aTZOffset.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCIJourneyStop
{

    private Integer locX;
    private Integer idx;
    /**
     * Kept as the text it was given; no format is checked when it is set.
     */
    private String dTimeS;
    private String dTimeR;
    private String aTimeS;
    private String aTimeR;
    /**
     * Field initializers run in the implicit no-argument constructor, so a deserializer that
     * creates the object through that constructor and finds the field absent leaves this default
     * in place. The same holds for each flag below.
     */
    private Boolean dCncl = false; // left out by the server when false
    private Boolean aCncl = false; // left out by the server when false
    private Boolean isAdd = false; // left out by the server when false
    private Integer dLocX;
    private Integer aLocX;
    private Integer dProdX;
    private Integer dIconRX;
    private Integer aIconRX;
    private Integer dTZOffset;
    private Integer aTZOffset;
    private HCIPlatform dPltfS;
    private HCIPlatform dPltfR;
    private HCIPlatform aPltfS;
    private HCIPlatform aPltfR;
    private Boolean dPlatfCh = false; // left out by the server when false
    private Boolean aPlatfCh = false; // left out by the server when false
    private Boolean dHide = false; // left out by the server when false
    private Boolean aHide = false; // left out by the server when false
    /**
     * Unlike the flags above, dInR and aOutR default to true, so a new stop reports both as true
     * until a setter or the input changes them.
     */
    private Boolean dInR = true; // left out by the server when true
    private Boolean aOutR = true; // left out by the server when true
    /**
     * Starts as an empty list, so getMsgL on a stop with no messages returns a list rather than
     * null, unless setMsgL is later given null.
     */
    private List<HCIMessage> msgL = new ArrayList<HCIMessage>();

    public Integer getLocX()
    {
        return locX;
    }

    public Integer getIdx()
    {
        return idx;
    }

    public String getDTimeS()
    {
        return dTimeS;
    }

    public String getDTimeR()
    {
        return dTimeR;
    }

    public String getATimeS()
    {
        return aTimeS;
    }

    public String getATimeR()
    {
        return aTimeR;
    }

    /**
     * Returns the wrapper type. After setDCncl(null) this yields null, and using that directly in
     * a condition unboxes it and throws NullPointerException. The other Boolean getters behave the
     * same way.
     */
    public Boolean getDCncl()
    {
        return dCncl;
    }

    public Boolean getACncl()
    {
        return aCncl;
    }

    public Boolean getIsAdd()
    {
        return isAdd;
    }

    public Integer getDLocX()
    {
        return dLocX;
    }

    public Integer getALocX()
    {
        return aLocX;
    }

    public Integer getDProdX()
    {
        return dProdX;
    }

    public Integer getDIconRX()
    {
        return dIconRX;
    }

    public Integer getAIconRX()
    {
        return aIconRX;
    }

    public Integer getDTZOffset()
    {
        return dTZOffset;
    }

    public Integer getATZOffset()
    {
        return aTZOffset;
    }

    public HCIPlatform getDPltfS()
    {
        return dPltfS;
    }

    public HCIPlatform getDPltfR()
    {
        return dPltfR;
    }

    public HCIPlatform getAPltfS()
    {
        return aPltfS;
    }

    public HCIPlatform getAPltfR()
    {
        return aPltfR;
    }

    public Boolean getDPlatfCh()
    {
        return dPlatfCh;
    }

    public Boolean getAPlatfCh()
    {
        return aPlatfCh;
    }

    public Boolean getDHide()
    {
        return dHide;
    }

    public Boolean getAHide()
    {
        return aHide;
    }

    public Boolean getDInR()
    {
        return dInR;
    }

    public Boolean getAOutR()
    {
        return aOutR;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to it changes this stop.
     */
    public List<HCIMessage> getMsgL()
    {
        return msgL;
    }

    public void setLocX(Integer locX)
    {
        this.locX = locX;
    }

    public void setIdx(Integer idx)
    {
        this.idx = idx;
    }

    public void setDTimeS(String dTimeS)
    {
        this.dTimeS = dTimeS;
    }

    public void setDTimeR(String dTimeR)
    {
        this.dTimeR = dTimeR;
    }

    public void setATimeS(String aTimeS)
    {
        this.aTimeS = aTimeS;
    }

    public void setATimeR(String aTimeR)
    {
        this.aTimeR = aTimeR;
    }

    public void setDCncl(Boolean dCncl)
    {
        this.dCncl = dCncl;
    }

    public void setACncl(Boolean aCncl)
    {
        this.aCncl = aCncl;
    }

    public void setIsAdd(Boolean isAdd)
    {
        this.isAdd = isAdd;
    }

    public void setDLocX(Integer dLocX)
    {
        this.dLocX = dLocX;
    }

    public void setALocX(Integer aLocX)
    {
        this.aLocX = aLocX;
    }

    public void setDProdX(Integer dProdX)
    {
        this.dProdX = dProdX;
    }

    public void setDIconRX(Integer dIconRX)
    {
        this.dIconRX = dIconRX;
    }

    public void setAIconRX(Integer aIconRX)
    {
        this.aIconRX = aIconRX;
    }

    public void setDTZOffset(Integer dTZOffset)
    {
        this.dTZOffset = dTZOffset;
    }

    public void setATZOffset(Integer aTZOffset)
    {
        this.aTZOffset = aTZOffset;
    }

    public void setDPltfS(HCIPlatform dPltfS)
    {
        this.dPltfS = dPltfS;
    }

    public void setDPltfR(HCIPlatform dPltfR)
    {
        this.dPltfR = dPltfR;
    }

    public void setAPltfS(HCIPlatform aPltfS)
    {
        this.aPltfS = aPltfS;
    }

    public void setAPltfR(HCIPlatform aPltfR)
    {
        this.aPltfR = aPltfR;
    }

    public void setDPlatfCh(Boolean dPlatfCh)
    {
        this.dPlatfCh = dPlatfCh;
    }

    public void setAPlatfCh(Boolean aPlatfCh)
    {
        this.aPlatfCh = aPlatfCh;
    }

    public void setDHide(Boolean dHide)
    {
        this.dHide = dHide;
    }

    public void setAHide(Boolean aHide)
    {
        this.aHide = aHide;
    }

    public void setDInR(Boolean dInR)
    {
        this.dInR = dInR;
    }

    public void setAOutR(Boolean aOutR)
    {
        this.aOutR = aOutR;
    }

    /**
     * Replaces the list reference outright and also accepts null. The earlier list, including the
     * empty default, is dropped.
     */
    public void setMsgL(List<HCIMessage> msgL)
    {
        this.msgL = msgL;
    }

}
