/*
 * Maps the string ANDROID to the only channel-type constant, both for Gson through SerializedName
 * and for code through toString and fromValue.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

public enum HCISubscrChannelType
{

    @SerializedName("ANDROID")
    ANDROID("ANDROID");
    private final java.lang.String value;
    private static java.util.Map<java.lang.String, HCISubscrChannelType> constants = new java.util.HashMap<java.lang.String, HCISubscrChannelType>();

    static
    {
        for (HCISubscrChannelType c : values())
        {
            constants.put(c.value, c);
        }
    }

    private HCISubscrChannelType(java.lang.String value)
    {
        this.value = value;
    }

    public java.lang.String toString()
    {
        return this.value;
    }

    public static HCISubscrChannelType fromValue(java.lang.String value)
    {
        HCISubscrChannelType constant = constants.get(value);
        // A null or unknown string, such as "IOS" or "android", throws IllegalArgumentException
        // rather than returning null.
        if (constant == null)
        {
            throw new IllegalArgumentException(value);
        } else
        {
            return constant;
        }
    }

}
