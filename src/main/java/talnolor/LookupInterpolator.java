/*
 * Interpolator that maps progress through a table of evenly spaced key values, blending between
 * the two neighbouring entries. Subclasses supply the table, which needs at least two values.
 */
package talnolor;

import android.view.animation.Interpolator;

public abstract class LookupInterpolator implements Interpolator {
    public final float[] keyValues;
    /**
     * Width of one table segment on the 0 to 1 input axis; 5 values give 0.25.
     */
    public final float step;

    public LookupInterpolator(float[] keyValues) {
        this.keyValues = keyValues;
        this.step = 1.0f / ((float) (keyValues.length - 1));
    }

    @Override
    public final float getInterpolation(float input) {
        // Inputs at or beyond either end return exactly 0 or 1, whatever the first and last table
        // values are.
        if (input >= 1.0f) {
            return 1.0f;
        }
        if (input <= 0.0f) {
            return 0.0f;
        }
        // Picks the segment and the fraction within it. Example with 5 values: input 0.6 gives
        // position min(2, 3) = 2 and local progress (0.6 - 0.5) / 0.25 = 0.4, so values[2] and
        // values[3] are blended with 0.4 by SmallHelpers.lerp. The min keeps position + 1 inside
        // the table.
        int position = Math.min((int) (((float) (this.keyValues.length - 1)) * input), this.keyValues.length - 2);
        float localProgress = (input - (((float) position) * this.step)) / this.step;
        float[] values = this.keyValues;
        float start = values[position];
        return SmallHelpers.lerp(values[position + 1], start, localProgress, start);
    }
}
