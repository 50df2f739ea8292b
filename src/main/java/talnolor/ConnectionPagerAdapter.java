/*
 * Pager adapter whose pages are favorite-connection fragments for favorites near a position.
 * updateNearbyItems either rebuilds the whole page list, when the shared callback registry reports
 * running, or asks each existing page to reload its connection. The pager takes its fragments
 * straight from that list. measureItemHeight inflates the same page layout off-screen to compute a
 * page's height at a given width.
 */
package talnolor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import de.talnolor.android.R;
import de.talnolor.data.history.HistoryUtils;
import de.talnolor.data.history.NearbyFavoriteItem;
import de.talnolor.positioning.GeoPositioning;
import de.talnolor.ui.view.ConnectionOverviewHeaderView;
import de.talnolor.ui.view.ConnectionView;
import de.talnolor.utils.AppUtils;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Vector;

public final class ConnectionPagerAdapter extends FragmentStateAdapter {
    public final Listener listener;

    public final Navigation provider;

    /**
     * Replaced wholesale by updateNearbyItems; createFragment and getItemCount read it by index.
     */
    public AbstractList pages = new ArrayList();

    public final boolean rtl;

    /**
     * One registry is shared with every page fragment, and its running state decides between
     * rebuilding and reloading.
     */
    public final CallbackRegistry callbackRegistry = new CallbackRegistry();

    /**
     * Told when the user asks a page for the overview of its connections.
     */
    public interface Listener {
        void navigateToConnectionOverview();
    }

    public ConnectionPagerAdapter(Navigation navigation, HomeFragment fragment, Listener actionListener) {
        super(fragment);
        this.listener = actionListener;
        this.provider = navigation;
        this.rtl = AppUtils.isRtl(fragment.requireContext());
    }

    @SuppressLint({"NotifyDataSetChanged"})
    public final synchronized boolean updateNearbyItems(GeoPositioning geoPositioning, boolean needsRefresh) {
        boolean running = callbackRegistry.getRunning();
        if (running) {
            this.pages = new Vector();

            for (NearbyFavoriteItem data : HistoryUtils.getNearbyFavorites(geoPositioning, 3000, 10)) {
                ConnectionRequest request = (ConnectionRequest) data.getData();
                // Each page gets a new request built only from the stored request's start and
                // target; the third argument is passed as null.
                ConnectionRequest copyRequest = new ConnectionRequest(request.start, request.target, null);

                FavoriteConnectionPageFragment fragment = new FavoriteConnectionPageFragment(provider, copyRequest, listener, callbackRegistry, needsRefresh);

                // In right-to-left layouts each favorite is inserted at the front, which reverses
                // the order: favorites A, B, C become pages C, B, A.
                if (rtl) {
                    this.pages.add(0, fragment);
                } else {
                    this.pages.add(fragment);
                }
            }

            // A whole-set notification is used because the list is a new object whose length may
            // differ.
            notifyDataSetChanged();
        } else {
            // Existing page fragments are kept and only told to load again; null entries are
            // skipped.
            for (Object item : this.pages) {
                FavoriteConnectionPageFragment page = (FavoriteConnectionPageFragment) item;
                if (page != null) {
                    page.loadConnection();
                }
            }
        }
        return this.pages.size() > 0;
    }

    @Override
    public final Fragment createFragment(int position) {
        // Returns the stored instance rather than a new fragment, so each position maps to the
        // fragment built in updateNearbyItems.
        return (Fragment) this.pages.get(position);
    }

    @Override
    public final int getItemCount() {
        return this.pages.size();
    }

    public static int measureItemHeight(final int width, final Context context) {
        LinearLayout pageFragment = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.haf_fragment_favorite_connection_page, null);
        ConnectionOverviewHeaderView connectionHeader = pageFragment.findViewById(de.talnolor.spf.R.id.favorite_connection_header);
        int headerHeight = 0;

        if (connectionHeader != null) {
            // The header is measured with no width or height limit, so its natural height is used.
            connectionHeader.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            headerHeight = connectionHeader.getMeasuredHeight();
        }

        // getDimension returns a float, and the sum is truncated: a 1.5 divider plus a 120 header
        // gives 121.
        int totalHeight = (int) (context.getResources().getDimension(de.talnolor.spf.R.dimen.haf_divider_height_normal) + headerHeight);

        ConnectionView connectionContent = pageFragment.findViewById(de.talnolor.spf.R.id.favorite_connection_content);
        if (connectionContent != null) {
            connectionContent.setVisibility(View.VISIBLE);
            connectionContent.setTravelInfosFixLinesCount(2);
            connectionContent.setWalkInfoVisible(false);
            connectionContent.setLayoutDirection(connectionContent.getLayoutDirection());

            // The content is measured at the exact given width with unbounded height, after fixing
            // two travel-info lines and hiding walk info.
            connectionContent.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += connectionContent.getMeasuredHeight();
        }

        return totalHeight;
    }
}
