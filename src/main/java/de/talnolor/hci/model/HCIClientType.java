/*
 * Enum with one constant, AND, which Gson and the hand-written fromValue and toString map to and
 * from the string "AND".
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

public enum HCIClientType
{

    @SerializedName("AND")
    AND("AND");
    private final java.lang.String value;
    private static java.util.Map<java.lang.String, HCIClientType> constants = new java.util.HashMap<java.lang.String, HCIClientType>();

    /**
     * The lookup map is filled here because an enum constructor may not use a non-constant static
     * field.
     */
    static
    {
        for (HCIClientType c : values())
        {
            constants.put(c.value, c);
        }
    }

    private HCIClientType(java.lang.String value)
    {
        this.value = value;
    }

    /**
     * Returns the wire string, which here equals name().
     */
    public java.lang.String toString()
    {
        return this.value;
    }

    public static HCIClientType fromValue(java.lang.String value)
    {
        HCIClientType constant = constants.get(value);
        if (constant == null)
        {
            throw new IllegalArgumentException(value);
        } else
        {
            return constant;
        }
    }

}
