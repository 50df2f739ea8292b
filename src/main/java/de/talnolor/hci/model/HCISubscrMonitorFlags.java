/*
 * Enum that maps wire strings to constants: each constant keeps its string in value, toString
 * returns it, and fromValue looks it up in a static map filled once from values(), throwing
 * IllegalArgumentException for any string not found.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

public enum HCISubscrMonitorFlags
{

    ;
    private final java.lang.String value;
    private static java.util.Map<java.lang.String, HCISubscrMonitorFlags> constants = new java.util.HashMap<java.lang.String, HCISubscrMonitorFlags>();

    static
    {
        for (HCISubscrMonitorFlags c : values())
        {
            constants.put(c.value, c);
        }
    }

    private HCISubscrMonitorFlags(java.lang.String value)
    {
        this.value = value;
    }

    public java.lang.String toString()
    {
        return this.value;
    }

    public static HCISubscrMonitorFlags fromValue(java.lang.String value)
    {
        HCISubscrMonitorFlags constant = constants.get(value);
        if (constant == null)
        {
            // The exception message is the unmatched string itself.
            throw new IllegalArgumentException(value);
        } else
        {
            return constant;
        }
    }

}
