/*
 * Back action for the station table options view: run hides the view and returns true if it was
 * visible; otherwise it returns false and changes nothing.
 */
package talnolor;

import android.view.View;
import de.talnolor.location.stationtable.StationTableOverviewOptions;

public final class HideOnRunAction implements BaseFragment.BackAction, StationTableOverviewOptions.VisibilityCallback {
    public final StationTableResultScreen owner;

    public HideOnRunAction(StationTableResultScreen expandableSection) {
        this.owner = expandableSection;
    }

    @Override
    public final boolean run() {
        if (this.owner.optionsView.getVisibility() != View.VISIBLE) {
            return false;
        }
        this.owner.optionsView.setVisibility(View.GONE);
        return true;
    }
}
