/*
 * Maps the string CUSTOMER_TYPE to its single enum constant, used as the key type of a channel
 * option; Gson uses the SerializedName, toString returns it and fromValue looks it up.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

public enum HCISubscrChannelOptionType
{

    @SerializedName("CUSTOMER_TYPE")
    CUSTOMER_TYPE("CUSTOMER_TYPE");
    private final java.lang.String value;
    private static java.util.Map<java.lang.String, HCISubscrChannelOptionType> constants = new java.util.HashMap<java.lang.String, HCISubscrChannelOptionType>();

    static
    {
        for (HCISubscrChannelOptionType c : values())
        {
            constants.put(c.value, c);
        }
    }

    private HCISubscrChannelOptionType(java.lang.String value)
    {
        this.value = value;
    }

    public java.lang.String toString()
    {
        return this.value;
    }

    public static HCISubscrChannelOptionType fromValue(java.lang.String value)
    {
        HCISubscrChannelOptionType constant = constants.get(value);
        // With one constant, only the exact string "CUSTOMER_TYPE" resolves; anything else throws
        // IllegalArgumentException whose message is the rejected string.
        if (constant == null)
        {
            throw new IllegalArgumentException(value);
        } else
        {
            return constant;
        }
    }

}
