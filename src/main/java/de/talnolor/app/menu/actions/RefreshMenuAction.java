/*
 * Menu action that refreshes content by running a callback supplied by the caller, with a fixed
 * refresh icon and title.
 */
package de.talnolor.app.menu.actions;

import de.talnolor.android.screennavigation.R;

import talnolor.MenuAction;

/**
 * Menu action that runs the given callback to refresh the content.
 */
public final class RefreshMenuAction extends MenuAction {

    public final Runnable refreshCallback;

    public RefreshMenuAction(final int order, Runnable refreshCallback) {
        super(R.string.haf_refresh);
        // The order argument is stored in the inherited priority field.
        this.priority = order;
        this.refreshCallback = refreshCallback;
    }

    @Override
    public final void execute() {
        refreshCallback.run();
    }

    @Override
    public int getIconResId() {
        return R.drawable.haf_action_refresh;
    }

    @Override
    public int getTitleResId() {
        return R.string.haf_refresh;
    }
}
