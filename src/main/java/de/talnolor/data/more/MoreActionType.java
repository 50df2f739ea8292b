/*
 * Four action kinds: screen, web view, app and custom tab.
 */
package de.talnolor.data.more;

public enum MoreActionType {
    SCREEN,
    WEBVIEW,
    APP,
    CUSTOM_TAB;
}
