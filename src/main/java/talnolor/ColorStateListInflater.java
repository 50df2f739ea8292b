/*
 * Inflates a color state list from XML. createFromXml skips to the root start tag and hands off to
 * createFromXmlInner, which requires a selector root and reads each item child. For each item it
 * resolves the color, possibly from a nested color state list resource, scales its alpha,
 * optionally retunes it to a requested L* lightness and records the item's state attributes. All
 * colors and state specs are finally packed into a ColorStateList in document order.
 */
package talnolor;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.TypedValue;
import android.util.Xml;

import androidx.core.R;

import java.io.IOException;
import java.lang.reflect.Array;

import org.xmlpull.v1.XmlPullParserException;
import com.google.android.material.color.utilities.ViewingConditions;

public final class ColorStateListInflater {
    /**
     * One TypedValue per thread is created lazily and reused for every resource lookup on that
     * thread, so items don't allocate a new one each time and threads never share one.
     */
    public static final ThreadLocal<TypedValue> typedValueCache = new ThreadLocal<>();

    /**
     * Advances until the first START_TAG (2) or END_DOCUMENT (1). A document with no element
     * throws; otherwise the parser is left on the root tag, which is where createFromXmlInner
     * expects it.
     */
    public static ColorStateList createFromXml(Resources resources, XmlResourceParser xmlResourceParser, Resources.Theme theme) throws IOException, XmlPullParserException {
        int next;
        AttributeSet asAttributeSet = Xml.asAttributeSet(xmlResourceParser);
        do {
            next = xmlResourceParser.next();
            if (next == 2) {
                break;
            }
        } while (next != 1);
        if (next == 2) {
            return createFromXmlInner(resources, xmlResourceParser, asAttributeSet, theme);
        }
        throw new XmlPullParserException("No start tag found");
    }

