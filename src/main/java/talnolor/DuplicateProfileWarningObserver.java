/*
 * One LiveData observer class serves three screens, and kind picks the branch. Kind 0 shows or
 * hides a journey's direction text, and kind 1 pushes an error message into a location result
 * list. Any other kind shows a duplicate-profile warning. The target must be of the type that its
 * branch casts to, or onChanged throws a ClassCastException.
 */
package talnolor;

import android.widget.Toast;

import androidx.fragment.app.Fragment;

import de.talnolor.spf.R;
import de.talnolor.ui.view.JourneyDirectionView;
import de.talnolor.utils.UiUtils;
import de.talnolor.utils.ViewUtils;
import androidx.lifecycle.Observer;

public final class DuplicateProfileWarningObserver implements Observer {
    /**
     * 0 means a JourneyDetailsScreen target, 1 means a LocationResultAdapter, and any other value
     * means a NewProfileFragment.
     */
    public final int kind;
    public final Object target;

    public DuplicateProfileWarningObserver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Object value) {
        switch (kind) {
            case 0:
                JourneyDetailsScreen journeyDetailsScreen = (JourneyDetailsScreen) target;
                Boolean visible = (Boolean) value;
                JourneyDirectionView journeyDirectionView = journeyDetailsScreen.getDirectionView();
                // The direction view can be null, and in that case the visibility change is
                // dropped.
                if (journeyDirectionView != null) {
                    ViewUtils.setVisible(journeyDirectionView.directionText, visible);
                }
                return;
            case 1:
                LocationResultAdapter locationResultAdapter = (LocationResultAdapter) target;
                locationResultAdapter.errorMessage = (CharSequence) value;
                // A full refresh redraws the list so that the new error text appears.
                locationResultAdapter.notifyDataSetChanged();
                return;
            default:
                Fragment newProfileFragment = (NewProfileFragment) target;
                Boolean duplicate = (Boolean) value;
                newProfileFragment.getClass();
                // A null value counts as not duplicate, so no toast is shown.
                if (duplicate != null && duplicate.booleanValue()) {
                    UiUtils.showToast(newProfileFragment.getContext(), R.string.haf_profiles_new_duplicate_warning, Toast.LENGTH_LONG);
                }
                return;
        }
    }
}
