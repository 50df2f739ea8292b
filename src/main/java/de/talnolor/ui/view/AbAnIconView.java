/*
 * Draws a start icon centred at one quarter of the view's height and a destination icon at three
 * quarters, with a filled vertical connector bar between them when the gap allows. The constructor
 * resolves the icon, colour and width resources from XML attributes or defaults, turns the icons
 * into bitmaps and prepares the connector paint. onMeasure sizes the view from the start icon's
 * dimensions, the connector padding and the connector width. onDraw recomputes every position from
 * the current size on each pass and stores it in the public fields before drawing.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import de.talnolor.common.R;
import de.talnolor.utils.GraphicUtils;

import androidx.core.content.ContextCompat;

public class AbAnIconView extends View {
    public int startIconRes;
    public int destIconRes;
    public int connectorColorRes;
    public int connectorWidth;
    public Rect connectorRect;
    public Bitmap startIcon;
    public int startIconX;
    public int startIconY;

    public Bitmap destIcon;
    public int destIconY;
    public int connectorPadding;
    public Paint connectorPaint;
    public boolean showConnector;

    public AbAnIconView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Attributes are read by index into the R.styleable.AbAnIconView array, so indices 0 to 3
        // must match the order of that array.
        TypedArray styledAttributes = getContext().getTheme().obtainStyledAttributes(attributeSet, R.styleable.AbAnIconView, 0, 0);
        try {
            startIconRes = styledAttributes.getResourceId(2, de.talnolor.android.R.drawable.haf_ic_loc_start);
            destIconRes = styledAttributes.getResourceId(3, de.talnolor.android.R.drawable.haf_ic_loc_dest);
            connectorColorRes = styledAttributes.getResourceId(0, de.talnolor.spf.R.color.haf_aban_connector_color);
            connectorWidth = styledAttributes.getDimensionPixelSize(1, (int) getResources().getDimension(de.talnolor.spf.R.dimen.haf_aban_connector_width));
        } finally {
            // In finally so the TypedArray is handed back even if a read throws.
            styledAttributes.recycle();
        }

        connectorRect = new Rect();
        Resources resources = getContext().getResources();
        startIcon = GraphicUtils.toBitmapOrNull(ContextCompat.getDrawable(getContext(), startIconRes));
        destIcon = GraphicUtils.toBitmapOrNull(ContextCompat.getDrawable(getContext(), destIconRes));
        connectorPadding = resources.getDimensionPixelSize(de.talnolor.spf.R.dimen.haf_aban_connector_padding_vertical);
        connectorPaint = new Paint();
        connectorPaint.setColor(ContextCompat.getColor(getContext(), connectorColorRes));
    }

    @Override
    public final int getSuggestedMinimumHeight() {
        // Room for two icons plus the padding above and below the connector; for example, a 40 px
        // icon with 8 px padding gives 96 px.
        return Math.max(startIcon.getHeight() * 2 + 2 * connectorPadding, super.getSuggestedMinimumHeight());
    }

    @Override
    public final int getSuggestedMinimumWidth() {
        return Math.max(Math.max(startIcon.getWidth(), connectorWidth), super.getSuggestedMinimumWidth());
    }

    @Override
    public final void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        int drawPositionHorizontalCenter = width / 2;
        int drawPositionOneQuarter = height / 4;
        int startIconWidth = startIcon.getWidth();
        int startIconHeight = startIcon.getHeight();
        startIconX = drawPositionHorizontalCenter - (startIconWidth / 2);
        // Example: height 200 and icon height 40 give a quarter of 50 and startIconY 30; the
        // three-quarter mark 150 then gives destIconY 130.
        startIconY = drawPositionOneQuarter - (startIconHeight / 2);

        int drawPositionThreeQuarter = drawPositionOneQuarter * 3;
        destIconY = drawPositionThreeQuarter - (startIconHeight / 2);

        int connectorStartX = drawPositionHorizontalCenter - (connectorWidth / 2);
        // Continuing the example with 8 px padding, the connector spans from 78 to 122.
        int connectorStartY = startIconY + startIconHeight + connectorPadding;
        int connectorEndX = connectorStartX + connectorWidth;
        int connectorEndY = destIconY - connectorPadding;
        connectorRect.set(connectorStartX, connectorStartY, connectorEndX, connectorEndY);

        // The bar is drawn only when it has a positive width and stretches more than 5 px
        // vertically; the example's 44 px span qualifies.
        showConnector = connectorWidth > 0 && connectorEndY - connectorStartY > 5;
        super.onDraw(canvas);

        // The connector is painted before the icons, so the icons cover its ends.
        if (showConnector) {
            canvas.drawRect(connectorRect, connectorPaint);
        }

        canvas.drawBitmap(startIcon, startIconX, startIconY, null);
        // The destination icon reuses startIconX, so both icons share a left edge.
        canvas.drawBitmap(destIcon, startIconX, destIconY, null);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int suggestedMinimumWidth = getSuggestedMinimumWidth();
        int suggestedMinimumHeight = getSuggestedMinimumHeight();
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        int mode2 = MeasureSpec.getMode(heightMeasureSpec);
        int size2 = MeasureSpec.getSize(heightMeasureSpec);
        // UNSPECIFIED keeps the suggested minimum.
        if (mode != MeasureSpec.AT_MOST) {
            if (mode == MeasureSpec.EXACTLY) {
                suggestedMinimumWidth = size;
            }
        } else {
            // AT_MOST caps the minimum: with a suggested 96 and a limit of 80, the result is 80;
            // EXACTLY takes the given size outright.
            suggestedMinimumWidth = Math.min(suggestedMinimumWidth, size);
        }
        if (mode2 != MeasureSpec.AT_MOST) {
            if (mode2 == MeasureSpec.EXACTLY) {
                suggestedMinimumHeight = size2;
            }
        } else {
            suggestedMinimumHeight = Math.min(suggestedMinimumHeight, size2);
        }
        setMeasuredDimension(suggestedMinimumWidth, suggestedMinimumHeight);
    }
}
