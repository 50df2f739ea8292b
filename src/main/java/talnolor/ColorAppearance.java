/*
 * Converts between packed sRGB colours and a CAM16-style appearance description: hue, chroma and
 * lightness J, plus the derived J*, a* and b* coordinates. fromColor runs the forward chain. It
 * linearizes the channels, maps them to XYZ and then to three responses, adapts and compresses
 * those responses, and reads off hue, lightness and chroma. fromJch builds an instance straight
 * from a given J, chroma and hue, deriving only J*, a* and b*. toXyz runs the chain backwards
 * under the conditions passed in; both factories use ViewingConditions.DEFAULT, so decoding under
 * other conditions uses a different model than the one the values were built with.
 */
package talnolor;

import android.graphics.Color;
import com.google.android.material.color.utilities.ViewingConditions;

public final class ColorAppearance {

    /**
     * Hue angle in degrees. fromColor wraps it into [0, 360), while fromJch stores the caller's
     * value unchanged.
     */
    public final float hue;

    public final float chroma;
    public final float j;
    /**
     * Both factories set this as 1.7·J / (1 + 0.007·J). For example, J = 100 gives 170 / 1.7 =
     * 100, and J = 50 gives 85 / 1.35 ≈ 62.96.
     */
    public final float jstar;
    /**
     * a* and b* are the Cartesian form of M* at the hue angle: a* = M*·cos(h) and b* = M*·sin(h).
     */
    public final float astar;
    public final float bstar;

    public ColorAppearance(float hue, float chroma, float j, float jstar, float astar, float bstar) {
        this.hue = hue;
        this.chroma = chroma;
        this.j = j;
        this.jstar = jstar;
        this.astar = astar;
        this.bstar = bstar;
    }

