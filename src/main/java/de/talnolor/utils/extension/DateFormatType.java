/*
 * Names six date format variants, from very short to long.
 */
package de.talnolor.utils.extension;

public enum DateFormatType {
    NORMAL,
    DESCRIPTION,
    SHORT,
    SHORT_NODAY,
    VERY_SHORT,
    LONG
}
