/*
 * Builds a map flyout for one location, with a header holding a location view and progress
 * indicator, and a footer of action buttons. Every footer button routes its clicks to one shared
 * click listener. The constructor inflates both views and sets the location. onShow creates a
 * fresh view model, asks for the last known position to update the view, and picks the visible
 * footer buttons from the flags bitmask and configuration. onHide cancels any request the click
 * listener still has pending; the flyout has no content view or fragment, and hasContent reports
 * false.
 */
package talnolor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import de.talnolor.android.map.R;
import de.talnolor.app.MainConfig;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Location;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.maps.component.MapComponent;
import de.talnolor.ui.view.LocationView;
import de.talnolor.utils.SimpleCurrentPositionResolver;
import de.talnolor.utils.ViewUtils;
import androidx.fragment.app.FragmentActivity;

/**
 * This class extends the {@link BaseFlyout} to represent a flyout for a specific location.
 * It can be used to show different views depending on the given location.
 *
 */
public final class LocationFlyout extends LocationFlyoutProvider
{
  public final MapFlyoutClickListener clickListener;
  public View headerView;

  public LocationView locationView;

  public View footerView;

  public LocationFlyoutViewModel flyoutViewModel;

  /**
   * Bitmask of allowed actions: bit 1 allows the start button, bit 2 the destination button and
   * bit 4 the station board button; e.g. 5 allows start and station board, subject to the other
   * checks in onShow.
   */
  public final int flags;

  /**
   * Creates the flyout with the necessary information
   */
  public LocationFlyout(FragmentActivity mainActivity, FragmentPagerState fragmentPagerState, Location location,
                        MapViewModel mapViewModel, MapComponent mapComponent, int flags)
  {
    super(mainActivity, location, mapViewModel);
    // Shared by every footer button that is shown; its pending request is what onHide cancels.
    this.clickListener = new MapFlyoutClickListener(mainActivity, fragmentPagerState, mapComponent, mapViewModel, null, location);
    this.flags = flags;

    headerView = LayoutInflater.from(getContext()).inflate(R.layout.haf_simple_location_flyout_header, null, false);
    locationView = headerView.findViewById(R.id.view_map_flyout_simple_header);
    setProgressView(headerView.findViewById(R.id.progress_location_loading));

    footerView = View.inflate(getContext(), R.layout.haf_flyout_mobilitymap_location_footer, null);

    updateLocation(location);
  }

  @Override
  public TalnolorDataTypes.FlyoutType getFlyoutType()
  {
    return TalnolorDataTypes.FlyoutType.LOCATION;
  }

  @Override
  public View getFooterView()
  {
    return footerView;
  }

  @Override
  public View getHeaderView()
  {
    return headerView;
  }

  @Override
  public String getTitle()
  {
    return getLocation().getTypeAsNameString();
  }


  @Override
  public boolean hasContent()
  {
    return false;
  }

  @Override
  public void onHide(boolean animated, boolean longTap)
  {
    super.onHide(animated, longTap);

    // A null pendingRequest means nothing is outstanding, so there is nothing to cancel.
    if (clickListener.pendingRequest != null)
      clickListener.pendingRequest.cancel();
  }

  @Override
  public void onShow(LifecycleOwner owner)
  {
    // A new view model is built on every show and given to the location view before the position
    // lookup, which receives both.
    flyoutViewModel = new LocationFlyoutViewModel(getContext(), getLocation());
    locationView.setViewModel(flyoutViewModel);

    new SimpleCurrentPositionResolver(getContext()).getLastPosition(new LastPositionUpdater(flyoutViewModel, locationView));

    boolean preventTripSearch = MainConfig.instance.isPreventTripSearchCall();
    boolean departureEnabled = (flags & 1) == 1 && !preventTripSearch && getLocation().isMapSelectable();
    boolean arrivalEnabled = (flags & 2) == 2 && !preventTripSearch && getLocation().isMapSelectable();
    // Reachability ignores the flags; it needs a reachability entry in the map configuration, read
    // through getValue twice, and a map-selectable location.
    boolean reachabilityEnabled = getViewModel().getMapConfiguration().getValue() != null && getViewModel().getMapConfiguration().getValue().getReachability() != null && getLocation().isMapSelectable();
    boolean deactivateStationboard = MainConfig.instance.getBoolean("PREVENT_STATIONTABLE_CALL", false);
    // Needs bit 4, PREVENT_STATIONTABLE_CALL off, and either location type 1 or multi-station
    // tables enabled; e.g. flags 4 with type 2 shows it only when multi-station tables are on.
    boolean stationboardEnabled = (flags & 4) == 4 && !deactivateStationboard && (getLocation().getType() == 1 || MainConfig.instance.isMultiStationTableEnabled()) && getLocation().isMapSelectable();

    // Accumulated with |=, which does not short-circuit, so every button is still updated; the
    // footer shows if at least one ends up visible.
    boolean footerVisible = false;
    footerVisible |= setButtonVisible(R.id.button_map_flyout_mobilitymap_stboard, stationboardEnabled);
    footerVisible |= setButtonVisible(R.id.button_map_flyout_mobilitymap_as_destination, arrivalEnabled);
    footerVisible |= setButtonVisible(R.id.button_map_flyout_mobilitymap_as_start, departureEnabled);
    footerVisible |= setButtonVisible(R.id.button_map_flyout_mobilitymap_reachability, reachabilityEnabled);

    // The live map filter button is hidden in this flyout whatever the flags say.
    ViewUtils.setVisible(footerView.findViewById(R.id.button_map_flyout_mobilitymap_livemap_filter), false);

    footerView.setVisibility(footerVisible ? View.VISIBLE : View.GONE);
  }

  /**
   * Shows or hides one footer button, attaching the shared click listener only when showing it,
   * and returns whether it is visible afterwards; a button not found in the footer counts as not
   * visible.
   */
  public boolean setButtonVisible(int res, boolean visible)
  {
    final View button = footerView.findViewById(res);
    if (button == null)
    {
      return false;
    }

    if (visible)
    {
      button.setOnClickListener(clickListener);
    }

    ViewUtils.setVisible(button, visible);

    // Returns the view's actual visibility rather than the requested flag, so the footer decision
    // follows what the button really shows.
    return button.getVisibility() == View.VISIBLE;
  }

  @Override
  public View getContentView(ViewGroup parent)
  {
    return null;
  }

  @Override
  public Fragment getFragment()
  {
    return null;
  }
}
