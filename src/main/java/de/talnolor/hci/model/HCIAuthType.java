/*
 * Enum of two auth types, each tied to its wire string; Gson maps the strings through
 * SerializedName, while fromValue and toString convert through the same strings by hand.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

public enum HCIAuthType
{

    @SerializedName("AID")
    AID("AID"),
    @SerializedName("HASH")
    HASH("HASH");
    private final java.lang.String value;
    private static java.util.Map<java.lang.String, HCIAuthType> constants = new java.util.HashMap<java.lang.String, HCIAuthType>();

    /**
     * An enum constructor may not use this non-constant static map, so the map is filled here,
     * once all constants exist; fromValue("HASH") then finds HASH.
     */
    static
    {
        for (HCIAuthType c : values())
        {
            constants.put(c.value, c);
        }
    }

    private HCIAuthType(java.lang.String value)
    {
        this.value = value;
    }

    public java.lang.String toString()
    {
        return this.value;
    }

    public static HCIAuthType fromValue(java.lang.String value)
    {
        HCIAuthType constant = constants.get(value);
        if (constant == null)
        {
            throw new IllegalArgumentException(value);
        } else
        {
            return constant;
        }
    }

}
