package talnolor;

import android.graphics.Paint;

/**
 * Holds a paint together with its x and y offsets.
 */
public final class ShadowPaint implements PushMarker {

    public Paint paint;

    public float offsetX;

    public float offsetY;
}
