/*
 * Menu action that runs a given Runnable; a null action makes execute do nothing instead of
 * failing.
 */
package de.talnolor.app.menu.actions;

import talnolor.MenuAction;

public final class SimpleMenuAction extends MenuAction {

    public Runnable action;

    public SimpleMenuAction(final Runnable action, final int itemId) {
        super(itemId);
        this.action = action;
    }

    @Override
    public final void execute() {
        if (action != null) {
            action.run();
        }
    }
}
