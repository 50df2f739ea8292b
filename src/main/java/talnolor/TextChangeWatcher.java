package talnolor;

import android.text.Editable;
import android.text.TextWatcher;

public final class TextChangeWatcher implements TextWatcher {
    public final TrainSearchRequestFragment host;

    public TextChangeWatcher(TrainSearchRequestFragment trainSearchRequestFragment) {
        this.host = trainSearchRequestFragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    /**
     * Copies the whole current text into the search request on every change. The other two
     * callbacks do nothing.
     */
    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        this.host.getRequestParams().trainName = charSequence.toString();
    }
}
