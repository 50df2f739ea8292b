/*
 * Base for menu actions that open a page: execute asks the provider for the current Navigation and
 * pushes the page action that the subclass creates.
 */
package de.talnolor.app.menu.actions;

import talnolor.MenuAction;
import talnolor.Navigation;
import talnolor.NavigationStackAction;
public abstract class ShowStackMenuAction extends MenuAction {

    public ViewNavigationProvider viewNavigationProvider;

    public ShowStackMenuAction(ViewNavigationProvider viewNavigationProvider, final int itemId) {
        super(itemId);
        this.viewNavigationProvider = viewNavigationProvider;
    }

    public abstract NavigationStackAction createNavigationAction();

    @Override
    public final void execute() {
        // The navigation is fetched from the provider at execution time, not stored.
        viewNavigationProvider.getViewNavigation().pushPage(createNavigationAction());
    }

    public interface ViewNavigationProvider {
        Navigation getViewNavigation();
    }
}
