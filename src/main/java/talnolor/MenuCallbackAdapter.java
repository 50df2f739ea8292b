/*
 * Routes item selection from a popup menu's underlying MenuBuilder to the popup's click listener.
 */
package talnolor;

import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.PopupMenu;

public final class MenuCallbackAdapter implements MenuBuilder.Callback {
    public final PopupMenu owner;
    public MenuCallbackAdapter(PopupMenu owner) {

        this.owner = owner;
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        PopupMenu.OnMenuItemClickListener listener = owner.listener;
        // Reports false, meaning not handled, when no listener is set; otherwise it returns
        // whatever the listener returns.
        return listener != null && listener.onMenuItemClick(item);
    }

    @Override
    public void onMenuModeChange(MenuBuilder menu) {}
}
