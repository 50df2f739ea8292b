/*
 * Material shape drawable that can leave out a rectangle. When a non-empty clip rectangle is set,
 * the shape is drawn everywhere except inside it.
 */
package talnolor;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import com.google.android.material.shape.MaterialShapeDrawable;

public final class ClipRectDrawable extends MaterialShapeDrawable {

    public final RectF clipRect;

    public ClipRectDrawable() {
        this(null);
    }

    public ClipRectDrawable(ShapeAppearanceModel shapeAppearanceModel) {
        // A null model is replaced by a default ShapeAppearanceModel.
        super(shapeAppearanceModel == null ? new ShapeAppearanceModel() : shapeAppearanceModel);
        Paint customPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        customPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        customPaint.setColor(0xFFFFFFFF);
        customPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        clipRect = new RectF();
    }

    @Override
    public final void drawShape(Canvas canvas) {
        // A rectangle with no width or height, as after construction, means there is no cut-out.
        if (clipRect.isEmpty()) {
            super.drawShape(canvas);
        } else {
            // Save and restore keep the clip-out from affecting later drawing on the same canvas.
            canvas.save();
            canvas.clipOutRect(clipRect);
            super.drawShape(canvas);
            canvas.restore();
        }
    }

    public final void setClipBounds(float left, float top, float right, float bottom) {
        RectF rect = clipRect;
        // Only a change to at least one edge updates the rectangle and invalidates, so repeated
        // calls with the same bounds cause no redraw.
        if (left != rect.left || top != rect.top || right != rect.right ||
                bottom != rect.bottom) {
            rect.set(left, top, right, bottom);
            invalidateSelf();
        }
    }
}
