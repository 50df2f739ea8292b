/*
 * A ViewPager whose swiping and page changes can be switched off through setPagingEnabled. While
 * disabled, touches are swallowed and both setCurrentItem overloads do nothing, but the
 * IgnoreDisabled setters still change the page.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class DisableableViewPager extends ViewPager {

    public boolean pagingEnabled = true;

    public DisableableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        // While disabled the pager never intercepts, so touches reach the child views.
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes the event so the pager does not scroll while disabled.
        if (!pagingEnabled)
            return true;
        return super.onTouchEvent(event);
    }

    @Override
    public void setCurrentItem(int item) {
        // Ignored without notice while paging is disabled.
        if (pagingEnabled)
            super.setCurrentItem(item);
    }

    public void setCurrentItemIgnoreDisabled(int item) {
        super.setCurrentItem(item);
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }

    public void setCurrentItemIgnoreDisabled(int item, boolean s) {
        super.setCurrentItem(item, s);
    }

    @Override
    public void setCurrentItem(int item, boolean s) {
        if (pagingEnabled)
            super.setCurrentItem(item, s);
    }
}
