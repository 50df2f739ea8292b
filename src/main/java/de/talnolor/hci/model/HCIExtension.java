/*
 * Follows the same string-to-constant pattern as the other enums of this package, but declares no
 * constants.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

public enum HCIExtension
{

    /**
     * The lone semicolon ends an empty constant list. values() is therefore empty, the static
     * block adds nothing, and fromValue throws IllegalArgumentException for every input, null
     * included.
     */
    ;
    private final java.lang.String value;
    private static java.util.Map<java.lang.String, HCIExtension> constants = new java.util.HashMap<java.lang.String, HCIExtension>();

    static
    {
        for (HCIExtension c : values())
        {
            constants.put(c.value, c);
        }
    }

    private HCIExtension(java.lang.String value)
    {
        this.value = value;
    }

    public java.lang.String toString()
    {
        return this.value;
    }

    public static HCIExtension fromValue(java.lang.String value)
    {
        HCIExtension constant = constants.get(value);
        if (constant == null)
        {
            throw new IllegalArgumentException(value);
        } else
        {
            return constant;
        }
    }

}
