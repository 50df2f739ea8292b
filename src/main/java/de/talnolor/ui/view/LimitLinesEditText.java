/*
 * Limits how many lines the user can type by adding an InputFilter to the filters the EditText
 * already has. The limit comes from the maxInputLines styled attribute, and the filter reads it on
 * every edit. The filter counts the newlines in the inserted text and in the text kept around the
 * edit, then cuts the insertion at the first newline that would go over the limit.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import de.talnolor.common.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * An {@link android.widget.EditText} whose number of input lines is limited by the maxInputLines attribute.
 */
public class LimitLinesEditText extends AppCompatEditText {

    /**
     * Maximum number of lines. Zero or less, which is the default when the attribute is absent,
     * turns the filter off.
     */
    public int maxInputLines;

    public LimitLinesEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The existing filters are copied and extended rather than replaced, so filters already
        // set up by the superclass keep applying.
        ArrayList<InputFilter> fi = new ArrayList<>(Arrays.asList(this.getFilters()));
        fi.add(new InputLinesFilter());
        this.setFilters(fi.toArray(new InputFilter[fi.size()]));

        if (attrs != null) {
            final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.LimitLinesEditText, 0, 0);
            if (a != null) {
                maxInputLines = a.getInteger(R.styleable.LimitLinesEditText_maxInputLines, 0);
                a.recycle();
            }
        }
    }

    @Override
    public void setMaxLines(int maxlines) {
        super.setMaxLines(maxlines);
    }

    public final class InputLinesFilter implements InputFilter {


        @Override
        public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Returning null tells the framework to accept the edit unchanged.
            if (maxInputLines <= 0) {
                return null;
            }

            int newlines = 0;
            int deletedlines = 0;

            String replacement = source.toString();
            if (replacement != null) {
                for (int i = 0; i < replacement.length(); i++) {
                    if (replacement.charAt(i) == '\n') {
                        newlines++;
                    }
                }
            }
            replacement = dest.toString();
            if (replacement != null) {
                for (int i = 0; i < replacement.length(); i++) {
                    // Despite its name, deletedlines counts the newlines of the existing text that
                    // survive the edit, meaning those outside the replaced range dstart to dend.
                    if ((i < dstart || i >= dend) && replacement.charAt(i) == '\n') {
                        deletedlines++;
                    }
                }
            }

            // A text of n lines needs n - 1 newlines. Example: maxInputLines 3, one kept newline
            // and source "a\nb\nc" give 2 + 1 > 2. allowedlines starts at 1, drops to 0 at index 1
            // and to -1 at index 3, so actualend is 3 and "a\nb" is inserted.
            if (newlines + deletedlines > maxInputLines - 1) {
                int allowedlines = (maxInputLines - 1) - deletedlines;
                int actualend = end;
                for (int i = 0; i < source.toString().length(); i++) {
                    if (source.toString().charAt(i) == '\n') {
                        allowedlines--;
                    }
                    if (allowedlines < 0) {
                        actualend = i;
                        break;
                    }
                }
                return source.subSequence(start, actualend);
            }
            return null;
        }

    }

}
