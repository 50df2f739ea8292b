/*
 * Lists six highlighting states: off, start, target, edit, avatar selected and avatar not
 * selected.
 */
package talnolor;

/**
 * Enum for Highlighting Mode
 */
public enum HighlightingMode {
    HIGHLIGHTING_OFF,
    HIGHLIGHTING_START,
    HIGHLIGHTING_TARGET,
    HIGHLIGHTING_EDIT,
    HIGHLIGHTING_AVATAR_SELECTED,
    HIGHLIGHTING_AVATAR_NOT_SELECTED
}
