package de.talnolor.maps.flyout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * The panel at the bottom of a map screen that shows the content of one {@link FlyoutProvider} at a
 * time: a static header, the expandable content below it and a footer. It slides between
 * collapsed (header only), anchored and expanded, and is gone while closed.
 */
public class Flyout extends FrameLayout {

    /** How often the content of an open flyout is refreshed, in milliseconds. */
    public static final long REFRESH_DELAY = 30000L;

    /** The states of the flyout, from closed to fully expanded; the order counts. */
    public enum State {
        CLOSED,
        COLLAPSED,
        ANCHORED,
        EXPANDED
    }

    /** How far a provider's content may expand. */
    public enum ExpandHeight {
        REDUCED_HEIGHT
    }

    /** Told when the flyout closes. */
    public interface CloseListener {
        void onClose();
    }

    @NonNull
    public final SlidingUpPanelLayout slidingPanel;

    /** A state to apply once the running slide ends; null for none. */
    @Nullable
    public State pendingState;

    private final LinearLayout panelContent;
    private final FrameLayout headerContainer;
    private final FrameLayout contentContainer;
    private final FrameLayout footerContainer;
    private final List<CloseListener> listeners = new ArrayList<>();
    private FlyoutProvider activeProvider;
    private State state = State.CLOSED;

    public Flyout(Context context) {
        this(context, null);
    }

    public Flyout(Context context, AttributeSet attrs) {
        super(context, attrs);
        slidingPanel = new SlidingUpPanelLayout(context);
        // made in code, the panel would slide down from the top: it lies at the bottom
        slidingPanel.setGravity(Gravity.BOTTOM);
        panelContent = new LinearLayout(context);
        panelContent.setOrientation(LinearLayout.VERTICAL);
        // the panel lies over the map: it has the window's background, so the map does not show through
        TypedArray background = context.obtainStyledAttributes(new int[]{android.R.attr.colorBackground});
        panelContent.setBackgroundColor(background.getColor(0, 0));
        background.recycle();
        headerContainer = new FrameLayout(context);
        contentContainer = new FrameLayout(context);
        footerContainer = new FrameLayout(context);
        panelContent.addView(headerContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        panelContent.addView(contentContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        panelContent.addView(footerContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // the sliding panel layout takes two children: the main content (the map shows through here) and the panel
        slidingPanel.addView(new View(context), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        slidingPanel.addView(panelContent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(slidingPanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setVisibility(GONE);
    }

    /** Whether the gesture under way started above the panel (see {@link #dispatchTouchEvent}). */
    private boolean pastPanel;

    /**
     * The flyout lies over the whole map, its panel at the bottom: a gesture that starts above the panel is not the
     * flyout's; it goes on to the map below.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            pastPanel = ev.getY() < panelContent.getTop();
        }
        return !pastPanel && super.dispatchTouchEvent(ev);
    }

    /** The screen that shows this flyout, once it has registered (see {@link #registerHost}). */
    @Nullable
    public androidx.fragment.app.Fragment host;

    /** Makes {@code host} the screen that shows this flyout. */
    public void registerHost(androidx.fragment.app.Fragment host) {
        this.host = host;
    }

    public void addListener(CloseListener listener) {
        listeners.add(listener);
    }

    public State getState() {
        return state;
    }

    /** The provider whose content is shown, or null while nothing is shown. */
    @Nullable
    public FlyoutProvider getActiveProvider() {
        return activeProvider;
    }

    /**
     * Shows the content of [provider] in the given state (collapsed unless {@link State#ANCHORED}
     * or {@link State#EXPANDED}); the provider shown before is closed.
     */
    public void show(FlyoutProvider provider, State state, boolean isStartLocation) {
        if (activeProvider != null && activeProvider != provider) {
            activeProvider.onClosed(false, false);
        }
        activeProvider = provider;
        provider.flyout = this;
        updateStaticHeader(provider);
        updateExpandableContent(provider);
        updateFooter(provider);
        setVisibility(VISIBLE);
        provider.onResumed(provider);
        setState(state == State.CLOSED ? State.COLLAPSED : state);
    }

    /** Closes the flyout and its provider and, when it showed one, tells the listeners. */
    public void hide(boolean animate) {
        FlyoutProvider provider = activeProvider;
        activeProvider = null;
        pendingState = null;
        headerContainer.removeAllViews();
        contentContainer.removeAllViews();
        footerContainer.removeAllViews();
        setVisibility(GONE);
        state = State.CLOSED;
        if (provider != null) {
            provider.onClosed(true, animate);
            provider.flyout = null;
            for (CloseListener listener : new ArrayList<>(listeners)) {
                listener.onClose();
            }
        }
    }

    /** Slides an open flyout back down to its header. */
    public void collapse() {
        if (state != State.CLOSED) {
            setState(State.COLLAPSED);
        }
    }

    public void updateStaticHeader(FlyoutProvider provider) {
        setChild(headerContainer, provider.getDrawable2());
    }

    public void updateExpandableContent(FlyoutProvider provider) {
        contentContainer.removeAllViews();
        View content = provider.createView(contentContainer);
        setChild(contentContainer, content);
    }

    public void updateFooter(FlyoutProvider provider) {
        setChild(footerContainer, provider.getFooterView());
    }

    private void setState(State newState) {
        state = newState;
        switch (newState) {
            case EXPANDED:
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                if (activeProvider != null) {
                    activeProvider.onExpanded();
                }
                break;
            case ANCHORED:
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
                break;
            default:
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                if (activeProvider != null) {
                    activeProvider.onCollapsed();
                }
                break;
        }
    }

    private static void setChild(ViewGroup container, @Nullable View child) {
        container.removeAllViews();
        if (child != null) {
            if (child.getParent() instanceof ViewGroup) {
                ((ViewGroup) child.getParent()).removeView(child);
            }
            container.addView(child);
        }
    }
}
