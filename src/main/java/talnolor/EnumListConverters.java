/*
 * Static Room type converters that turn a status enum, a string list and a seven-day flag array
 * into strings for storage and back again. Each pair of converters passes null through unchanged.
 */
package talnolor;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.room.TypeConverter;

import java.util.Arrays;
import java.util.List;

public final class EnumListConverters {
    @Nullable
    @TypeConverter
    public static PushAbo.AboStatus statusFromString(@Nullable String statusString) {
        if (statusString == null) {
            return null;
        } else {
            // valueOf throws IllegalArgumentException for any string that is not an exact constant
            // name, so stored values must match what statusToString writes.
            return PushAbo.AboStatus.valueOf(statusString);
        }
    }

    @Nullable
    @TypeConverter
    public static String statusToString(@Nullable PushAbo.AboStatus status) {
        if (status == null) {
            return null;
        } else {
            return status.name();
        }
    }

    @Nullable
    @TypeConverter
    public static List<String> stringListFromString(@Nullable String stringListString) {
        if (stringListString == null) {
            return null;
        } else {
            // Splitting on ';' means an element containing ';' does not survive a round trip, and
            // split drops trailing empty strings: ["a", ""] is stored as "a;" and read back as
            // ["a"]. The returned list is fixed-size.
            return Arrays.asList(stringListString.split(";"));
        }
    }

    @Nullable
    @TypeConverter
    public static String stringListToString(@Nullable List<String> stringList) {
        if (stringList == null) {
            return null;
        } else {
            return TextUtils.join(";", stringList);
        }
    }

    @Nullable
    @TypeConverter
    public static boolean[] weekdaysFromString(@Nullable String weekdaysString) {
        if (weekdaysString == null) {
            return null;
        } else {
            boolean[] result = new boolean[7];
            for (int i = 0; i < 7; i++) {
                // Reads exactly the first seven characters; a shorter string throws
                // StringIndexOutOfBoundsException, and any character other than '1' reads as
                // false, so "1000001" is true only at indices 0 and 6.
                result[i] = weekdaysString.charAt(i) == '1';
            }
            return result;
        }
    }

    @Nullable
    @TypeConverter
    public static String weekdaysToString(@Nullable boolean[] weekdays) {
        if (weekdays == null) {
            return null;
        } else {
            StringBuilder sb = new StringBuilder();
            // Writes one character per element with no length check, so only a seven-element array
            // reads back correctly.
            for (boolean b : weekdays) {
                if (b) {
                    sb.append("1");
                } else {
                    sb.append("0");
                }
            }
            return sb.toString();
        }
    }
}
