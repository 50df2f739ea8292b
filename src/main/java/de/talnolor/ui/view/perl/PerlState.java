/*
 * Holds the sizes, colors, styles and progress values that PerlView reads while drawing, plus the
 * drawing helpers it calls. The constructor reads two stopover flags and a color mode from
 * MainConfig, then derives radii and spacings from dimension resources. Paints are cached per
 * color, and each one may carry a two-color vertical shader whose split row is gradientOffset.
 */
package de.talnolor.ui.view.perl;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.SparseArray;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.TalnolorDataTypes;

import talnolor.MarkerAnchor;
import talnolor.AppConfig;

public final class PerlState {

    public int width;
    public int height;
    public int centerX;
    public int centerY;

    public int defaultColor;
    public int replacementColor;
    /**
     * True unless PERL_MODE is exactly "MULTICOLOR": both "SINGLECOLOR" and any other value map to
     * mode 1. When true, the view's color setters replace every color with defaultColor.
     */
    public final boolean singleColor;

    public int lowerLineColor;
    public int upperLineColor;
    public int markerColor;

    public TalnolorDataTypes.LineStyle upperLineStyle = TalnolorDataTypes.LineStyle.NONE;
    public TalnolorDataTypes.LineStyle lowerLineStyle = TalnolorDataTypes.LineStyle.NONE;
    public PerlView.MarkerStyle markerStyle = PerlView.MarkerStyle.NONE;

    public int minProgress = 0;
    public int maxProgress = 100;
    public int centerProgress = 50;
    public int progress = 0;
    public int screenTop;

    public int lineWidth;
    public int halfLineWidth;

    public int strokeWidth;
    public int halfStrokeWidth;

    public int minorStopSize;
    public int minorStopRadius;
    public int majorStopSize;
    public int majorStopRadius;
    public int majorHalfStroke;

    public int walkDotRadius;
    public int walkDotSpacing;

    public int disruptedGapHalf;

    public boolean showStopoverCircles;
    public boolean fillStopoverCircles;

    public final Context context;
    public MarkerAnchor markerLayout;

    /**
     * One Paint per color value, shared by every part drawn in that color, so any style change
     * made to a cached paint must be undone after use.
     */
    public SparseArray<Paint> paintCache = new SparseArray<>();
    public final Rect bounds = new Rect();

    /**
     * Split row of the gradient shader in view pixels: -1 means stale and recomputed on the next
     * draw, 0 means no shader, and a positive value paints rows above it with replacementColor.
     */
    public int gradientOffset = -1;

    public PerlState(Context context, MarkerAnchor.Default markerHelper) {
        this.context = context;

        markerLayout = markerHelper;

      showStopoverCircles = MainConfig.instance.getBoolean("PERL_STOPOVER_CIRCLES", true);
      fillStopoverCircles = MainConfig.instance.getBoolean("PERL_FILL_STOPOVER_CIRCLES", true);

      AppConfig settings = MainConfig.instance;
      int colorMode1 = 1;
      int colorMode2;
      if ("SINGLECOLOR".equals(settings.getString("PERL_MODE"))) {
        colorMode2 = 1;
      } else if ("MULTICOLOR".equals(settings.getString("PERL_MODE"))) {
        colorMode2 = 2;
      } else {
        colorMode2 = colorMode1;
      }
      singleColor = colorMode2 == colorMode1;

        Resources resources = context.getResources();

        lineWidth = resources.getDimensionPixelSize(R.dimen.haf_perl_line_width);
        halfLineWidth = lineWidth / 2;

        minorStopSize = resources.getDimensionPixelSize(R.dimen.haf_perl_minor_stop_size);

        minorStopRadius = minorStopSize / 2;
        strokeWidth = halfLineWidth;
        halfStrokeWidth = strokeWidth / 2;

        // Outlined circles shrink so that the stroke stays inside the stop size
        if (showStopoverCircles && !fillStopoverCircles) {
            // Example: size 12 and stroke 4 give radius 4, so the stroke, centered on the radius,
            // reaches out to 6, which is half the stop size.
            minorStopRadius = (minorStopSize - strokeWidth) / 2;
        }

        majorStopSize = resources.getDimensionPixelSize(R.dimen.haf_perl_major_stop_size);
        majorStopRadius = majorStopSize / 2;
        majorHalfStroke = halfLineWidth / 2;

        int walkDotSize = resources.getDimensionPixelSize(R.dimen.haf_perl_walk_dot_size);
        walkDotRadius = walkDotSize / 2;
        walkDotSpacing = resources.getDimensionPixelSize(R.dimen.haf_perl_walk_dot_distance) + walkDotSize;

        // Marker style is still NONE here, so this radius is 0 until setMarkerStyle or an attached
        // reference view recomputes it.
        markerLayout.markerRadius = getMarkerSize() / 2;
        markerLayout.markerY = markerLayout.computeMarkerY();

        disruptedGapHalf = resources.getDimensionPixelSize(R.dimen.haf_perl_line_disrupted_gap) / 2;
    }

    public final void drawDottedLine(Canvas canvas, int top, int bottom, Paint paint) {
        // Align the dots to the view's position on screen so they line up across adjacent views
        float startY = top - (screenTop + top) % walkDotSpacing + walkDotRadius;

        // Dots land where the absolute offset equals walkDotRadius modulo walkDotSpacing. Example:
        // spacing 20, radius 4, screenTop 0, top 10 gives startY 4, whose dot ends at 8 above top,
        // so it moves to 24.
        if (startY + walkDotRadius < top) {
            startY += walkDotSpacing;
        }

        // A dot is drawn while its top edge is above bottom, so the last one may extend past
        // bottom by less than one diameter.
        for (float offset = startY; offset - walkDotRadius < bottom; offset += walkDotSpacing) {
            canvas.drawCircle(centerX, offset, walkDotRadius, paint);
        }
    }

    public final Paint getPaint(int color) {
        Paint paint = paintCache.get(color);
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(color);

            // A new paint gets the current split at once when one exists; otherwise onDraw applies
            // it later to all cached paints.
            boolean showGradient = gradientOffset >= 0;
            if (showGradient) {
                applyGradient(paint);
            }
            paintCache.put(color, paint);
        }
        return paint;
    }

    public final int getMarkerSize() {
        switch (markerStyle) {
            case GAP:
                return disruptedGapHalf * 2;
            case BIG:
                return majorStopRadius * 2;
            case SMALL:
                return showStopoverCircles ? minorStopRadius * 2 : lineWidth;
        }
        return 0;
    }

    public final void applyGradient(Paint paint) {
        // The gradient spans one pixel row with CLAMP, giving a hard edge: replacementColor above
        // gradientOffset, the paint's own color below. Zero removes the shader, leaving the plain
        // color.
        if (gradientOffset > 0) {
            int shaderY = gradientOffset;
            LinearGradient gradient = new LinearGradient(0, shaderY, 0, shaderY + 1, replacementColor, paint.getColor(), Shader.TileMode.CLAMP);
            paint.setShader(gradient);
        } else {
            paint.setShader(null);
        }
    }
}