    public static ColorAppearance fromColor(int color) {
        ViewingConditions conditions = ViewingConditions.DEFAULT;
        // Each channel is linearized first, because the matrix below works on linear values rather
        // than on the raw 0–255 channel values.
        float lr = ColorMath.linearized(Color.red(color));
        float lg = ColorMath.linearized(Color.green(color));
        float lb = ColorMath.linearized(Color.blue(color));
        float[][] srgbToXyz = ColorMath.SRGB_TO_XYZ;
        float[] xRow = srgbToXyz[0];
        // x, y and z are the dot products of the three SRGB_TO_XYZ rows with the linear (r, g, b)
        // vector; the order of terms inside each sum does not change the result.
        float x = (xRow[1] * lg) + (xRow[0] * lr) + (xRow[2] * lb);
        float[] yRow = srgbToXyz[1];
        float y = (yRow[1] * lg) + (yRow[0] * lr) + (yRow[2] * lb);
        float[] zRow = srgbToXyz[2];
        float z = (zRow[1] * lg) + (lr * zRow[0]) + (zRow[2] * lb);
        // XYZ is mapped by XYZ_TO_CAM16RGB into three responses, and each response is then scaled
        // by its per-channel adaptation factor in rgbD.
        float[][] xyzToCam = ColorMath.XYZ_TO_CAM16RGB;
        float[] rRow = xyzToCam[0];
        float rs = (rRow[1] * y) + (rRow[0] * x) + (rRow[2] * z);
        float[] gRow = xyzToCam[1];
        float gs = (gRow[1] * y) + (gRow[0] * x) + (gRow[2] * z);
        float[] bRow = xyzToCam[2];
        float bs = (bRow[1] * y) + (bRow[0] * x) + (bRow[2] * z);
        float[] rgbD = conditions.rgbD;
        float rsA = rgbD[0] * rs;
        float gsA = rgbD[1] * gs;
        float bsA = rgbD[2] * bs;
        // Compression works on magnitudes. |signal|·fl/100 is raised to 0.42 and squashed as
        // 400·p/(p + 27.13), and then the sign is put back. Negative responses therefore stay
        // negative, and every result lies strictly between −400 and 400.
        float onePowAdaptedSignalR = (float) Math.pow(Math.abs(rsA) * conditions.fl / 100.0d, 0.42d);
        float onePowAdaptedSignalG = (float) Math.pow(Math.abs(gsA) * conditions.fl / 100.0d, 0.42d);
        float onePowAdaptedSignalB = (float) Math.pow(Math.abs(bsA) * conditions.fl / 100.0d, 0.42d);
        float rA = Math.signum(rsA) * 400.0f * onePowAdaptedSignalR / (onePowAdaptedSignalR + 27.13f);
        float gA = Math.signum(gsA) * 400.0f * onePowAdaptedSignalG / (onePowAdaptedSignalG + 27.13f);
        float bA = Math.signum(bsA) * 400.0f * onePowAdaptedSignalB / (onePowAdaptedSignalB + 27.13f);
        double blueResponse = bA;
        // a and b are opponent signals built from the three compressed responses; u and p2 are
        // weighted sums of those responses, used later for chroma and lightness.
        float a = (float) (gA * -12.0d + rA * 11.0d + blueResponse) / 11.0f;
        float b = (float) (rA + gA - blueResponse * 2.0d) / 9.0f;
        float greenTerm = gA * 20.0f;
        float u = (21.0f * bA + (rA * 20.0f + greenTerm)) / 20.0f;
        float p2 = (rA * 40.0f + greenTerm + bA) / 20.0f;
        // atan2 gives degrees in (−180, 180], and negative angles are lifted by 360. For example,
        // a = 0 and b = −1 gives −90, which becomes 270.
        float hue = (float) Math.atan2(b, a) * 180.0f / 3.1415927f;
        if (hue < 0.0f) {
            hue += 360.0f;
        } else if (hue >= 360.0f) {
            hue -= 360.0f;
        }
        float hueRadians = 3.1415927f * hue / 180.0f;
        // J is 100 times the achromatic signal p2·nbb relative to the white's aw, raised to
        // surround·z. A colour whose signal equals the white's therefore gets J = 100.
        float j = (float) Math.pow(p2 * conditions.nbb / conditions.aw, conditions.surround * conditions.z) * 100.0f;
        Math.sqrt(j / 100.0f);
        // For the eccentricity factor, a hue under 20.14 degrees is shifted up by 360. The result
        // t scales the opponent magnitude √(a² + b²) by that factor and divides it by u + 0.305.
        float t = (float) (Math.cos((hue < 20.14d ? 360.0f + hue : hue) * 3.141592653589793d / 180.0d + 2.0d) + 3.8d)
                * 0.25f * 3846.1538f * conditions.nc * conditions.ncb * (float) Math.sqrt(b * b + a * a) / (u + 0.305f);
        // Chroma is alpha·√(J/100), where alpha = (1.64 − 0.29^n)^0.73 · t^0.9; toXyz inverts this
        // using the exponent 1/0.9.
        float alpha = (float) Math.pow(1.64d - Math.pow(0.29d, conditions.n), 0.73d) * (float) Math.pow(t, 0.9d);
        float chroma = alpha * (float) Math.sqrt(j / 100.0d);
        float m = conditions.flRoot * chroma;
        Math.sqrt(alpha * conditions.surround / (conditions.aw + 4.0f));
        // M* = ln(1 + 0.0228·M) / 0.0228, where 43.85965 ≈ 1/0.0228. This compresses the
        // colourfulness M = flRoot·chroma before it is split into a* and b*.
        float mstar = (float) Math.log(m * 0.0228f + 1.0f) * 43.85965f;
        double hueRad = hueRadians;
        float astar = mstar * (float) Math.cos(hueRad);
        float bstar = mstar * (float) Math.sin(hueRad);
        return new ColorAppearance(hue, chroma, j, 1.7f * j / (0.007f * j + 1.0f), astar, bstar);
    }

    /**
     * Builds an instance without any RGB step. The three inputs are stored as passed, and only J*,
     * a* and b* are derived, using the same M* formula as fromColor.
     */
    public static ColorAppearance fromJch(float j, float c, float h) {
        ViewingConditions conditions = ViewingConditions.DEFAULT;
        float surround = conditions.surround;
        double jRatio = j / 100.0d;
        Math.sqrt(jRatio);
        float m = conditions.flRoot * c;
        Math.sqrt(c / (float) Math.sqrt(jRatio) * conditions.surround / (conditions.aw + 4.0f));
        float mstar = (float) Math.log(m * 0.0228d + 1.0d) * 43.85965f;
        double h2 = 3.1415927f * h / 180.0f;
        float astar = mstar * (float) Math.cos(h2);
        float bstar = mstar * (float) Math.sin(h2);
        return new ColorAppearance(h, c, j, 1.7f * j / (0.007f * j + 1.0f), astar, bstar);
    }

