package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of fares of a tariff result as the HCI server sends it: its name, description and fares.
 */
public class HCITariffFareSet
{

    private String name;
    private String desc;
    private List<HCITariffFare> fareL = new ArrayList<HCITariffFare>();

    public String getName()
    {
        return name;
    }

    public String getDesc()
    {
        return desc;
    }

    public List<HCITariffFare> getFareL()
    {
        return fareL;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setDesc(String desc)
    {
        this.desc = desc;
    }

    public void setFareL(List<HCITariffFare> fareL)
    {
        this.fareL = fareL;
    }

}
