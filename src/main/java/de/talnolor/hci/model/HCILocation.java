/*
 * Mutable bean describing one location. It holds identifiers as strings, a type and state from
 * enums, coordinates, Integer fields, lists of Integer references, and nested HCIMessage,
 * HCILocation, HCIGrid, HCITariffResult and HCILocationMCPData objects. childLocL holds further
 * HCILocation objects, so locations can nest to any depth. Every getter hands out the stored
 * object itself and every setter replaces it without checks.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCILocation
{

    private String lid;
    private HCILocationType type;
    private String name;
    private String extId;
    private String eteId;
    private HCILocationState state;
    private HCICoord crd;
    private Integer pCls;
    /**
     * pRefL, rRefL and the other list fields start empty, so a location built with new returns
     * empty lists rather than null until a setter stores null.
     */
    private List<Integer> pRefL = new ArrayList<Integer>();
    private List<Integer> rRefL = new ArrayList<Integer>();
    private Integer icoX;
    private Integer dist;
    private Boolean isMainMast;
    private Integer mMastLocX;
    /**
     * isRoutable and isFavrbl default to true, while isMainMast has no initializer and stays null
     * until set, so these three flags need different handling by callers.
     */
    private Boolean isRoutable = true; // left out by the server when true
    private Boolean isFavrbl = true; // left out by the server when true
    private Integer mapDtlCntStyX;
    private Integer mapMrkCntStyX;
    private String descr;
    private List<HCIMessage> msgL = new ArrayList<HCIMessage>();
    /**
     * Each child is a full HCILocation with its own childLocL, so a recursive walk of this list
     * descends through every nested level.
     */
    private List<HCILocation> childLocL = new ArrayList<HCILocation>();
    /**
     * gridL, trfRes and ovwTrfRefL have getters but no setters. They change only through
     * reflection, such as field-level deserialization, or by adding to the returned lists; trfRes
     * stays null otherwise.
     */
    private List<HCIGrid> gridL = new ArrayList<HCIGrid>();
    private HCITariffResult trfRes;
    private List<Integer> ovwTrfRefL = new ArrayList<Integer>();
    private HCILocationMCPData mcpData;

    public HCITariffResult getTrfRes()
    {
        return trfRes;
    }

    public List<Integer> getOvwTrfRefL()
    {
        return ovwTrfRefL;
    }

    public String getLid()
    {
        return lid;
    }

    public HCILocationType getType()
    {
        return type;
    }

    public String getName()
    {
        return name;
    }

    public String getExtId()
    {
        return extId;
    }

    public String getEteId()
    {
        return eteId;
    }

    public HCILocationState getState()
    {
        return state;
    }

    public HCICoord getCrd()
    {
        return crd;
    }

    public Integer getPCls()
    {
        return pCls;
    }

    public List<Integer> getPRefL()
    {
        return pRefL;
    }

    public List<Integer> getRRefL()
    {
        return rRefL;
    }

    public Integer getIcoX()
    {
        return icoX;
    }

    public Integer getDist()
    {
        return dist;
    }

    public Boolean getIsMainMast()
    {
        return isMainMast;
    }

    public Integer getMMastLocX()
    {
        return mMastLocX;
    }

    public Boolean getIsRoutable()
    {
        return isRoutable;
    }

    public Boolean getIsFavrbl()
    {
        return isFavrbl;
    }

    public Integer getMapDtlCntStyX()
    {
        return mapDtlCntStyX;
    }

    public Integer getMapMrkCntStyX()
    {
        return mapMrkCntStyX;
    }

    public String getDescr()
    {
        return descr;
    }

    public List<HCIMessage> getMsgL()
    {
        return msgL;
    }

    public List<HCILocation> getChildLocL()
    {
        return childLocL;
    }

    public List<HCIGrid> getGridL()
    {
        return gridL;
    }

    public void setLid(String lid)
    {
        this.lid = lid;
    }

    public void setType(HCILocationType type)
    {
        this.type = type;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setExtId(String extId)
    {
        this.extId = extId;
    }

    public void setEteId(String eteId)
    {
        this.eteId = eteId;
    }

    public void setState(HCILocationState state)
    {
        this.state = state;
    }

    public void setCrd(HCICoord crd)
    {
        this.crd = crd;
    }

    public void setPCls(Integer pCls)
    {
        this.pCls = pCls;
    }

    public void setPRefL(List<Integer> pRefL)
    {
        this.pRefL = pRefL;
    }

    public void setRRefL(List<Integer> rRefL)
    {
        this.rRefL = rRefL;
    }

    public void setIcoX(Integer icoX)
    {
        this.icoX = icoX;
    }

    public void setDist(Integer dist)
    {
        this.dist = dist;
    }

    public void setIsMainMast(Boolean isMainMast)
    {
        this.isMainMast = isMainMast;
    }

    public void setMMastLocX(Integer mMastLocX)
    {
        this.mMastLocX = mMastLocX;
    }

    public void setIsRoutable(Boolean isRoutable)
    {
        this.isRoutable = isRoutable;
    }

    public void setIsFavrbl(Boolean isFavrbl)
    {
        this.isFavrbl = isFavrbl;
    }

    public void setMapDtlCntStyX(Integer mapDtlCntStyX)
    {
        this.mapDtlCntStyX = mapDtlCntStyX;
    }

    public void setMapMrkCntStyX(Integer mapMrkCntStyX)
    {
        this.mapMrkCntStyX = mapMrkCntStyX;
    }

    public void setDescr(String descr)
    {
        this.descr = descr;
    }

    public void setMsgL(List<HCIMessage> msgL)
    {
        this.msgL = msgL;
    }

    /**
     * Replaces the reference. Passing null makes getChildLocL return null, which a recursive walk
     * would then have to check for.
     */
    public void setChildLocL(List<HCILocation> childLocL)
    {
        this.childLocL = childLocL;
    }

    /**
     * mcpData stays null for locations that carry no such object, and nothing in this class ties
     * it to the value of type.
     */
    public HCILocationMCPData getMcpData()
    {
        return mcpData;
    }

    public void setMcpData(HCILocationMCPData mcpData)
    {
        this.mcpData = mcpData;
    }

}
