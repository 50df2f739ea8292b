/*
 * Turns the four strings OK, WARN, EXP and AUTH into constants and back: Gson uses
 * @SerializedName, and code uses fromValue and toString.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

public enum HCIErr
{

    @SerializedName("OK")
    OK("OK"),
    @SerializedName("WARN")
    WARN("WARN"),
    @SerializedName("EXP")
    EXP("EXP"),
    @SerializedName("AUTH")
    AUTH("AUTH");
    private final java.lang.String value;
    private static java.util.Map<java.lang.String, HCIErr> constants = new java.util.HashMap<java.lang.String, HCIErr>();

    /**
     * Runs after all four constants exist, because enum constants are built before later static
     * initializers. The constructor could not fill the map, since the map is still null while the
     * constants are being built.
     */
    static
    {
        for (HCIErr c : values())
        {
            constants.put(c.value, c);
        }
    }

    private HCIErr(java.lang.String value)
    {
        this.value = value;
    }

    public java.lang.String toString()
    {
        return this.value;
    }

    public static HCIErr fromValue(java.lang.String value)
    {
        HCIErr constant = constants.get(value);
        if (constant == null)
        {
            throw new IllegalArgumentException(value);
        } else
        {
            return constant;
        }
    }

}
