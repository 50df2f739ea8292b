/*
 * Maps the three wire codes "B", "F" and "FB" to constants in both directions: Gson uses the
 * @SerializedName annotations, while toString and fromValue give the same mapping to other code,
 * so fromValue(x.toString()) returns x.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

public enum HCIDirectionType
{

    @SerializedName("B")
    B("B"),
    @SerializedName("F")
    F("F"),
    @SerializedName("FB")
    FB("FB");
    private final java.lang.String value;
    private static java.util.Map<java.lang.String, HCIDirectionType> constants = new java.util.HashMap<java.lang.String, HCIDirectionType>();

    static
    {
        for (HCIDirectionType c : values())
        {
            constants.put(c.value, c);
        }
    }

    private HCIDirectionType(java.lang.String value)
    {
        this.value = value;
    }

    public java.lang.String toString()
    {
        return this.value;
    }

    /**
     * Exact, case-sensitive lookup in the map the static block fills; null or an unknown code
     * throws IllegalArgumentException.
     */
    public static HCIDirectionType fromValue(java.lang.String value)
    {
        HCIDirectionType constant = constants.get(value);
        if (constant == null)
        {
            throw new IllegalArgumentException(value);
        } else
        {
            return constant;
        }
    }

}
