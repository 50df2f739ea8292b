/*
 * Lets menu code open and close the menu it belongs to.
 */
package de.talnolor.app.menu;

public interface MenuActionDelegate {
    void showMenu();

    void hideMenu();
}
