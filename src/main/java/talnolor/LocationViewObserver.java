/*
 * Observer whose variant picks what it updates on the held LocationView. 0 installs a new view
 * model, 1 sets the subtitle text, and any other value sets the title text with the typeface and
 * line limit from the current view model. The observed value is cast to the type each variant
 * expects.
 */
package talnolor;

import android.widget.TextView;

import de.talnolor.ui.view.LocationView;
import de.talnolor.utils.ViewUtils;
import androidx.lifecycle.Observer;

public final class LocationViewObserver implements Observer {
    public final int variant;
    public final LocationView view;

    public LocationViewObserver(LocationView locationView, int i) {
        this.variant = i;
        this.view = locationView;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.variant) {
            case 0:
                this.view.setViewModel((LocationItemViewModel) obj);
                return;
            case 1:
                LocationView locationView = this.view;
                CharSequence charSequence = (CharSequence) obj;
                // A view model that hides the subtitle gets null instead of the text. The subtitle
                // is limited to one line in both cases.
                ViewUtils.setTextAndVisibility(locationView.subtitleView, locationView.viewModel.isSubtitleHidden() ? null : charSequence);
                TextView textView = locationView.subtitleView;
                textView.setMaxLines(1);
                return;
            default:
                LocationView locationView2 = this.view;
                CharSequence charSequence2 = (CharSequence) obj;
                ViewUtils.setTextAndVisibility(locationView2.titleView, charSequence2);
                // Reads the view model at each change, so a view model must already be set before
                // title updates arrive.
                locationView2.titleView.setTypeface(locationView2.viewModel.getTypeface());
                locationView2.titleView.setMaxLines(locationView2.viewModel.getMaxLines());
                return;
        }
    }
}
