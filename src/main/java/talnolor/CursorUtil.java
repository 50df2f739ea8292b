/*
 * Looks up a cursor column index by name and, if that fails, tries the backtick-quoted form of the
 * name. One method returns -1 when neither form matches; the other throws an
 * IllegalArgumentException instead.
 */
package talnolor;

import android.database.Cursor;

import java.util.Arrays;

public final class CursorUtil
{
    public static int getColumnIndexSafe(Cursor c, String name) {
        // A quoted name such as `key` only matches when the cursor literally labels the column
        // that way, so the plain name is tried first.
        int index = c.getColumnIndex(name);
        if (index >= 0) {
            return index;
        }

        // again with `name`
        index = c.getColumnIndex("`" + name + "`");
        if (index >= 0) {
            return index;
        }

        return -1;
    }

    public static int getColumnIndexOrThrow(Cursor c, String name) {
        int index = getColumnIndexSafe(c, name);
        if (index >= 0) {
            return index;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("column '");
        builder.append(name);
        builder.append("' does not exist.");
        String available = "";
        try {
            // Listing the columns is best-effort: if getColumnNames throws, the message ends with
            // an empty list rather than hiding the missing-column error.
            available = Arrays.toString(c.getColumnNames());
        }
        catch (Exception e) {
            // ignore
        }
        builder.append(" Available columns: ");
        builder.append(available);
        throw new IllegalArgumentException(builder.toString());
    }
}
