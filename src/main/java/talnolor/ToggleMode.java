/*
 * Three-valued mode with ordinals 0 OFF, 1 ALL and 2 KEY.
 */
package talnolor;

public enum ToggleMode {
    OFF, ALL, KEY
}
