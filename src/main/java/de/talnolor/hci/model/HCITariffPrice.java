package de.talnolor.hci.model;

/**
 * A fare as the HCI server sends it: the amount (in the currency's minor unit), optional text
 * before and after it, the currency and, for a price range, the upper bound.
 */
public class HCITariffPrice
{

    private Integer amount;
    private String prefix;
    private String suffix;
    private String currency;
    private Integer upperBound;

    public Integer getAmount()
    {
        return amount;
    }

    public String getPrefix()
    {
        return prefix;
    }

    public String getSuffix()
    {
        return suffix;
    }

    public String getCurrency()
    {
        return currency;
    }

    public Integer getUpperBound()
    {
        return upperBound;
    }

}
