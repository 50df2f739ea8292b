/*
 * Base for menu wrappers that turn compat menu items and submenus into MenuItem and SubMenu
 * wrappers. A wrapper is made once per compat object and cached in a lazily created ChildStateMap,
 * so repeated calls with the same item return the same wrapper. Anything not of the compat type
 * passes through unchanged.
 */
package talnolor;

import android.content.Context;
import android.view.MenuItem;
import android.view.SubMenu;

public abstract class MenuWrapper {
    /**
     * Set to a Context by the constructor and cast back to Context each time a wrapper is built.
     */
    public Object context;

    /**
     * Created on first use, so a menu that never wraps items allocates no map.
     */
    public Object menuItemWrappers;

    /**
     * Created separately from the item map, so items and submenus never share cache entries.
     */
    public Object subMenuWrappers;

    public MenuWrapper(Context context) {
        this.context = context;
    }

    public final MenuItem wrapMenuItem(MenuItem menuItem) {
        if (menuItem instanceof CompatMenuItem) {
            CompatMenuItem compatItem = (CompatMenuItem) menuItem;
            if (this.menuItemWrappers == null) {
                this.menuItemWrappers = new ChildStateMap();
            }
            // A cache hit returns the existing wrapper, keeping identity stable across calls for
            // the same compat item.
            MenuItem wrapped = (MenuItem) ((ChildStateMap) this.menuItemWrappers).getOrDefault(compatItem, null);
            if (wrapped != null) {
                return wrapped;
            }
            MenuItemWrapper supportMenuItem = new MenuItemWrapper((Context) this.context, compatItem);
            ((ChildStateMap) this.menuItemWrappers).put(compatItem, supportMenuItem);
            return supportMenuItem;
        }
        return menuItem;
    }

    public final SubMenu wrapSubMenu(SubMenu subMenu) {
        if (subMenu instanceof CompatSubMenu) {
            CompatSubMenu compatSubMenu = (CompatSubMenu) subMenu;
            if (this.subMenuWrappers == null) {
                this.subMenuWrappers = new ChildStateMap();
            }
            SubMenu wrapped = (SubMenu) ((ChildStateMap) this.subMenuWrappers).getOrDefault(compatSubMenu, null);
            if (wrapped != null) {
                return wrapped;
            }
            SubMenuWrapper supportSubMenu = new SubMenuWrapper((Context) this.context, compatSubMenu);
            ((ChildStateMap) this.subMenuWrappers).put(compatSubMenu, supportSubMenu);
            return supportSubMenu;
        }
        return subMenu;
    }
}
