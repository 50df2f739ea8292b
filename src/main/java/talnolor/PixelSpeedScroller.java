package talnolor;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

public final class PixelSpeedScroller extends LinearSmoothScroller {
    // Time in milliseconds needed to scroll one inch; adjust this to change the scrolling speed
    private static final float MILLISECONDS_PER_INCH = 100f;

    public PixelSpeedScroller(Context context) {
        super(context);
    }

    @Override
    public final float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
    }
}
