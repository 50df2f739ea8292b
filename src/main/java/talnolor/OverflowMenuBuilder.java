/*
 * Menu builder whose addSubMenu adds an item through the base builder and wraps it in an
 * OverflowSubMenu. The submenu is stored on the item, its header title is set from a field of the
 * item, and the submenu is returned.
 */
package talnolor;

import android.content.Context;
import android.view.SubMenu;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;

public final class OverflowMenuBuilder extends MenuBuilder {
    public OverflowMenuBuilder(Context context) {
        super(context);
    }

    @Override
    public final SubMenu addSubMenu(int menuItemId, int groupId, int categoryOrder, CharSequence caption) {
        MenuItemImpl menuItem = this.a(menuItemId, groupId, categoryOrder, caption);
        OverflowSubMenu subMenu = new OverflowSubMenu(this.a, this, menuItem);
        menuItem.o = subMenu;
        subMenu.setHeaderTitle(menuItem.e);
        return subMenu;
    }
}
