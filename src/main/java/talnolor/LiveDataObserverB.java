package talnolor;

import androidx.fragment.app.Fragment;

import de.talnolor.spf.R;
import de.talnolor.ui.view.JourneyDirectionView;
import de.talnolor.utils.UiUtils;
import de.talnolor.utils.ViewUtils;
import androidx.lifecycle.Observer;

/**
 * One observer class for several targets; kind chooses how target and the value are cast.
 */
public final class LiveDataObserverB implements Observer {
    public final int kind;
    public final Object target;

    public LiveDataObserverB(int kind, Object obj) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (kind) {
            // Kind 0 shows or hides the direction text; nothing happens until the direction view
            // exists.
            case 0:
                JourneyDetailsScreen journeyDetailsScreen = (JourneyDetailsScreen) target;
                Boolean bool = (Boolean) obj;
                JourneyDirectionView journeyDirectionView = journeyDetailsScreen.getDirectionView();
                if (journeyDirectionView != null) {
                    boolean booleanValue = bool;
                    ViewUtils.setVisible(journeyDirectionView.directionText, booleanValue);
                }
                return;
            // Kind 1 stores the error message, possibly null, and redraws the list.
            case 1:
                LocationResultAdapter locationResultAdapter = (LocationResultAdapter) target;
                locationResultAdapter.errorMessage = (CharSequence) obj;
                locationResultAdapter.notifyDataSetChanged();
                return;
            // Any other kind warns about a duplicate profile only when the value is true; null
            // counts as false.
            default:
                Fragment newProfileFragment = (NewProfileFragment) target;
                Boolean bool2 = (Boolean) obj;
                int flag = NewProfileFragment.DEFAULT_FLAG;
                newProfileFragment.getClass();
                if (bool2 != null && bool2.booleanValue()) {
                    UiUtils.showToast(newProfileFragment.getContext(), R.string.haf_profiles_new_duplicate_warning, 1);
                }
                return;
        }
    }
}