    /**
     * Inverts the forward model under the given conditions and returns the packed int produced by
     * ArgbUtils.argbFromXyz.
     */
    public final int toXyz(ViewingConditions conditions) {
        float chroma = this.chroma;
        double jValue;
        float alpha;
        // With zero chroma or zero J, alpha is forced to 0 rather than dividing by √(J/100). That
        // makes t = 0, so gamma, a and b all become 0, which yields a grey.
        if (chroma != 0.0d && (jValue = this.j) != 0.0d) {
            alpha = chroma / (float) Math.sqrt(jValue / 100.0d);
        } else {
            alpha = 0.0f;
        }
        // Undoes alpha = K·t^0.9 by raising alpha/K to the power 1/0.9 (1.1111…).
        float t = (float) Math.pow(alpha / Math.pow(1.64d - Math.pow(0.29d, conditions.n), 0.73d), 1.1111111111111112d);
        double h2 = hue * 3.1415927f / 180.0f;
        float eHue = (float) (Math.cos(2.0d + h2) + 3.8d) * 0.25f;
        // The achromatic response comes from inverting the J formula as
        // aw·(J/100)^(1/(surround·z)); it is then divided by nbb to give p2.
        float ac = conditions.aw * (float) Math.pow(j / 100.0d, 1.0d / conditions.surround / conditions.z);
        float p1 = eHue * 3846.1538f * conditions.nc * conditions.ncb;
        float p2 = ac / conditions.nbb;
        float hSin = (float) Math.sin(h2);
        float hCos = (float) Math.cos(h2);
        // gamma is the opponent magnitude solved from t, hue and p2; it is split into a and b
        // using the hue's cosine and sine.
        float gamma = (0.305f + p2) * 23.0f * t / (t * 108.0f * hSin + (11.0f * t * hCos + p1 * 23.0f));
        float a = hCos * gamma;
        float b = gamma * hSin;
        float p2Scaled = p2 * 460.0f;
        // These three weighted sums of p2, a and b recover the compressed responses, reversing the
        // a, b and p2 sums in fromColor.
        float rA = (288.0f * b + (451.0f * a + p2Scaled)) / 1403.0f;
        float gA = (p2Scaled - 891.0f * a - 261.0f * b) / 1403.0f;
        float bA = (p2Scaled - a * 220.0f - b * 6300.0f) / 1403.0f;
        // Compression is undone on magnitudes. |x|·27.13/(400 − |x|) is clamped at 0, because the
        // base turns negative when |x| exceeds 400. It is then raised to 1/0.42 = 2.3809…, scaled
        // by 100/fl, and given back its sign.
        float rCBase = (float) Math.max(0.0d, Math.abs(rA) * 27.13d / (400.0d - Math.abs(rA)));
        float rSignum = Math.signum(rA);
        float rC = 100.0f / conditions.fl * rSignum * (float) Math.pow(rCBase, 2.380952380952381d);
        float gCBase = (float) Math.max(0.0d, Math.abs(gA) * 27.13d / (400.0d - Math.abs(gA)));
        float gSignum = Math.signum(gA);
        float gC = 100.0f / conditions.fl * gSignum * (float) Math.pow(gCBase, 2.380952380952381d);
        float bCBase = (float) Math.max(0.0d, Math.abs(bA) * 27.13d / (400.0d - Math.abs(bA)));
        float bSignum = Math.signum(bA);
        float bC = 100.0f / conditions.fl * bSignum * (float) Math.pow(bCBase, 2.380952380952381d);
        float[] rgbD = conditions.rgbD;
        // Dividing by rgbD undoes the per-channel adaptation before CAM16RGB_TO_XYZ maps the
        // responses back to XYZ.
        float rF = rC / rgbD[0];
        float gF = gC / rgbD[1];
        float bF = bC / rgbD[2];
        float[][] camToXyz = ColorMath.CAM16RGB_TO_XYZ;
        float[] xRow = camToXyz[0];
        float x = (xRow[1] * gF) + (xRow[0] * rF) + (xRow[2] * bF);
        float[] yRow = camToXyz[1];
        float y = (yRow[1] * gF) + (yRow[0] * rF) + (yRow[2] * bF);
        float[] zRow = camToXyz[2];
        float zPartial = (gF * zRow[1]) + (rF * zRow[0]);
        return ArgbUtils.argbFromXyz(x, y, bF * zRow[2] + zPartial);
    }
}
