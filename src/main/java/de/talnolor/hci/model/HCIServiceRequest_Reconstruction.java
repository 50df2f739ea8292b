/*
 * Request body that lists HCIReconstruction entries, each a ctx and date pair, together with the
 * boxed flags getPasslist, getPolyline, getTariff and getEco, an optional tariff request and a
 * storageId string.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_Reconstruction extends HCIServiceRequest
{

    /**
     * Starts as an empty ArrayList; getOutReconL returns this live list, so entries added to it
     * become part of the request.
     */
    private List<HCIReconstruction> outReconL = new ArrayList<HCIReconstruction>();
    private Boolean getPasslist;
    private Boolean getPolyline;
    /**
     * getTariff is a flag, while trfReq holds a tariff request object; both are set independently
     * and nothing here links them.
     */
    private Boolean getTariff;
    private Boolean getEco;
    private HCITariffRequest trfReq;
    private String storageId;

    public List<HCIReconstruction> getOutReconL()
    {
        return outReconL;
    }

    public Boolean getGetPasslist()
    {
        return getPasslist;
    }

    public Boolean getGetPolyline()
    {
        return getPolyline;
    }

    public Boolean getGetTariff()
    {
        return getTariff;
    }

    public Boolean getGetEco()
    {
        return getEco;
    }

    public HCITariffRequest getTrfReq()
    {
        return trfReq;
    }

    public void setOutReconL(List<HCIReconstruction> outReconL)
    {
        this.outReconL = outReconL;
    }

    public void setGetPasslist(Boolean getPasslist)
    {
        this.getPasslist = getPasslist;
    }

    public void setGetPolyline(Boolean getPolyline)
    {
        this.getPolyline = getPolyline;
    }

    public void setGetTariff(Boolean getTariff)
    {
        this.getTariff = getTariff;
    }

    public void setGetEco(Boolean getEco)
    {
        this.getEco = getEco;
    }

    public void setTrfReq(HCITariffRequest trfReq)
    {
        this.trfReq = trfReq;
    }

    public String getStorageId()
    {
        return storageId;
    }

    public void setStorageId(String storageId)
    {
        this.storageId = storageId;
    }

}
