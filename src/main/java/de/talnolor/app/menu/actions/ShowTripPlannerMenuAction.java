/*
 * Menu action that pushes the connection search singleton page onto the view navigation stack
 * through the inherited execute, with priority 20 and its own icon and title.
 */
package de.talnolor.app.menu.actions;

import de.talnolor.android.R;
import de.talnolor.app.menu.navigationactions.ConnectionSearch;

import talnolor.NavigationStackAction;
public final class ShowTripPlannerMenuAction extends ShowStackMenuAction {

    public ShowTripPlannerMenuAction(final ViewNavigationProvider viewNavigationProvider) {
        super(viewNavigationProvider, -775651618);
    }

    @Override
    public boolean getShowAsActionIfRoom() {
        return true;
    }

    @Override
    public int getIconResId() {
        return R.drawable.haf_action_planner;
    }

    @Override
    public int getPriority() {
        return 20;
    }

    @Override
    public int getTitleResId() {
        return de.talnolor.spf.R.string.haf_nav_title_planner;
    }

    @Override
    public final NavigationStackAction createNavigationAction() {
        return ConnectionSearch.INSTANCE;
    }
}
