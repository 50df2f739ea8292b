package talnolor;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import de.talnolor.common.R;

/**
 * A drawable showing a rounded rect signet.
 *
 */
public class SignetDrawable extends Drawable {
    /**
     * Flag 1 turns on anti-aliasing for the rounded edges.
     */
    public final Paint paint = new Paint(1);
    public final RectF bounds = new RectF();
    public final Rect padding = new Rect();
    public int contentWidth = 0;
    public int contentHeight = 0;
    public final float radius;
    public int strokeColor = 0;
    public int strokeWidth = 1;
    public int alpha = 255;
    public ColorFilter colorFilter;

    public SignetDrawable(Context context) {
        Resources res = context.getResources();
        padding.left = res.getDimensionPixelSize(R.dimen.haf_signet_padding_left);
        padding.right = res.getDimensionPixelSize(R.dimen.haf_signet_padding_right);
        padding.top = res.getDimensionPixelSize(R.dimen.haf_signet_padding_top);
        padding.bottom = res.getDimensionPixelSize(R.dimen.haf_signet_padding_bottom);
        radius = (float) res.getDimensionPixelSize(R.dimen.haf_signet_radius);
        strokeWidth = res.getDimensionPixelSize(R.dimen.haf_signet_border_size);
    }

    /**
     * Draws the signet shape with the current drawing settings. Will be called two times if a stroke is defined.
     *
     * @param canvas The canvas to draw upon
     */
    public void drawSignet(Canvas canvas) {
        canvas.drawRoundRect(bounds, radius, radius, paint);
    }

    /**
     * Sets the size the shape must have to include the padding; Use this to set the content size the drawable shall have
     * and it will inflate it, such that the given size is indeed the content size.
     *
     * @param contentWidth  The final width without padding
     * @param contentHeight The final height without padding
     */
    public void setContentSize(int contentWidth, int contentHeight) {
        this.contentWidth = contentWidth;
        this.contentHeight = contentHeight;
    }

    @Override
    public final void draw(Canvas canvas) {
        // Draw signet's background
        paint.setStyle(Paint.Style.FILL);
        paint.setColorFilter(colorFilter);
        paint.setAlpha(alpha);

        // Bounds are reset before each pass because the stroke pass insets them.
        bounds.set(getBounds());
        drawSignet(canvas);

        // Draw border
        if (strokeColor != 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            // The colour filter applies only to the fill, so the border keeps its own colour.
            paint.setColorFilter(null);
            paint.setColor(strokeColor);
            paint.setAlpha(alpha);

            bounds.set(getBounds());
            // Inset by half the width so the stroke stays inside the bounds; integer division
            // makes a width of 3 inset by 1.
            bounds.inset(strokeWidth / 2, strokeWidth / 2 );

            drawSignet(canvas);
        }
    }

    @Override
    public final void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        this.colorFilter = colorFilter;
    }

    @Override
    public final int getAlpha() {
        return alpha;
    }

    @Override
    public final ColorFilter getColorFilter() {
        return colorFilter;
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public final int getIntrinsicHeight() {
        // Padding is added to the content size, so content 20 with 4 top and 4 bottom padding
        // gives 28.
        return padding.top + contentHeight + padding.bottom;
    }

    @Override
    public final int getIntrinsicWidth() {
        return padding.left + contentWidth + padding.right;
    }

    @Override
    public final boolean getPadding(Rect padding) {
        padding.set(this.padding);
        return true;
    }
}
