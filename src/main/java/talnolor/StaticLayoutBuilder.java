/*
 * Collects StaticLayout settings, whose defaults are set in the constructor, and turns them into a
 * layout with StaticLayout.Builder. A single-line layout has its text shortened to the width
 * first, and in right-to-left text it is aligned to the opposite side. Line spacing is applied
 * only when it differs from the defaults, and hyphenation only when more than one line is allowed.
 */
package talnolor;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;

public final class StaticLayoutBuilder {
    public boolean isRtl;
    public Layout.Alignment alignment;
    public final int width;
    public CharSequence text;
    public final TextPaint textPaint;
    public int end;
    public int maxLines;

    public float spacingAdd;

    public float spacingMult;

    public boolean includePad;
    public int hyphenationFrequency;
    public TextUtils.TruncateAt ellipsize;

    public static final class BuildException extends Exception {

    }

    public final StaticLayout build() {
        // This writes the field, so null text becomes the empty string for this build and for
        // later ones.
        if (text == null) text = "";

        // A negative width is clamped to 0 before it is used for ellipsizing and layout.
        int width = Math.max(0, this.width);
        CharSequence text = this.text;
        // With one line, the text is shortened here to fit the width, so the layout gets text that
        // is already cut.
        if (maxLines == 1)
            text = TextUtils.ellipsize(text, textPaint, (float) width,
                    ellipsize);
        // end is clamped to the possibly shorter text; for example, 40 characters cut to 12 give
        // end 12. The field keeps that value for later builds.
        end = Math.min(text.length(), end);
        // This writes the alignment field, so the opposite alignment stays in place for later
        // builds too.
        if (isRtl && maxLines == 1) {
            alignment = Layout.Alignment.ALIGN_OPPOSITE;
        }
        StaticLayout.Builder builder = StaticLayout.Builder.obtain(text, 0, end, textPaint, width);
        builder.setAlignment(alignment)
                .setIncludePad(includePad)
                .setTextDirection(isRtl ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR);
        if (ellipsize != null) {
            builder.setEllipsize(ellipsize);
        }
        builder.setMaxLines(maxLines);

        // Line spacing is set only when it differs from the defaults of 0 added and 1 times.
        if (spacingAdd != 0.0f || spacingMult != 1.0f) {
            builder.setLineSpacing(spacingAdd, spacingMult);
        }
        // Hyphenation frequency is applied only when more than one line is allowed.
        if (maxLines > 1) {
            builder.setHyphenationFrequency(hyphenationFrequency);
        }
        return builder.build();
    }

    /**
     * source must not be null, since its length sets end to the whole text. maxLines starts at
     * Integer.MAX_VALUE, which means no limit.
     */
    public StaticLayoutBuilder(CharSequence source, TextPaint paint, int width) {
        text = source;
        textPaint = paint;
        this.width = width;
        end = source.length();
        alignment = Layout.Alignment.ALIGN_NORMAL;
        maxLines = Integer.MAX_VALUE;
        spacingAdd = 0.0f;
        spacingMult = 1.0f;
        hyphenationFrequency = Layout.HYPHENATION_FREQUENCY_NORMAL;
        includePad = true;
        ellipsize = null;
    }
}
