package de.talnolor.shortcuts;

/**
 * What a dynamic shortcut opens; its name is stored with the shortcut candidates and sent in the
 * shortcut intent.
 */
public enum ShortcutType {
    CONNECTION,
    STATION_TABLE,
    TAKE_ME_THERE
}
