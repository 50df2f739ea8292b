package de.talnolor.utils;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Conversions between byte arrays, strings, separated lists and the "key=value" line format of
 * the serialized requests.
 */
public final class ByteArrayTools {

    private static final int MINUTES_PER_DAY = 24 * 60;

    private ByteArrayTools() {
    }

    /** The entries of {@code items} joined by {@code separator}; an absent array gives "". */
    public static String toString(Object[] items, String separator) {
        if (items == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < items.length; i++) {
            if (i > 0) {
                builder.append(separator);
            }
            builder.append(items[i]);
        }
        return builder.toString();
    }

    /**
     * {@code text} split at each occurrence of the literal {@code separator}; an absent or empty
     * text gives an empty array.
     */
    public static String[] toArray(String text, String separator) {
        if (text == null || text.isEmpty()) {
            return new String[0];
        }
        return text.split(Pattern.quote(separator));
    }

    public static String getUTF8String(byte[] data) {
        return new String(data, StandardCharsets.UTF_8);
    }

    public static String getISOString(byte[] data) {
        return new String(data, StandardCharsets.ISO_8859_1);
    }

    public static byte[] codeStringToByteArray(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    public static String codeByteArrayToString(byte[] data) {
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Parses lines of the form {@code key=value} (as written by the requests' toParameterString)
     * into a map; the value is everything after the first '=', lines without '=' are skipped.
     */
    public static Map<String, String> stringToMap(String text) {
        Map<String, String> map = new HashMap<>();
        if (text == null) {
            return map;
        }
        for (String line : text.split("\n")) {
            int eq = line.indexOf('=');
            if (eq > 0) {
                map.put(line.substring(0, eq), line.substring(eq + 1));
            }
        }
        return map;
    }

    /**
     * A difference of two times of day in minutes as a delay: a difference of more than half a day
     * is taken as crossing midnight, so a departure at 00:05 for 23:55 is 10 minutes late.
     */
    public static int calculateDelay(int minutes) {
        if (minutes > MINUTES_PER_DAY / 2) {
            return minutes - MINUTES_PER_DAY;
        }
        if (minutes < -MINUTES_PER_DAY / 2) {
            return minutes + MINUTES_PER_DAY;
        }
        return minutes;
    }
}
