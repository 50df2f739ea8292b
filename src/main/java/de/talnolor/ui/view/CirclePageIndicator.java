/*
 * Draws one circle per adapter page: filled for the current page and outlined for the others,
 * sized from the display density. setViewPager registers this view as page-change listener and
 * reads the starting page; onPageSelected then updates currentPage and redraws. onMeasure and
 * onDraw both take the count from the pager's adapter, so with no pager or no adapter the count is
 * 0.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots, one for each page of a {@link ViewPager}; the dot of the current page is filled.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dot radius in pixels, 3 dp; for example 9 px at density 3.
     */
    private final float radius;
    private ViewPager viewPager;
    private int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 3 * density;
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.DKGRAY);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(density);
        strokePaint.setColor(Color.DKGRAY);
    }

    /** Follows the pages of {@code pager}; null detaches the indicator. */
    public void setViewPager(ViewPager pager) {
        // Setting the same pager again returns early, so the listener is never added twice.
        if (viewPager == pager) {
            return;
        }
        // The previous pager loses this listener, so its page changes no longer move the dot.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(this);
            currentPage = pager.getCurrentItem();
        }
        // The page count may have changed, so the size is measured again.
        requestLayout();
        invalidate();
    }

    /** Follows the pages of {@code pager}, starting with {@code initialPosition}. */
    public void setViewPager(ViewPager pager, int initialPosition) {
        setViewPager(pager);
        // Replaces the page read from the pager. It applies even when setViewPager returned early
        // for the same pager.
        currentPage = initialPosition;
        invalidate();
    }

    private int getPageCount() {
        PagerAdapter adapter = viewPager != null ? viewPager.getAdapter() : null;
        return adapter != null ? adapter.getCount() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // Room for count dots of diameter 2r, r between neighbours, and the stroke. With r = 3,
        // stroke 1 and 4 pages: 24 + 9 + 1 = 34 px plus padding.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + Math.max(0, count - 1) * radius
                + strokePaint.getStrokeWidth());
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + strokePaint.getStrokeWidth());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        // Nothing is drawn for zero or one page, while onMeasure still reserves height for one
        // dot.
        if (count <= 1) {
            return;
        }
        // Centres are 3r apart, a diameter plus an r gap. The row of centres is centred within the
        // padded width and height.
        float step = 3 * radius;
        float totalWidth = (count - 1) * step;
        float startX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - totalWidth) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            float cx = startX + i * step;
            canvas.drawCircle(cx, cy, radius, i == currentPage ? fillPaint : strokePaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only a selected page moves the dot; scrolling between pages does not.
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
