/*
 * Map content for navigation. It puts a default map content where the layout's stub was, shows a
 * ViewPager of cards for a journey's sections, draws the journey as a route overlay and focuses
 * the map on the selected page. attachToScreen supplies the BasicMapScreen that the overlay, pager
 * and focus steps need. bindNavigation then wires in a NavigationManager once, registering a
 * NavigationMapTracker and a resume button listener. The inBackground flag, read from the app
 * lifecycle state, gates the resume button, page selection and taking the journey from the
 * manager. onShow rebuilds the pager in a posted call, and onHide pauses an active navigation the
 * same way.
 */
package de.talnolor.navigation.map;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.RelativeLayout;

import de.talnolor.android.pkp.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppLifecycleState;
import talnolor.AppSettings;
import de.talnolor.data.Connection;
import de.talnolor.data.ConnectionPart;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.request.connection.ConnectionRequest2;
import de.talnolor.maps.component.MapOverlayBuilder;
import de.talnolor.maps.layer.MapLayerConfig;
import de.talnolor.maps.layer.MapOverlay;
import de.talnolor.maps.manager.MapManager;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.maps.view.BasicMapContent;
import de.talnolor.navigation.manager.NavigationManager;
import de.talnolor.ui.view.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles the card pager and the focusing of parts on the map when using the basicMapScreen
 */
class NavigateMapContent extends BasicMapContent {

    /**
     * Default map content placed where the layout's stub was.
     */
    private BasicMapContent defaultMapContent;

    /**
     * Set by attachToScreen; bindNavigation and updateMapOverlay skip their map work while it is
     * null.
     */
    private BasicMapScreen mapScreen;
    /**
     * Created and registered by bindNavigation; attaching to and detaching from the window
     * register and unregister it again.
     */
    @Nullable
    private NavigationMapTracker mapTracker;
    private Button resumeButton;
    ViewPager pager;
    NavigationPagerAdapter pagerAdapter;
    private NavigationPageListener pageChangeListener;

    /**
     * Journey overlay currently on the map; updateMapOverlay removes it before adding the next
     * one.
     */
    private MapOverlay routeOverlay;

    @Nullable
    Connection journey;
    ConnectionRequest2 connectionRequest;
    @Nullable
    NavigationManager navigationManager;
    AppConfig dataSource;
    /**
     * True when the app lifecycle state was BACKGROUND at the last check, which happens at
     * construction and in setJourney.
     */
    boolean inBackground;

    public NavigateMapContent(Context context) {
        super(context);
        initViews();
    }

    public NavigateMapContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public NavigateMapContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * @param dataSource the data source kept by this content
     * @param navigationManager the navigation manager which will be used for navigation request and control
     */
    public void bindNavigation(AppConfig dataSource, NavigationManager navigationManager) {
        // nothing to do, already bound
        if (this.navigationManager != null)
            return;
        // The fields are set before updateResumeButton and setupPager run, because both read
        // navigationManager.
        this.navigationManager = navigationManager;
        this.dataSource = dataSource;
        resumeButton.setOnClickListener(new ResumeClickListener(this, navigationManager));
        mapTracker = new NavigationMapTracker(this, navigationManager);
        mapTracker.register();
        updateResumeButton();
        // Only in background mode does the tracker listen to the manager and the journey and
        // request get taken from it.
        if (inBackground) {
            navigationManager.addListener(mapTracker);
            journey = navigationManager.getJourney();
            connectionRequest = navigationManager.getConnectionRequest();
        }
        // Without a prior attachToScreen, the overlay and pager steps below are skipped.
        updateMapOverlay();
        if (mapScreen != null && routeOverlay != null) {
            mapScreen.showOverlay(routeOverlay);
        }
        if (mapScreen != null) {
            setupPager();
            selectPage();
            // Focuses the page of the current section, or page 0, the journey start, when there is
            // none.
            showPart(navigationManager.hasCurrentSection() ? pagerAdapter.getPosition(navigationManager.getCurrentSection()) : 0);
        }
    }

    /**
     * Shows the sections of the given journey.
     */
    public void setJourney(@NonNull Connection journey) {
        // Compared before overwriting, so the pager jumps back to page 0 only for a different
        // journey; an equal journey keeps its page.
        boolean update = !journey.equals(this.journey);
        this.journey = journey;
        // A journey set directly has no request behind it, so any earlier request is dropped.
        this.connectionRequest = null;
        updateBackgroundState();
        // Background mode is kept only while a manager is bound; otherwise the flag ends false.
        inBackground = inBackground && navigationManager != null;
        if (pagerAdapter != null) {
            pagerAdapter.setJourney(journey);
            // An empty adapter has no page 0 to move to.
            if (update && pagerAdapter.getCount() > 0) {
                pager.setCurrentItem(0, true);
            }
        }
    }

