/*
 * Copies the field's text into the host fragment's request parameters as the train name on every
 * change; the before and after callbacks do nothing.
 */
package talnolor;

import android.text.Editable;
import android.text.TextWatcher;

public final class TextChangeWatcher implements TextWatcher {
    public final TrainSearchRequestFragment host;

    public TextChangeWatcher(TrainSearchRequestFragment trainSearchRequestFragment) {
        this.host = trainSearchRequestFragment;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // The whole current text is stored, not just the changed part.
        this.host.getRequestParams().trainName = s.toString();
    }
}