    /**
     * Called with the parser on the root start tag. It returns after reaching the selector's end
     * tag or the end of the document.
     */
    public static ColorStateList createFromXmlInner(Resources resources, XmlResourceParser xmlResourceParser, AttributeSet attributeSet, Resources.Theme theme) throws IOException, XmlPullParserException {
        float f;
        String name = xmlResourceParser.getName();
        if (!name.equals("selector")) {
            throw new XmlPullParserException(xmlResourceParser.getPositionDescription() + ": invalid color state list tag " + name);
        }
        // Items are direct children of the selector, one level deeper. The loop stops at the end
        // of the document or at an END_TAG (3) shallower than item level, which is the selector's
        // own end tag; start tags deeper than item level are skipped.
        int depth = xmlResourceParser.getDepth() + 1;
        // Parallel growable buffers: objArr holds each item's state spec and iArr2 its color, both
        // indexed by the item count i. The runtime type int[][] of objArr matters when it is grown
        // and copied out.
        Object[] objArr = new int[20][];
        int[] iArr2 = new int[20];
        int i = 0;
        while (true) {
            int next = xmlResourceParser.next();
            if (next == 1) {
                break;
            }
            int depth2 = xmlResourceParser.getDepth();
            if (depth2 < depth && next == 3) {
                break;
            }
            if (next == 2 && depth2 <= depth && xmlResourceParser.getName().equals("item")) {
                // With a theme, theme attributes used in the item can resolve; without one, only
                // plain resource values can be read.
                TypedArray obtainAttributes = theme == null ? resources.obtainAttributes(attributeSet, R.styleable.ColorStateListItem) : theme.obtainStyledAttributes(attributeSet, R.styleable.ColorStateListItem, 0, 0);
                // -1 means the color attribute is not a resource reference, so getColor reads it
                // directly.
                int resourceId = obtainAttributes.getResourceId(R.styleable.ColorStateListItem_android_color, -1);
                int i3;
                if (resourceId != -1) {
                    ThreadLocal<TypedValue> threadLocal = typedValueCache;
                    TypedValue typedValue = threadLocal.get();
                    if (typedValue == null) {
                        typedValue = new TypedValue();
                        threadLocal.set(typedValue);
                    }
                    // Resolves the reference through any chain of references (resolveRefs is
                    // true). Types 28 to 31 are TypedValue's color integer types,
                    // TYPE_FIRST_COLOR_INT to TYPE_LAST_COLOR_INT.
                    resources.getValue(resourceId, typedValue, true);
                    int i2 = typedValue.type;
                    boolean isColorValue = i2 >= 28 && i2 <= 31;
                    // A reference that isn't a color integer is parsed as a nested color state
                    // list, and only its default color is used. Any failure while doing so falls
                    // back to reading the attribute as a plain color with fallback -65281.
                    if (!isColorValue) {
                        try {
                            XmlResourceParser nestedParser = resources.getXml(resourceId);
                            try {
                                i3 = createFromXml(resources, nestedParser, theme).getDefaultColor();
                            } finally {
                                nestedParser.close();
                            }
                        } catch (Exception unused) {
                            i3 = obtainAttributes.getColor(R.styleable.ColorStateListItem_android_color, -65281);
                        }
                    } else {
                        i3 = obtainAttributes.getColor(R.styleable.ColorStateListItem_android_color, -65281);
                    }
                } else {
                    i3 = obtainAttributes.getColor(R.styleable.ColorStateListItem_android_color, -65281);
                }
                // android:alpha wins over the app alpha attribute; 1.0 means the color's alpha is
                // left as is.
                int i4 = R.styleable.ColorStateListItem_android_alpha;
                if (obtainAttributes.hasValue(i4)) {
                    f = obtainAttributes.getFloat(i4, 1.0f);
                } else {
                    int i5 = R.styleable.ColorStateListItem_alpha;
                    f = obtainAttributes.hasValue(i5) ? obtainAttributes.getFloat(i5, 1.0f) : 1.0f;
                }
                // From API 31 the platform android:lStar is read first and the app lStar only as a
                // fallback; on older versions only the app lStar is read. -1 means no L* was
                // requested.
                int i6 = Build.VERSION.SDK_INT;
                float f2;
                if (i6 >= 31) {
                    int i7 = R.styleable.ColorStateListItem_android_lStar;
                    if (obtainAttributes.hasValue(i7)) {
                        f2 = obtainAttributes.getFloat(i7, -1.0f);
                    } else {
                        f2 = obtainAttributes.getFloat(R.styleable.ColorStateListItem_lStar, -1.0f);
                    }
                } else {
                    f2 = obtainAttributes.getFloat(R.styleable.ColorStateListItem_lStar, -1.0f);
                }
                // Recycled once all typed values are read; the loop below uses only the raw
                // AttributeSet.
                obtainAttributes.recycle();
                // Every attribute other than color, alpha and lStar counts as a state. A true
                // value is stored as the positive attribute id and anything else as the negated
                // id, so state_pressed="false" stores -state_pressed. iArr3 is sized for all
                // attributes, and trimStateSet cuts it to the i8 entries actually written.
                int attributeCount = attributeSet.getAttributeCount();
                int[] iArr3 = new int[attributeCount];
                int i8 = 0;
                int i9 = 0;
                while (i9 < attributeCount) {
                    int attributeNameResource = attributeSet.getAttributeNameResource(i9);
                    if (!(attributeNameResource == android.R.attr.color || attributeNameResource == android.R.attr.alpha || attributeNameResource == R.attr.alpha || attributeNameResource == R.attr.lStar || attributeNameResource == android.R.attr.lStar)) {
                        int i10 = i8 + 1;
                        if (!attributeSet.getAttributeBooleanValue(i9, false)) {
                            attributeNameResource = -attributeNameResource;
                        }
                        iArr3[i8] = attributeNameResource;
                        i8 = i10;
                    }
                    i9++;
                }
                int[] trimStateSet = StateSet.trimStateSet(iArr3, i8);
                // z marks a usable L* target in 0 to 100. An item with alpha 1.0 and no such
                // target keeps its color unchanged.
                boolean z = f2 >= 0.0f && f2 <= 100.0f;
                if (f != 1.0f || z) {
                    // The alpha comes from the color before any L* change; it is scaled, rounded
                    // half up and clamped to 0..255. For example, alpha 255 with f 0.5 gives
                    // (int)(127.5 + 0.5) = 128.
                    int coerceInIntRange = HciConverters.coerceInIntRange((int) (((float) Color.alpha(i3)) * f + 0.5f), 0, 255);
                    if (z) {
                        ColorAppearance fromColor = ColorAppearance.fromColor(i3);
                        float f3 = fromColor.hue;
                        float f4 = fromColor.chroma;
                        ViewingConditions viewingConditions = ViewingConditions.DEFAULT;
                        // A color with chroma below 1, or a target that rounds to 0 or less or to
                        // 100 or more, skips the search and is rebuilt from the L* value alone.
                        if (f4 < 1.0d || Math.round(f2) <= 0.0d || Math.round(f2) >= 100.0d) {
                            i3 = ExternalContentMapper.lStarToArgb(f2);
                        } else {
                            // Search chroma (outer loop) and lightness (inner loop) for a color of the requested L*
                            float f5 = f3 < 0.0f ? 0.0f : Math.min(360.0f, f3);
                            // f5 is the hue clamped to 0..360 and f6 the chroma being tried,
                            // starting at full chroma. f7 and f4 are the lower and upper chroma
                            // bounds, colorAppearance holds the accepted color and z2 marks the
                            // first pass.
                            float f6 = f4;
                            float f7 = 0.0f;
                            ColorAppearance colorAppearance = null;
                            boolean z2 = true;
                            // The chroma bisection ends once its bounds are within 0.4 of each
                            // other.
                            while (Math.abs(f7 - f4) >= 0.4f) {
                                ColorAppearance colorAppearance2 = null;
                                // f8 and f10 hold the L* error and color difference of the last
                                // accepted candidate; the 1000 values mean none has been accepted
                                // yet.
                                float f8 = 1000.0f;
                                float f9 = 100.0f;
                                float f10 = 1000.0f;
                                float f11 = 0.0f;
                                // Bisects the lightness J between f11 and f9 (0 to 100) at the
                                // current chroma and hue. Each candidate is converted to ARGB, and
                                // its true L* is measured from its linear-sRGB luminance Y, taken
                                // from the second row of the sRGB-to-XYZ matrix and scaled from
                                // percent to 0..1.
                                while (Math.abs(f11 - f9) > 0.01f) {
                                    float f13 = (f9 - f11) / 2.0f + f11;
                                    int argb = ColorAppearance.fromJch(f13, f6, f5).toXyz(viewingConditions);
                                    float srgbToLinearPercent = ExternalContentMapper.srgbToLinearPercent(Color.red(argb));
                                    float srgbToLinearPercent2 = ExternalContentMapper.srgbToLinearPercent(Color.green(argb));
                                    float srgbToLinearPercent3 = ExternalContentMapper.srgbToLinearPercent(Color.blue(argb));
                                    float[] fArr = ExternalContentMapper.srgbToXyzMatrix[1];
                                    float y = ((srgbToLinearPercent3 * fArr[2]) + ((srgbToLinearPercent2 * fArr[1]) + (srgbToLinearPercent * fArr[0]))) / 100.0f;
                                    // CIE L* is linear below Y = 0.008856 and uses a cube root
                                    // above it; for example, Y = 1 gives 116 - 16 = 100.
                                    float lStar = y <= 0.008856452f ? y * 903.2963f : ((float) Math.cbrt((double) y)) * 116.0f - 16.0f;
                                    float abs = Math.abs(f2 - lStar);
                                    // A candidate counts only if its L* is within 0.2 of the
                                    // target. Its appearance at the requested hue, with the same
                                    // lightness and chroma, must also differ from it by at most
                                    // 1.0, using the difference 1.41 * d^0.63. Later matches
                                    // replace earlier ones.
                                    if (abs < 0.2f) {
                                        ColorAppearance fromColor2 = ColorAppearance.fromColor(argb);
                                        ColorAppearance fromJch2 = ColorAppearance.fromJch(fromColor2.lightness, fromColor2.chroma, f5);
                                        float f14 = fromColor2.saturation - fromJch2.saturation;
                                        float f15 = fromColor2.redGreen - fromJch2.redGreen;
                                        float f16 = fromColor2.yellowBlue - fromJch2.yellowBlue;
                                        float pow = (float) (Math.pow(Math.sqrt((double) ((f16 * f16) + ((f15 * f15) + (f14 * f14)))), 0.63d) * 1.41d);
                                        if (pow <= 1.0f) {
                                            f10 = pow;
                                            colorAppearance2 = fromColor2;
                                            f8 = abs;
                                        }
                                    }
                                    // Stops early only when both the L* error and the color
                                    // difference are exactly zero.
                                    if (f8 == 0.0f && f10 == 0.0f) {
                                        break;
                                    }
                                    // A candidate that is too dark moves the lower lightness bound
                                    // up; otherwise the upper bound comes down.
                                    if (lStar < f2) {
                                        f11 = f13;
                                    } else {
                                        f9 = f13;
                                    }
                                }
                                // On the first pass, at full chroma, a match is used at once.
                                // Otherwise the next pass tries half the chroma, so 40 becomes 20.
                                if (z2) {
                                    if (colorAppearance2 != null) {
                                        colorAppearance = colorAppearance2;
                                        break;
                                    }
                                    f6 = ((f4 - f7) / 2.0f) + f7;
                                    z2 = false;
                                } else {
                                    // On later passes, a miss lowers the upper bound to the failed
                                    // chroma and a hit raises the lower bound; the midpoint is
                                    // tried next. Tracing from chroma 40: a miss at 20 gives
                                    // bounds 0..20 and tries 10, and a hit at 10 gives bounds
                                    // 10..20 and tries 15.
                                    if (colorAppearance2 == null) {
                                        f4 = f6;
                                        f6 = f7;
                                    } else {
                                        colorAppearance = colorAppearance2;
                                    }
                                    f7 = f6;
                                    f6 = ((f4 - f6) / 2.0f) + f6;
                                }
                            }
                            // If no pass found a match, falls back to the color built from L*
                            // alone.
                            if (colorAppearance == null) {
                                i3 = ExternalContentMapper.lStarToArgb(f2);
                            } else {
                                i3 = colorAppearance.toXyz(viewingConditions);
                            }
                        }
                    }
                    // Keeps the resolved RGB and replaces the top byte with the scaled alpha.
                    i3 = (i3 & 16777215) | (coerceInIntRange << 24);
                }
                // A full buffer grows to 8 if it held at most 4 items, else to double its count.
                // The 20-slot buffers first grow at the 21st item, to 40.
                int i11 = i + 1;
                if (i11 > iArr2.length) {
                    int[] grown = new int[i <= 4 ? 8 : i * 2];
                    System.arraycopy(iArr2, 0, grown, 0, i);
                    iArr2 = grown;
                }
                iArr2[i] = i3;
                if (i11 > objArr.length) {
                    // Array.newInstance keeps the int[] component type, so the final copy into
                    // int[][] succeeds.
                    Class componentType = objArr.getClass().getComponentType();
                    Object[] newInstance = (Object[]) Array.newInstance(componentType, i <= 4 ? 8 : i * 2);
                    System.arraycopy(objArr, 0, newInstance, 0, i);
                    objArr = newInstance;
                }
                objArr[i] = trimStateSet;
                i = i11;
            }
        }
        // Copies into arrays of exactly i entries; a selector with no items yields an empty
        // ColorStateList.
        int[] iArr4 = new int[i];
        int[][] iArr = new int[i][];
        System.arraycopy(iArr2, 0, iArr4, 0, i);
        System.arraycopy(objArr, 0, iArr, 0, i);
        return new ColorStateList(iArr, iArr4);
    }
}
