/*
 * Applies one captured state to the nearby departures home view when run. In order, it sets the
 * progress indicator, the filter bar, and either the error message or the pager. It then clears
 * the busy state, moves the pager to its last item in right-to-left layouts, and tells the adapter
 * its data changed.
 */
package talnolor;

import android.view.View;

import de.talnolor.home.view.HomeModuleNearbyDeparturesView;
import de.talnolor.spf.R;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.ViewUtils;

public final class NearbyUpdateRunnable implements Runnable
{
  public final HomeModuleNearbyDeparturesView view;
  public final boolean showProgress;
  public final boolean showNearby;
  public final boolean hideContent;
  public final CharSequence message;

  @Override
  public void run()
  {
    if (showProgress)
    {
      ViewUtils.setVisible(view.contentView.findViewById(R.id.home_module_progress), true);
    }
    else
    {
      view.hideProgress();
    }
    View nearbyView;
    // The filter bar shows only when requested, when filtering is enabled for the class and when
    // the bar exists; in every other case it is hidden if present.
    if (showNearby && HomeModuleNearbyDeparturesView.SHOW_FILTER && (nearbyView = view.filterBar) != null)
    {
      nearbyView.setVisibility(View.VISIBLE);
    }
    else
    {
      View hiddenNearbyView = view.filterBar;
      if (hiddenNearbyView != null)
      {
        hiddenNearbyView.setVisibility(View.GONE);
      }
    }
    // True hides the error text and shows the pager; false shows the message in place of the
    // pager.
    if (hideContent)
    {
      View messageView = view.errorText;
      if (messageView != null)
      {
        messageView.setVisibility(View.GONE);
      }
      view.setPagerVisible(true);
    }
    else
    {
      View messageView = view.errorText;
      if (messageView != null)
      {
        messageView.setVisibility(View.VISIBLE);
        view.errorText.setText(message);
      }
      view.setPagerVisible(false);
    }
    view.setBusy(false);
    if (AppUtils.isRtl(view.getContext()))
    {
      // Uses the last adapter index, e.g. 4 for five items, since in right-to-left layouts the
      // list starts from that end.
      view.pager.setCurrentItem(view.departuresAdapter.getItemCount() - 1);
    }
    view.departuresAdapter.notifyDataSetChanged();
  }

  public NearbyUpdateRunnable(HomeModuleNearbyDeparturesView view, boolean showProgress, boolean showNearby, boolean hideContent, CharSequence message) {
    this.view = view;
    this.showProgress = showProgress;
    this.showNearby = showNearby;
    this.hideContent = hideContent;
    this.message = message;
  }
}
