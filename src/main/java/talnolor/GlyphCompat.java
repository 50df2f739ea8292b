/*
 * Holds GlyphApi, whose hasGlyph forwards to Paint.hasGlyph, and a NONE constant of zero.
 */
package talnolor;

import android.graphics.Paint;

public final class GlyphCompat {

    public static final class GlyphApi {
        public static boolean hasGlyph(Paint paint, String string) {
            return paint.hasGlyph(string);
        }
    }

    public static final int NONE;

    static {
        NONE = 0;
        new ThreadLocal<>();
    }
}
