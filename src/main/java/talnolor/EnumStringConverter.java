/*
 * Converts enums to their constant names and names back to ShortcutType, passing null through; a
 * name with no matching constant makes valueOf throw IllegalArgumentException.
 */
package talnolor;

import de.talnolor.shortcuts.ShortcutType;

public final class EnumStringConverter {
    public static String enumToString(Enum input) {
        return input == null ? null : input.name();
    }

    public static ShortcutType stringToEnum(String input) {
        return input == null ? null : ShortcutType.valueOf(input);
    }
}
