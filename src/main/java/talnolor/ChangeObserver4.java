/*
 * Receives observed values for a NewProfileFragment and acts according to the mode fixed at
 * construction. It either shows a text in the fragment's option description view or shows an error
 * message as a toast.
 */
package talnolor;

import de.talnolor.utils.ErrorMessageFormatter;
import de.talnolor.utils.UiUtils;
import de.talnolor.utils.ViewUtils;

public final class ChangeObserver4 implements ValueObserver {

    public final int mode;
    public final NewProfileFragment fragment;

    public ChangeObserver4(NewProfileFragment newProfileFragment, int i) {
        this.mode = i;
        this.fragment = newProfileFragment;
    }

    @Override
    public final void onChanged(Object value) {
        // Mode 0 expects a CharSequence and every other mode expects an ErrorCode, so the observed
        // value's type must match the mode or the cast throws.
        switch (this.mode) {
            case 0:
                CharSequence charSequence = (CharSequence) value;
                NewProfileFragment newProfileFragment = this.fragment;
                ViewUtils.setTextAndVisibility(newProfileFragment.optionDescriptionText, charSequence);
                return;
            default:
                ErrorCode errorCode = (ErrorCode) value;
                NewProfileFragment newProfileFragment2 = this.fragment;
                // A null error code shows nothing.
                if (errorCode != null) {
                    UiUtils.showToast(newProfileFragment2.getContext(), ErrorMessageFormatter.formatErrorForOutput(newProfileFragment2.getContext(), errorCode));
                    return;
                }
                return;
        }
    }
}
