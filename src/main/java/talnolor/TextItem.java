package talnolor;

import de.talnolor.android.stationtable.R;

/**
 * A row of the station board that shows a plain text, e.g. that no entry matches the filter.
 */
public final class TextItem implements ValueProvider {

    public final CharSequence text;

    public TextItem(CharSequence text) {
        this.text = text;
    }

    @Override
    public final int getValue() {
        // The layout resource doubles as the value that identifies this item.
        return R.layout.haf_view_stationtable_text;
    }
}
