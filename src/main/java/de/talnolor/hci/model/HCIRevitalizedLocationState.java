/*
 * Lists the three two-letter location state codes and converts each constant to and from its wire
 * string.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

public enum HCIRevitalizedLocationState
{

    /**
     * The annotation value and the constructor argument must match, since Gson uses the first
     * while toString and fromValue use the second.
     */
    @SerializedName("BR")
    BR("BR"),
    @SerializedName("UP")
    UP("UP"),
    @SerializedName("VA")
    VA("VA");
    private final java.lang.String value;
    private static java.util.Map<java.lang.String, HCIRevitalizedLocationState> constants = new java.util.HashMap<java.lang.String, HCIRevitalizedLocationState>();

    static
    {
        for (HCIRevitalizedLocationState c : values())
        {
            constants.put(c.value, c);
        }
    }

    private HCIRevitalizedLocationState(java.lang.String value)
    {
        this.value = value;
    }

    public java.lang.String toString()
    {
        return this.value;
    }

    /**
     * fromValue("UP") returns UP; "up" or "XX" throws IllegalArgumentException, because the lookup
     * is an exact, case-sensitive map key.
     */
    public static HCIRevitalizedLocationState fromValue(java.lang.String value)
    {
        HCIRevitalizedLocationState constant = constants.get(value);
        if (constant == null)
        {
            throw new IllegalArgumentException(value);
        } else
        {
            return constant;
        }
    }

}
