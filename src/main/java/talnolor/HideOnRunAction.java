package talnolor;

import de.talnolor.location.stationtable.StationTableOverviewOptions;

public final class HideOnRunAction implements BaseFragment.BackAction, StationTableOverviewOptions.VisibilityCallback {
    public final StationTableResultScreen owner;

    public HideOnRunAction(StationTableResultScreen expandableSection) {
        this.owner = expandableSection;
    }

    @Override
    public final boolean run() {
        // 0 is View.VISIBLE and 8 is View.GONE.
        if (this.owner.optionsView.getVisibility() != 0) {
            return false;
        }
        this.owner.optionsView.setVisibility(8);
        return true;
    }
}