    /**
     * @return the shown journey, may be null
     */
    public Connection getJourney() {
        return journey;
    }

    public ConnectionRequest2 getConnectionRequest() {
        return connectionRequest;
    }

    private void initViews() {
        updateBackgroundState();
        // Inflated into this view before the findViewById lookups below, which need the inflated
        // children.
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_navigate_map_content, this, true);
        setupDefaultContent();
        resumeButton = (Button) findViewById(R.id.button_nav_resume);
        pager = (ViewPager) findViewById(R.id.navigation_swipe);
    }

    private void updateBackgroundState() {
        inBackground = AppSettings.getInstance().getLifecycleState() == AppLifecycleState.BACKGROUND;
    }

    /**
     * If the stub or the default content is missing, nothing is added and getContentLayout returns
     * null.
     */
    private void setupDefaultContent() {
        ViewStub defaultContentStub = (ViewStub) findViewById(R.id.stub_navigation_default_content);
        if (defaultContentStub != null) {
            defaultMapContent = BasicMapScreen.createDefaultMapContent(getContext());
            if (defaultMapContent != null) {
                Resources res = getContext().getResources();

                int paddingLeft = res.getDimensionPixelSize(R.dimen.haf_navigate_default_map_content_padding_left_additional);
                int paddingTop = res.getDimensionPixelSize(R.dimen.haf_navigate_default_map_content_padding_top_additional);
                int paddingRight = res.getDimensionPixelSize(R.dimen.haf_navigate_default_map_content_padding_right_additional);
                // The bottom inset adds the collapsed card height, the indicator height and an
                // extra; dimensions of 120, 24 and 8 px add 152 px to the existing bottom padding.
                int paddingBottom = res.getDimensionPixelSize(R.dimen.haf_navigate_card_collapsed_height_default)
                        + res.getDimensionPixelSize(R.dimen.haf_navigate_card_indicator_height)
                        + res.getDimensionPixelSize(R.dimen.haf_navigate_default_map_content_padding_bottom_additional);

                defaultMapContent.setPadding(defaultMapContent.getPaddingLeft() + paddingLeft,
                        defaultMapContent.getPaddingTop() + paddingTop,
                        defaultMapContent.getPaddingRight() + paddingRight,
                        defaultMapContent.getPaddingBottom() + paddingBottom);

                // The index is read before removeView, so the default content goes in at the
                // stub's old position with the stub's layout params.
                ViewGroup parent = (ViewGroup) defaultContentStub.getParent();
                int index = parent.indexOfChild(defaultContentStub);

                parent.removeView(defaultContentStub);
                parent.addView(defaultMapContent, index, defaultContentStub.getLayoutParams());
            }
        }
    }

    @Override
    public void attachToScreen(BasicMapScreen screen, MapManager manager, MapLayerConfig config) {
        // The default content is attached to the same screen, manager and config.
        if (defaultMapContent != null)
            defaultMapContent.attachToScreen(screen, manager, config);
        mapScreen = screen;
    }

    /**
     * Moves the pager to the current section's page, only in background mode with a bound manager
     * that is not active.
     */
    final void selectPage() {
        if (!inBackground || pagerAdapter == null || navigationManager == null || navigationManager.isActive())
            return;
        int partIndex = navigationManager.hasCurrentSection() ? pagerAdapter.getPosition(navigationManager.getCurrentSection()) : 0;
        // The listener is told to ignore the next selection only when the page really changes, so
        // this programmatic move is not handled as a normal page selection.
        if (partIndex != pager.getCurrentItem()) {
            pageChangeListener.ignoreNextPageSelection();
            pager.setCurrentItem(partIndex);
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        updateResumeButton();
        // Posted to the view's message queue, so the refresh runs later on the UI thread rather
        // than inside onShow.
        post(this::refreshIfAdded);
    }

    private void refreshIfAdded() {
        // The adapter uses the screen's child fragment manager, so nothing is rebuilt while the
        // screen is not added.
        if (!mapScreen.isAdded())
            return;
        setupPager();
        selectPage();
    }

    private void setupPager() {
        // A new adapter is made on every call, but the page listener is added only once, so
        // repeated calls do not stack listeners.
        pagerAdapter = new NavigationPagerAdapter(mapScreen.getChildFragmentManager(), navigationManager, mapScreen);
        pager.setAdapter(pagerAdapter);

        if (pageChangeListener == null) {
            pageChangeListener = new NavigationPageListener(this);
            pager.addOnPageChangeListener(pageChangeListener);
        }

        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.navigation_page_indicator);
        // The indicator is rebound to the pager at its current page because the adapter was just
        // replaced.
        indicator.setViewPager(pager, pager.getCurrentItem());
        if (journey != null)
            pagerAdapter.setJourney(journey);
    }

    @Override
    public void onHide() {
        super.onHide();
        // Posted like the refresh in onShow; the pause happens only if navigation is still active
        // when the call runs.
        post(this::pauseNavigationIfActive);
    }

    private void pauseNavigationIfActive() {
        if (navigationManager != null && navigationManager.isActive()) {
            navigationManager.pause();
        }
    }

    /**
     * Updates the resume button with the correct text.
     */
    final void updateResumeButton() {
        // The button is hidden outside background mode or when no manager is bound.
        if (!inBackground || navigationManager == null) {
            resumeButton.setVisibility(GONE);
            return;
        }
        resumeButton.setVisibility(VISIBLE);
        // Re-enabled on every update, which undoes disableResumeButton.
        resumeButton.setEnabled(true);
        // The three states are: not started shows start, running shows stop, and started but not
        // running shows resume.
        if (!navigationManager.hasStarted()) {
            resumeButton.setText(R.string.haf_navigate_start);
            resumeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.haf_ic_navigate_start, 0, 0, 0);
        } else if (navigationManager.isRunning()) {
            resumeButton.setText(R.string.haf_navigate_stop);
            resumeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.haf_ic_navigate_stop, 0, 0, 0);
        } else {
            resumeButton.setText(R.string.haf_navigate_resume);
            resumeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.haf_ic_navigate_continue, 0, 0, 0);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration needs both a screen and a tracker; unregistering on detach needs only a
        // tracker.
        if (mapScreen != null && mapTracker != null)
            mapTracker.register();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mapTracker != null)
            mapTracker.unregister();
    }

    @Override
    public RelativeLayout getContentLayout() {
        return defaultMapContent;
    }

    /**
     * The old overlay is removed before a new one is added, so at most one route overlay is on the
     * map; with a null journey, the old one is removed and none is added.
     */
    final void updateMapOverlay() {
        if (mapScreen == null)
            return;
        if (routeOverlay != null)
            mapScreen.removeOverlay(routeOverlay);
        if (journey != null)
            routeOverlay = mapScreen.addJourneyOverlay(journey);
    }

    /**
     * Focuses the map on the given page: 0 shows the start of the journey, any other value the matching section.
     *
     * @param part the page index to show
     */
    private void showPart(int part) {
        // Clears any focus point before centering or fitting.
        mapScreen.setFocusPoint((GeoPoint) null);
        // Page 0 centres at zoom 16 on the departure location, flat and facing north.
        if (part == 0) {
            if (journey != null)
                mapScreen.centerOn(new MapOverlayBuilder()
                        .setAnimated(true)
                        .setBearing(0)
                        .setTilt(0)
                        .setZoom(16)
                        .setPoints(new GeoPoint[]{journey.getDeparture().getLocation().getGeoPoint()}));
        } else if (journey != null) {
            // Page n shows part n-1, because page 0 is the start; for example, page 2 shows part
            // 1.
            ConnectionPart cp = journey.getPart(part - 1);
            List<GeoPoint> geoPoints = new ArrayList<>();
            // Uses the part's polyline when it has one, otherwise only its departure and arrival
            // stops frame the bounds.
            if (cp.getPolyline() != null)
                geoPoints.addAll(cp.getPolyline().getPoints());
            else {
                geoPoints.add(cp.getDepartureStop().getLocation().getGeoPoint());
                geoPoints.add(cp.getArrivalStop().getLocation().getGeoPoint());
            }
            mapScreen.fitBounds(new MapOverlayBuilder()
                    .setAnimated(true)
                    .setBearing(0)
                    .setTilt(0)
                    .setPoints(geoPoints.toArray(new GeoPoint[geoPoints.size()])));
        }
    }

    /**
     * Stays disabled until the next updateResumeButton call.
     */
    final void disableResumeButton() {
        resumeButton.setEnabled(false);
    }

    @Override
    public int getFlags() {
        return 0;
    }
}
