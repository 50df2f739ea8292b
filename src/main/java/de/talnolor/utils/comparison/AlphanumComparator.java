package de.talnolor.utils.comparison;

import de.talnolor.utils.TalnolorTextUtils;

import java.math.BigInteger;
import java.util.Comparator;

/**
 * Compares the string forms of two objects chunk by chunk, ordering digit chunks by their numeric value
 * and all other chunks as locale strings.
 */
public class AlphanumComparator implements Comparator<Object> {

    @Override
    public int compare(Object firstObject, Object secondObject) {
        // Null objects are not accepted; calling toString on either argument throws a
        // NullPointerException first.
        String s1 = firstObject.toString();
        String s2 = secondObject.toString();

        int thisMarker = 0;
        int thatMarker = 0;
        int s1Length = s1.length();
        int s2Length = s2.length();

        // The loop stops as soon as either string runs out, so a shared prefix such as "a1"
        // against "a1b" falls through to the length comparison.
        while (thisMarker < s1Length && thatMarker < s2Length) {
            String thisChunk = TalnolorTextUtils.getChunk(s1, s1Length, thisMarker);
            thisMarker += thisChunk.length();

            String thatChunk = TalnolorTextUtils.getChunk(s2, s2Length, thatMarker);
            thatMarker += thatChunk.length();

            int result;
            // If both chunks contain numeric characters, sort them numerically
            if (TalnolorTextUtils.isDigit(thisChunk.charAt(0)) && TalnolorTextUtils.isDigit(thatChunk.charAt(0))) {
                // Simple chunk comparison by number value.
                result = new BigInteger(thisChunk).compareTo(new BigInteger(thatChunk));
                if (result != 0) {
                    return result;
                }
            } else {
                result = TalnolorTextUtils.compareLocaleStrings(thisChunk, thatChunk);
                if (result != 0) {
                    return result;
                }
            }
        }

        // When every compared chunk ties, the shorter string sorts first, for example "a1" before
        // "a1b".
        return s1Length - s2Length;
    }
}
