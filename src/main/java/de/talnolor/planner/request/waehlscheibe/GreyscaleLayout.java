package de.talnolor.planner.request.waehlscheibe;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A {@link FrameLayout} which can be set to greyscale mode.
 */
public class GreyscaleLayout extends FrameLayout {

	private Paint greyPaint;

	public GreyscaleLayout(Context context) {

		super(context);
		initPaint();
	}

	public GreyscaleLayout(Context context, @Nullable AttributeSet attrs) {

		super(context, attrs);
		initPaint();
	}

	public GreyscaleLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {

		super(context, attrs, defStyleAttr);
		initPaint();
	}

	/**
	 * One shared paint holding a zero-saturation colour matrix; it only takes effect while the
	 * view has a hardware layer using it.
	 */
	private void initPaint() {

		ColorMatrix greyMatrix = new ColorMatrix();
		greyMatrix.setSaturation(0); // Completely remove saturation, view becomes grey.
		greyPaint = new Paint();
		greyPaint.setColorFilter(new ColorMatrixColorFilter(greyMatrix)); // Apply the grey color matrix on a paint.

		setGreyscale(false); // Initialize with greyscale effect disabled.
	}

	/**
	 * Sets the greyscale effect.
	 *
	 * @param enabled whether the view should be in greyscale mode or not.
	 */
	public void setGreyscale(boolean enabled) {

		// The filter applies to the whole layer, so all children are drawn grey too. Disabling
		// drops the layer entirely instead of keeping it with a neutral paint.
		if (enabled) {
			setLayerType(LAYER_TYPE_HARDWARE, greyPaint); // Apply the paint for this view (hardware layer).
		} else {
			setLayerType(LAYER_TYPE_NONE, null); // Disable layer for this view.
		}
	}
}
