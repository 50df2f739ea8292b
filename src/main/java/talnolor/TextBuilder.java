package talnolor;

import android.content.Context;
import android.text.SpannableStringBuilder;

import de.talnolor.utils.StringUtils;

/**
 * Builds the header text of a connection section: its product or footway name as
 * {@link StringUtils#getConSectionHeaderText(Context, ConnectionSection)} gives it.
 */
public class TextBuilder {

    private final Context context;
    private final ConnectionSection section;

    public TextBuilder(Context context, ConnectionSection section) {
        this.context = context;
        this.section = section;
    }

    /** Appends the header text, if the section has one, to the given builder. */
    public void build(SpannableStringBuilder builder) {
        String text = StringUtils.getConSectionHeaderText(context, section);
        if (text != null) {
            builder.append(text);
        }
    }
}
