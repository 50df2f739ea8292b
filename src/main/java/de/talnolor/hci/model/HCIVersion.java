/*
 * Enum with the single constant V1_57 whose wire string is "1.57"; the string lives in value
 * because a dot cannot appear in a Java identifier, and @SerializedName gives Gson the same
 * string.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

public enum HCIVersion
{

    @SerializedName("1.57")
    V1_57("1.57");
    private final java.lang.String value;
    private static java.util.Map<java.lang.String, HCIVersion> constants = new java.util.HashMap<java.lang.String, HCIVersion>();

    static
    {
        for (HCIVersion c : values())
        {
            constants.put(c.value, c);
        }
    }

    private HCIVersion(java.lang.String value)
    {
        this.value = value;
    }

    public java.lang.String toString()
    {
        return this.value;
    }

    /**
     * Only "1.57" returns V1_57; "1.58" or "1_57" throws.
     */
    public static HCIVersion fromValue(java.lang.String value)
    {
        HCIVersion constant = constants.get(value);
        if (constant == null)
        {
            throw new IllegalArgumentException(value);
        } else
        {
            return constant;
        }
    }

}
