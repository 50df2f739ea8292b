/*
 * Holds a tariff-search result: shared HCICommon data and one HCITariffResult, both plain fields
 * that stay null until their setters are called.
 */
package de.talnolor.hci.model;

public class HCIServiceResult_TariffSearch extends HCIServiceResult
{

    private HCICommon common;
    private HCITariffResult trfRes;

    public HCICommon getCommon()
    {
        return common;
    }

    public HCITariffResult getTrfRes()
    {
        return trfRes;
    }

    public void setCommon(HCICommon common)
    {
        this.common = common;
    }

    public void setTrfRes(HCITariffResult trfRes)
    {
        this.trfRes = trfRes;
    }
}
