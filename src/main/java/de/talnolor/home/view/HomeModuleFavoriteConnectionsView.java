/*
 * Shows favorite connections near the current position in a pager. The constructor sets up the
 * pager layout and finds the content container and the error text. onAttachedToWindow builds the
 * adapter from the dataSource and favoritesLoader fields. Position callbacks then ask the adapter
 * for nearby items and switch between the pager and the error text. The last position is kept so
 * that setBusy can reload items for it. onPositionChanged, setBusy and showStatusMessage all use
 * pagerAdapter, so they expect the view to have been attached first.
 */
package de.talnolor.home.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.positioning.GeoPositioning;
import de.talnolor.utils.AppUtils;

import androidx.fragment.app.FragmentActivity;
import talnolor.ConnectionPagerAdapter;
import talnolor.HomeFragment;
import talnolor.MultiCallback;
import talnolor.Navigation;
/**
 * The module shows the favorite connections for the current position in a pager
 */

public class HomeModuleFavoriteConnectionsView extends HomeModulePagerView implements PositioningCallback {
    public HomeFragment favoritesLoader;
    public Navigation dataSource;
    public ConnectionPagerAdapter pagerAdapter;
    public FrameLayout contentContainer;
    public TextView errorText;
    public GeoPositioning position;

    public HomeModuleFavoriteConnectionsView(FragmentActivity actFragment) {
        super(actFragment, 0);
        setupPager(R.layout.haf_view_home_module_favorite_connections, de.talnolor.spf.R.id.home_module_favorite_connections_pager, de.talnolor.spf.R.id.home_module_favorite_connections_page_indicator);
        contentContainer = findViewById(de.talnolor.spf.R.id.home_module_favorite_connections_content);
        errorText = findViewById(de.talnolor.spf.R.id.home_module_error_text);
    }

    @Override
    public final void onPositionChanged(GeoPositioning geo, PositioningCallback.PositioningResult status, boolean landmarks) {
        // Stored for every status, including failures, so a later setBusy(false) reloads with the
        // last reported position.
        this.position = geo;
        if (status == PositioningCallback.PositioningResult.FOUND) {
            // When results exist, the message stays empty; showStatusMessage then hides the error
            // text regardless of the text.
            final boolean resultsAvailable = pagerAdapter.updateNearbyItems(geo, false);
            String errorMessage = "";
            if (!resultsAvailable) {
                errorMessage = getContext().getString(de.talnolor.spf.R.string.haf_favorite_connections_no);
            }
            showStatusMessage(errorMessage, resultsAvailable);
        } else {
            // A non-found status whose ordinal is 1 shows the GPS-off hint. Every other non-found
            // status shows the not-found message.
            final int errorStringId = status.ordinal() == 1 ? de.talnolor.spf.R.string.haf_gps_off_hint : de.talnolor.spf.R.string.haf_gps_not_found;
            showStatusMessage(getContext().getResources().getString(errorStringId), false);
        }
    }

    @Override
    public final void setBusy(boolean loading) {
        // The registry runs only while not loading. When loading ends, items are reloaded for the
        // stored position with the second argument true.
        pagerAdapter.callbackRegistry.setRunning(!loading);
        if (!loading) {
            pagerAdapter.updateNearbyItems(position, true);
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new adapter is created on each attach and replaces the earlier one. The MultiCallback
        // ties the adapter's callbacks back to this view.
        pagerAdapter = new ConnectionPagerAdapter(dataSource, favoritesLoader, new MultiCallback(8, this));
        setPagerAdapter(pagerAdapter);
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Acts only on the first layout with a non-zero width. For example, a change from 0 to
        // 1080 pixels sizes the container height once, using a width of 1080.
        if (contentContainer != null && width != 0 && oldWidth == 0) {
            final ViewGroup.LayoutParams layoutParams = contentContainer.getLayoutParams();
            layoutParams.height = ConnectionPagerAdapter.measureItemHeight(width, getContext());
            contentContainer.setLayoutParams(layoutParams);
        }
    }

    /**
     * With content, hides the error text and shows the pager. Without content, shows the text in
     * the error view (if the layout has one) and hides the pager.
     */
    public final void showStatusMessage(String text, boolean hasContent) {
        if (hasContent) {
            if (errorText != null) errorText.setVisibility(View.GONE);
            setPagerVisible(true);
        } else {
            if (errorText != null) {
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(text);
            }
            setPagerVisible(false);
        }
        resetPage(false);
        // In right-to-left layouts the pager moves to the last page, for example index 2 when
        // there are three items.
        if (AppUtils.isRtl(getContext())) {
            pager.setCurrentItem(pagerAdapter.getItemCount() - 1);
        }
    }
}
