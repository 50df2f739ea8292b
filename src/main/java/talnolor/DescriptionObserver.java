/*
 * Observer that writes each emitted value into an OptionDescriptionView as its description text.
 */
package talnolor;

import de.talnolor.ui.view.OptionDescriptionView;
import androidx.lifecycle.Observer;

public final class DescriptionObserver implements Observer {
    public final int kind;
    public final OptionDescriptionView view;

    public DescriptionObserver(OptionDescriptionView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void onChanged(Object value) {
        // Every kind value reaches the default branch, and a value that is not a CharSequence
        // fails the cast.
        switch (kind) {
            default:
                this.view.setDescriptionText((CharSequence) value);
                return;
        }
    }
}
