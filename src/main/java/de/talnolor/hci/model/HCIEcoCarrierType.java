/*
 * Six three-letter codes map one-to-one onto constants of the same name; Gson uses @SerializedName
 * when reading or writing JSON, and toString plus fromValue expose the same code outside Gson.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

public enum HCIEcoCarrierType
{

    @SerializedName("BEE")
    BEE("BEE"),
    @SerializedName("IMT")
    IMT("IMT"),
    @SerializedName("PFT")
    PFT("PFT"),
    @SerializedName("PRT")
    PRT("PRT"),
    @SerializedName("PTM")
    PTM("PTM"),
    @SerializedName("PUT")
    PUT("PUT");
    private final java.lang.String value;
    /**
     * Filled by the static block below; this declaration runs first, so the map exists before the
     * loop puts into it.
     */
    private static java.util.Map<java.lang.String, HCIEcoCarrierType> constants = new java.util.HashMap<java.lang.String, HCIEcoCarrierType>();

    static
    {
        for (HCIEcoCarrierType c : values())
        {
            constants.put(c.value, c);
        }
    }

    private HCIEcoCarrierType(java.lang.String value)
    {
        this.value = value;
    }

    public java.lang.String toString()
    {
        return this.value;
    }

    public static HCIEcoCarrierType fromValue(java.lang.String value)
    {
        HCIEcoCarrierType constant = constants.get(value);
        if (constant == null)
        {
            throw new IllegalArgumentException(value);
        } else
        {
            return constant;
        }
    }

}
