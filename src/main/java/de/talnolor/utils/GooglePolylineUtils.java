package de.talnolor.utils;

import de.talnolor.data.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Encoder and decoder for the Google encoded polyline format with 5 decimal places.
 */
public final class GooglePolylineUtils {

    /**
     * Appends a single encoded number to the buffer.
     *
     * @param oneValue The value to encode.
     * @param sb       The StringBuffer to append to.
     */
    public static void appendEncodedNumber(long oneValue, StringBuffer sb) {
        // Zig-zag sign folding: the value is shifted left and negated values are inverted, so the
        // lowest bit carries the sign; e.g. -1 becomes 1 and 1 becomes 2.
        long shifted = oneValue << 1;
        if (oneValue < 0) {
            shifted = ~shifted;
        }
        // Emits 5-bit chunks, lowest first, with 0x20 marking that more follow; 63 is added to
        // keep each character printable.
        while (shifted >= 0x20) {
            long nextValue = (0x20 | (shifted & 0x1f));
            sb.append(Character.toChars((int) (nextValue + 63)));
            shifted = shifted >> 5;
        }
        sb.append(Character.toChars((int) (shifted + 63)));
    }

    /**
     * Encodes a list of {@link GeoPoint}s to a string.
     *
     * @param geoPoints The list of {@link GeoPoint}s to encode.
     * @return The geoPoint as an encoded string.
     */
    public static String encode(List<GeoPoint> geoPoints) {
        StringBuffer encodedString = new StringBuffer();
        long previousLatE5 = 0;
        long previousLonE5 = 0;
        for (GeoPoint geoPoint : geoPoints) {
            // GeoPoint stores degrees times 1e6, and the format uses 1e5, so the last digit is
            // dropped by truncating division.
            long lat = geoPoint.getLatitudeE6() / 10;
            long lng = geoPoint.getLongitudeE6() / 10;

            // Each point is stored as its difference from the previous one, and the first point as
            // its difference from 0,0.
            long diffLat = lat - previousLatE5;
            long diffLng = lng - previousLonE5;

            appendEncodedNumber(diffLat, encodedString);
            appendEncodedNumber(diffLng, encodedString);

            previousLatE5 = lat;
            previousLonE5 = lng;
        }
        return encodedString.toString();
    }

    /**
     * Decodes a string which contains an encoded geoPoint list.
     *
     * @param encodedString The string containing the geoPoint list.
     * @return The list of {@link GeoPoint}s.
     */
    public static List<GeoPoint> decode(String encodedString) {
        List<GeoPoint> geoPoints = new ArrayList<GeoPoint>();

        // Null or empty input yields null, not an empty list.
        if (encodedString == null || encodedString.equals("")) {
            return null;
        }

        int index = 0;
        int lat = 0, lng = 0;

        while (index < encodedString.length()) {

            int b;
            int shift = 0;
            int result = 0;
            do {
                // Input cut off in the middle of a number or a coordinate pair runs past the end
                // of the string and throws.
                b = encodedString.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            int diffLat = (((result & 1) != 0) ? ~(result >> 1) : (result >> 1));
            lat += diffLat;

            shift = 0;
            result = 0;
            do {
                b = encodedString.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            int diffLng = (((result & 1) != 0) ? ~(result >> 1) : (result >> 1));
            lng += diffLng;

            // Multiplying by 10 brings the values back to 1e6 units; the precision lost when
            // encoding does not come back.
            geoPoints.add(new GeoPoint(lat * 10, lng * 10));
        }

        return geoPoints;
    }

}
