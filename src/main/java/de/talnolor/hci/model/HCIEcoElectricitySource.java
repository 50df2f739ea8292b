/*
 * Maps the codes "eur", "nor" and "std" to constants and back: Gson through @SerializedName, other
 * code through toString and fromValue, which are inverse on these three codes.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

public enum HCIEcoElectricitySource
{

    @SerializedName("eur")
    EUR("eur"),
    @SerializedName("nor")
    NOR("nor"),
    @SerializedName("std")
    STD("std");
    private final java.lang.String value;
    private static java.util.Map<java.lang.String, HCIEcoElectricitySource> constants = new java.util.HashMap<java.lang.String, HCIEcoElectricitySource>();

    static
    {
        for (HCIEcoElectricitySource c : values())
        {
            constants.put(c.value, c);
        }
    }

    private HCIEcoElectricitySource(java.lang.String value)
    {
        this.value = value;
    }

    public java.lang.String toString()
    {
        return this.value;
    }

    /**
     * Null or any other string, including "EUR", throws IllegalArgumentException carrying the
     * value as its message instead of returning null.
     */
    public static HCIEcoElectricitySource fromValue(java.lang.String value)
    {
        HCIEcoElectricitySource constant = constants.get(value);
        if (constant == null)
        {
            throw new IllegalArgumentException(value);
        } else
        {
            return constant;
        }
    }

}
