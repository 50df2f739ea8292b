/*
 * Menu action that pushes the MyTrain singleton page onto the view navigation stack through the
 * inherited execute, with its own icon, its own title and a priority of 20.
 */
package de.talnolor.app.menu.actions;

import de.talnolor.android.R;
import de.talnolor.app.menu.navigationactions.MyTrain;

import talnolor.NavigationStackAction;
public final class ShowMyTrainMenuAction extends ShowStackMenuAction {

    public ShowMyTrainMenuAction(ViewNavigationProvider viewNavigationProvider) {
        super(viewNavigationProvider, -463048267);
    }

    @Override
    public int getIconResId() {
        return R.drawable.haf_action_mytrain;
    }

    @Override
    public int getPriority() {
        return 20;
    }

    @Override
    public int getTitleResId() {
        return de.talnolor.spf.R.string.haf_nav_title_mytrain;
    }

    @Override
    public final NavigationStackAction createNavigationAction() {
        return MyTrain.INSTANCE;
    }
}
