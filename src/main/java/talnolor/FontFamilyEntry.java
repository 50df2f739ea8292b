/*
 * Holds a weight and its FontInfo array; the array reference is kept, not copied.
 */
package talnolor;

import androidx.core.provider.FontsContractCompat.FontInfo;

public final class FontFamilyEntry {
    public final int weight;
    public final FontInfo[] entries;

    @Deprecated
    public FontFamilyEntry(int weight, FontInfo[] entries) {
        this.weight = weight;
        this.entries = entries;
    }
}
