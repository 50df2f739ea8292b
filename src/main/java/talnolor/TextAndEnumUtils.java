package talnolor;

/**
 * Text builders and the int-valued enums (1-based values) of the drawer layouts and the delay positions.
 */
public final class TextAndEnumUtils {
    private TextAndEnumUtils() {
    }

    public static StringBuilder append(String text, String suffix) {
        return new StringBuilder().append(text).append(suffix);
    }

    public static StringBuilder builderOf(String text, String suffix) {
        return new StringBuilder().append(text).append(suffix);
    }

    public static StringBuilder concatToBuilder(String text, String suffix) {
        return new StringBuilder().append(text).append(suffix);
    }

    public static StringBuilder startBuilder(String text, String suffix) {
        return new StringBuilder().append(text).append(suffix);
    }

    /** Whether two values of an int-valued enum are the same constant. */
    public static boolean equalOrdinals(int value, int other) {
        return value == other;
    }

    /** Whether two values of an int-valued enum are the same constant. */
    public static boolean matches(int value, int other) {
        return value == other;
    }

    /** The values (1..count) of an int-valued enum with {@code count} constants. */
    public static int[] enumValues(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }

    /** The id a layout attribute gives the constant {@code value}: its position, from 0. */
    public static int enumId(int value) {
        return value - 1;
    }

    /** The row layouts of the drawer's first {@code count} layout types (headline, entry, divider, expandable), indexed by view type. */
    public static int[] layoutIds(int count) {
        int[] layouts = {de.talnolor.android.R.layout.haf_nav_draweritem_title, de.talnolor.android.R.layout.haf_nav_draweritem,
                de.talnolor.android.R.layout.haf_nav_draweritem_divider, de.talnolor.android.R.layout.haf_nav_draweritem_expandable};
        return java.util.Arrays.copyOf(layouts, count);
    }

    /** The view type (0-based) of a drawer layout type (1-based). */
    public static int toViewType(int layoutType) {
        return layoutType - 1;
    }
}
