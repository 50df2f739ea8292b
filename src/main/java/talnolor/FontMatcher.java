/*
 * Picks the closest font for a requested style, and builds typefaces from raw resources by copying
 * them to a temporary file. findBestMatch scores each candidate through a FontScorer by weight
 * distance and italic match. findBestFont applies that scoring to FontInfo arrays.
 */
package talnolor;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;
import androidx.core.provider.FontsContractCompat.FontInfo;

public class FontMatcher {
    /**
     * Lets findBestMatch read the weight and italic flag from any candidate type.
     */
    public interface FontScorer<T> {
        int getWeight(T t);

        boolean isItalic(T t);
    }

    public FontMatcher() {
        new ConcurrentHashMap<>();
    }

    public static <T> T findBestMatch(T[] tArr, int i, FontScorer<T> fontScorer) {
        // Bit 0 of the style selects weight 700, otherwise 400; bit 1 requests italic.
        int i2 = (i & 1) == 0 ? 400 : 700;
        boolean z = (i & 2) != 0;
        Object obj = null;
        int i3 = Integer.MAX_VALUE;
        for (T obj2 : tArr) {
            // Weight distance counts double and an italic mismatch adds one, so weight dominates.
            // For example, when 700 upright is wanted, a 600 upright font scores 200 and a 700
            // italic font scores 1.
            int abs = (Math.abs(fontScorer.getWeight(obj2) - i2) * 2) + (fontScorer.isItalic(obj2) == z ? 0 : 1);
            // Ties keep the earlier candidate, and an empty array returns null.
            if (obj == null || i3 > abs) {
                obj = obj2;
                i3 = abs;
            }
        }
        return (T) obj;
    }

    public Typeface createTypeface(Context context, Resources resources, int i, String str, int i2) {
        File createTempFontFile = FontFileUtils.createTempFontFile(context);
        if (createTempFontFile == null) {
            return null;
        }
        try {
            // The temp file is deleted on every exit path, including a failed write and any thrown
            // exception.
            if (!FontFileUtils.writeRawResourceToFile(createTempFontFile, resources, i)) {
                createTempFontFile.delete();
                return null;
            }
            Typeface createFromFile = Typeface.createFromFile(createTempFontFile.getPath());
            createTempFontFile.delete();
            return createFromFile;
        } catch (RuntimeException unused) {
            createTempFontFile.delete();
            return null;
        } catch (Throwable th) {
            createTempFontFile.delete();
            throw th;
        }
    }

    public FontInfo findBestFont(int i, FontInfo[] fontInfos) {
        return findBestMatch(fontInfos, i, new FontInfoScorer());
    }

    public Typeface createFromFamily(Context context, FontResourcesParser.FamilyFilesEntry entry, Resources resources, int i) {
        throw null;
    }

    public Typeface createFromFonts(Context context, FontInfo[] fontInfos, int i) {
        throw null;
    }
}
