package de.talnolor.hci.model;

/**
 * One fare of a fare set as the HCI server sends it: its name, description and price.
 */
public class HCITariffFare
{

    private String name;
    private String desc;
    private HCITariffPrice price;

    public String getName()
    {
        return name;
    }

    public String getDesc()
    {
        return desc;
    }

    public HCITariffPrice getPrice()
    {
        return price;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setDesc(String desc)
    {
        this.desc = desc;
    }

    public void setPrice(HCITariffPrice price)
    {
        this.price = price;
    }

}
