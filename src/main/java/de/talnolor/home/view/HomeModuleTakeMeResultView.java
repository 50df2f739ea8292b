/*
 * Home-screen pager of take-me-there results whose origin follows the device location. init must
 * run first: it stores the app context, creates the location provider and builds the pager. The
 * constructors do none of this, so refresh and updateResults do nothing until then. Location
 * results trigger an address lookup for the origin label when the position moved far enough or a
 * refresh is forced. Location results, location loss and page changes all pass the current
 * position to the adapter as the origin for the visible page.
 */
package de.talnolor.home.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.talnolor.android.pkp.R;
import de.talnolor.app.AppContext;
import talnolor.AppSettings;
import de.talnolor.data.Station;
import de.talnolor.home.adapter.ResultsPagerAdapter;
import de.talnolor.location.LocationData;
import de.talnolor.location.provider.LocationProvider;
import de.talnolor.ui.takemethere.view.TakeMeThereResultView;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.GeoUtils;
import de.talnolor.data.TimeOfDay;

public class HomeModuleTakeMeResultView extends HomeModulePagerView implements ViewPager.OnPageChangeListener,
        OnSelectionChangedListener, ResumeListener, RefreshListener
{
    private ResultsPagerAdapter resultsAdapter;
    /**
     * Read once from settings when the class loads. With the default 0, every non-negative
     * distance passes the movement check, so each found location triggers a lookup.
     */
    private static int locationRefreshDeviation =
            AppSettings.getInstance().getInt("HOME_MODUL_TAKEMETHERE_REUSLT_LOCATION_REFRESH_DEVIATION", 0);
    private AppContext application;
    TextView originText;
    private LocationProvider locationProvider;
    private LocationData location;

    public HomeModuleTakeMeResultView(Context context)
    {
        super(context);
    }

    public HomeModuleTakeMeResultView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public HomeModuleTakeMeResultView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    private void initViews()
    {
        initPager(R.layout.haf_view_home_module_takeme_results, R.id.home_module_takeme_result_pager,
                R.id.home_module_takeme_result_indicator);
        originText = (TextView) findViewById(R.id.home_module_takeme_result_origin);
        resultsAdapter = new ResultsPagerAdapter(application);
        resultsAdapter.refresh();
        setPagerAdapter(resultsAdapter);
        setIndicatorVisible(true);
        pager.addOnPageChangeListener(this);
        // In right-to-left layouts the pager starts on its last page instead of its first.
        if (AppUtils.isRtl(getContext()))
        {
            if (pager != null && resultsAdapter != null)
            {
                pager.setCurrentItem(resultsAdapter.getCount() - 1);
            }
        }
        View content = findViewById(R.id.home_module_takeme_result_content);
        ViewGroup.LayoutParams params = content.getLayoutParams();
        // A throwaway result view is measured with unspecified specs, and the content area's
        // height is fixed to that view's natural height.
        TakeMeThereResultView takeMeThereResultView = new TakeMeThereResultView(getContext());
        takeMeThereResultView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        takeMeThereResultView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        params.height = takeMeThereResultView.getMeasuredHeight();
        content.setLayoutParams(params);
    }

    public void init(AppContext application)
    {
        this.application = application;
        locationProvider = new LocationProvider(application.getContext());
        initViews();
    }

    @Override
    public void refresh()
    {
        if (resultsAdapter != null)
        {
            resultsAdapter.refresh();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }

    @Override
    public void onLocationResult(LocationData location, OnVisibilityChangedListener status, boolean force)
    {
        if (status == OnVisibilityChangedListener.FOUND)
        {
            // Distance is measured from the previous fix, not from the last lookup. With a
            // deviation of 500, five successive moves of 120 each never trigger a lookup unless
            // force is set.
            boolean deviationChanged = this.location == null
                    || GeoUtils.distance(this.location.getCoordinate(), location.getCoordinate()) >= locationRefreshDeviation;
            // Stored before the lookup so that updateResults uses the newest fix.
            this.location = location;
            if (force || deviationChanged)
            {
                lastUpdateTime = new TimeOfDay();
                locationProvider.lookupLocation(
                        location.getCoordinate(),
                        98, new LocationCallback(this, originText)
                );
            }
            // Runs on every found location, whether or not a lookup was started.
            updateResults(force);
        } else
        {
            // When no location was found, a retry is posted to this view's message queue.
            post(new RetryRunnable(this));
        }
    }

    @Override
    public void onLocationLost()
    {
        // this.location is not cleared here, so the last known fix stays the origin.
        updateResults(false);
    }

    @Override
    public void onPageSelected(int position)
    {
        notifyInteraction();
        updateResults(false);
    }

    private void updateResults(boolean forceRefresh)
    {
        if (resultsAdapter != null && pager != null)
        {
            // The origin goes to the visible page only. It is a Station with an empty name built
            // from the fix's x and y, or null when no fix exists yet.
            int position = pager.getCurrentItem();
            Station origin;
            if (this.location != null)
            {
                origin = new Station("", this.location.getX(), this.location.getY());
            } else
            {
                origin = null;
            }
            resultsAdapter.setOrigin(position, origin, forceRefresh);
        }
    }
}
