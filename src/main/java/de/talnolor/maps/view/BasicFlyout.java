package de.talnolor.maps.view;

import android.content.Context;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import de.talnolor.android.pkp.R;
import de.talnolor.maps.manager.MapFlyoutState;

/**
 * Flyout view that slides up from the bottom of the screen.
 */
public class BasicFlyout extends RelativeLayout {
    OnFlyoutStateChangedListener stateListener;
    private SlidingUpPanelLayout slidingPanel;
    private FlyoutPanelListener panelListener;
    private OnTouchListener touchListener;
    private View animationBase;

    public BasicFlyout(Context context) {
        super(context);
        setupViews();
    }

    public BasicFlyout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews();
    }

    public BasicFlyout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    /**
     * Inflates the flyout layout and connects the sliding panel to its slide listener.
     */
    private void setupViews() {
        if (slidingPanel != null && panelListener != null) {
            // When called again after removeAllViews, the listener on the old panel is
            // unregistered first, so the discarded panel no longer reports slides.
            slidingPanel.b(panelListener);
        }
        inflate(getContext(), R.layout.haf_view_flyout, this);
        slidingPanel = findViewById(R.id.view_flyout_slider);
        panelListener = new FlyoutPanelListener(this);
        slidingPanel.a(panelListener);
        View blind = findViewById(R.id.view_flyout_blank);
        // The stored listener is reapplied, so a listener set through setOnTouchListener survives
        // the rebuild in removeAllViews. On the first call it is still null.
        blind.setOnTouchListener(touchListener);
        animationBase = findViewById(R.id.view_flyout_animationbase);
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        // Rebuilding the layout right away keeps the view ids that the setters and getState look
        // up valid after a clear.
        setupViews();
    }

    /**
     * sets the given view to display in the flyouts always-visible area at its base.
     * <p>
     * the view is also used to drag the flyout.
     */
    public final void setHeaderView(View anchorView) {
        if (anchorView != null) {
            Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            // AT_MOST against the display size lets the header take its own height, bounded by the
            // screen. That measured height becomes the collapsed panel height, so measuring must
            // come before setPanelHeight.
            int widthSpec = MeasureSpec.makeMeasureSpec(size.x, MeasureSpec.AT_MOST);
            int heightSpec = MeasureSpec.makeMeasureSpec(size.y, MeasureSpec.AT_MOST);
            anchorView.measure(widthSpec, heightSpec);
            slidingPanel.setPanelHeight(anchorView.getMeasuredHeight());
            slidingPanel.setDragView(anchorView);

            anchorView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.haf_bg_neutral));
            ViewStub stub = findViewById(R.id.stub_flyout_dragview);
            // The stub is swapped in place at the same index with the same layout params. Each
            // stub can be swapped only once; a second call finds no stub and fails on the cast
            // view.
            ViewGroup parent = ((ViewGroup) stub.getParent());
            int index = parent.indexOfChild(stub);
            parent.removeView(stub);
            parent.addView(anchorView, index, stub.getLayoutParams());
        }
    }

    /**
     * sets the given view to display in the flyout content area.
     *
     * @param scrollable if true, the view is placed in the scrollable content area.
     */
    public final void setContentView(View view, boolean scrollable) {
        if (view != null) {
            // The view content and the fragment content share one area: this shows the scroller
            // and hides the fragment frame, and setContentFragment does the reverse.
            findViewById(R.id.fragment_flyout_content).setVisibility(View.GONE);
            findViewById(R.id.scroller_flyout_content).setVisibility(View.VISIBLE);
            findViewById(R.id.view_flyout_divider).setVisibility(View.VISIBLE);

            view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.haf_bg_neutral));

            ViewStub stub = findViewById(scrollable ? R.id.stub_flyout_scrollable_content : R.id.stub_flyout_content);
            ViewGroup parent = ((ViewGroup) stub.getParent());
            int index = parent.indexOfChild(stub);
            parent.removeView(stub);
            parent.addView(view, index, stub.getLayoutParams());
        }
    }

    /**
     * sets the given fragment to display in the flyout content area.
     */
    public final void setContentFragment(Fragment fragment, @NonNull FragmentManager childFragmentManager) {
        if (fragment != null) {
            findViewById(R.id.fragment_flyout_content).setVisibility(View.VISIBLE);
            findViewById(R.id.scroller_flyout_content).setVisibility(View.GONE);
            findViewById(R.id.view_flyout_divider).setVisibility(View.VISIBLE);

            FragmentManager fm = childFragmentManager;

            fm.beginTransaction()
                    .replace(R.id.fragment_flyout_content, fragment)
                    .commit();
        }
    }

    /**
     * set given view to display in the flyout footer-area.
     * if no view is given, the bottom divider is hidden.
     */
    public final void setFooterView(View view) {
        if (view != null) {
            // The footer takes over the stub id so that getContentHeight can still find it after
            // the stub is removed.
            view.setId(R.id.stub_flyout_footer);
            view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.haf_bg_neutral));
            ViewStub stub = findViewById(R.id.stub_flyout_footer);
            ViewGroup parent = ((ViewGroup) stub.getParent());
            int index = parent.indexOfChild(stub);
            parent.removeView(stub);
            parent.addView(view, index, stub.getLayoutParams());
        } else {
            View divider = findViewById(R.id.divider_bottom);
            if (divider != null) {
                divider.setVisibility(GONE);
            }
        }
    }

    public MapFlyoutState getState() {
        // Expanded and anchored both count as expanded, collapsed means only the header shows, and
        // every other panel state is treated as closed.
        switch (slidingPanel.g()) {
            case EXPANDED:
            case ANCHORED:
                return MapFlyoutState.EXPANDED;
            case COLLAPSED:
                return MapFlyoutState.OPENED;
            default:
                return MapFlyoutState.CLOSED;
        }
    }

    /**
     * The touch listener is set to the blank area of the flyout and is informed about touch events in this area.
     */
    @Override
    public void setOnTouchListener(OnTouchListener onTouchListener) {
        findViewById(R.id.view_flyout_blank).setOnTouchListener(onTouchListener);
        touchListener = onTouchListener;
    }

    /**
     * set listener to receive event when the flyout state was changed.
     */
    public void setOnFlyoutStateChangedListener(OnFlyoutStateChangedListener changedListener) {
        stateListener = changedListener;
    }

    /**
     * expands the flyout to its full height.
     */
    public void expand() {
        // Setting the state only on change avoids restarting an animation already at full height.
        if (slidingPanel.g() != com.sothree.slidinguppanel.f.EXPANDED) {
            slidingPanel.setPanelState(com.sothree.slidinguppanel.f.EXPANDED);
        }
    }

    /**
     * collapses an expanded flyout to its headerview.
     */
    public void collapse() {
        // Only a fully expanded panel is collapsed; an anchored or hidden panel stays as it is.
        if (slidingPanel.g() == com.sothree.slidinguppanel.f.EXPANDED) {
            slidingPanel.setPanelState(com.sothree.slidinguppanel.f.COLLAPSED);
        }
    }

    public int getContentHeight() {
        // Animation base plus footer. The footer lookup relies on the id kept by setFooterView or
        // the stub itself.
        return animationBase.getHeight() + findViewById(R.id.stub_flyout_footer).getHeight();
    }
}
