package talnolor;

import android.view.Menu;
import android.view.MenuItem;

import de.talnolor.utils.AppUtils;

import java.util.List;

/**
 * A menu entry that can be added to a {@link Menu} and that runs {@link #execute()} when it is selected.
 * Changes of visibility or enabled state are passed on to the menu item once it has been added.
 */
public abstract class MenuAction {

    public String title;
    public int titleResId;
    public int priority;
    public int iconResId;
    public boolean enabled = true;
    public boolean showAsActionIfRoom = true;
    public boolean visible = true;
    public final int itemId;

    /**
     * Specifies the runnable that should be run if the visibility or disabled changes. It will be
     * called by setVisible or setEnabled.
     */
    public Runnable updateListener;
    
    public static final int PRIORITY_HIGHEST = 0;
    public static final int PRIORITY_HIGH = 5;
    public static final int PRIORITY_MEDIUM = 10;
    public static final int PRIORITY_LOW = 15;
    public static final int PRIORITY_LOWEST = 20;

    /**
     * @param resId the id of the menu item, also used as hash code
     */
    public MenuAction(int resId) {
        // The id also serves as the hash code, so two actions with the same id are equal for lists
        // and sets.
        itemId = resId;
    }

    public abstract void execute();

    /**
     * Looks up an action in the given list which has the same item id as the given menu item
     * and executes it.
     *
     * @param menuEntries the list of actions that may be triggered
     * @param menuItem    the menu item that was triggered
     * @return true if an action was run, false otherwise
     */
    public static boolean runSelectedAction(final List<MenuAction> menuEntries, final MenuItem menuItem) {

        // The first action whose id matches wins, so duplicate ids in the list hide later entries.
        for (final MenuAction menuEntry : menuEntries) {
            if (menuEntry.getItemId() == menuItem.getItemId()) {
                menuEntry.execute();
                return true;
            }
        }
        return false;
    }

    /**
     * Add the menu entry into the given menu, unless an item with the same id is already there.
     * It also registers a listener for changes that may change the menu after it has been rendered.
     *
     * @param menu the menu to add this action to.
     */
    public MenuAction addToMenu(final Menu menu) {
        // Adding twice keeps the first item, and the update listener stays bound to that first
        // item.
        if (menu.findItem(getItemId()) != null) {
            return this;
        }
        MenuItem menuItem;
        // A nonzero resource id takes precedence over the title string.
        if (getTitleResId() != 0) {
            menuItem = menu.add(Menu.NONE, getItemId(), getPriority(), getTitleResId());
        } else {
            menuItem = menu.add(Menu.NONE, getItemId(), getPriority(), getTitle());
        }
        menuItem.setIcon(getIconResId());
        menuItem.setVisible(isVisible());
        menuItem.setShowAsAction(getShowAsActionIfRoom() ? MenuItem.SHOW_AS_ACTION_IF_ROOM : MenuItem.SHOW_AS_ACTION_NEVER);
        menuItem.setEnabled(isEnabled());
        // Replaces any earlier listener, so only the menu this action was last added to gets
        // updated. Updates run on the UI thread and touch the item only when its state differs.
        updateListener = () -> AppUtils.runOnUiThread(() -> {

            if (isVisible() != menuItem.isVisible()) {
                menuItem.setVisible(isVisible());
            }

            if (isEnabled() != menuItem.isEnabled()) {
                menuItem.setEnabled(isEnabled());
            }
        });
        return this;
    }

    @Override
    public final boolean equals(final Object obj) {
        // Any two actions with the same id are equal, whatever their subclass, matching their
        // hash codes.
        return obj == this || (obj instanceof MenuAction && hashCode() == obj.hashCode());
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getItemId() {
        // Same as itemId, since hashCode returns it.
        return hashCode();
    }

    public int getPriority() {
        return priority;
    }

    public boolean getShowAsActionIfRoom() {
        return showAsActionIfRoom;
    }

    public String getTitle() {
        // Never returns null, because Menu.add is given this value.
        return title == null ? "" : title;
    }

    public int getTitleResId() {
        return titleResId;
    }

    @Override
    public final int hashCode() {
        return itemId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Setting a value before addToMenu only stores it; addToMenu applies it later.
     */
    public MenuAction setEnabled(final boolean enabled) {
        this.enabled = enabled;
        if (updateListener != null) {
            updateListener.run();
        }
        return this;
    }

    public MenuAction setIconResId(final int iconResId) {
        this.iconResId = iconResId;
        return this;
    }

    public MenuAction setPriority(final int newPriority) {
        this.priority = newPriority;
        return this;
    }

    public MenuAction setShowAsActionIfRoom(final boolean showAsAction) {
        this.showAsActionIfRoom = showAsAction;
        return this;
    }

    public MenuAction setTitle(final String title) {
        this.title = title;
        return this;
    }

    public MenuAction setTitleResId(final int titleResId) {
        this.titleResId = titleResId;
        return this;
    }

    public MenuAction setVisible(final boolean visible) {
        this.visible = visible;
        if (updateListener != null) {
            updateListener.run();
        }
        return this;
    }

    public String getTooltipKey() {
        return null;
    }
}
