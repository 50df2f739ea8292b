package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The tariff of a connection as the HCI server sends it with the connection: the total fare,
 * the fare sets, messages about the fare and the context to reconstruct the tariff later.
 */
public class HCITariffResult
{

    private HCITariffPrice totalPrice;
    private List<HCITariffFareSet> fareSetL = new ArrayList<HCITariffFareSet>();
    private List<HCIMessage> msgL = new ArrayList<HCIMessage>();
    private String ctxRecon;

    public HCITariffPrice getTotalPrice()
    {
        return totalPrice;
    }

    public List<HCITariffFareSet> getFareSetL()
    {
        return fareSetL;
    }

    public List<HCIMessage> getMsgL()
    {
        return msgL;
    }

    public String getCtxRecon()
    {
        return ctxRecon;
    }

    public void setTotalPrice(HCITariffPrice totalPrice)
    {
        this.totalPrice = totalPrice;
    }

    public void setFareSetL(List<HCITariffFareSet> fareSetL)
    {
        this.fareSetL = fareSetL;
    }

    public void setMsgL(List<HCIMessage> msgL)
    {
        this.msgL = msgL;
    }

    public void setCtxRecon(String ctxRecon)
    {
        this.ctxRecon = ctxRecon;
    }

}
