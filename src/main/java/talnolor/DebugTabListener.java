package talnolor;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import de.talnolor.app.debug.DebugInfoActivity;

/**
 * A tab listener which switches the pages of the {@link DebugInfoActivity}'s pager when a tab is selected.
 */
public final class DebugTabListener implements TabLayout.OnTabSelectedListener
{
  public final DebugInfoActivity activity;

  /**
   * Constructs a listener which controls the {@link #activity}s pager.
   *
   * @param activity the activity with the pager to control
   */
  public DebugTabListener(final DebugInfoActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onTabSelected(TabLayout.Tab tab)
  {
    // A null tab yields a null position, so no page change happens.
    Integer position = tab != null ? tab.getPosition() : null;

    if (position != null)
    {
      ViewPager pager = activity.pagerLazy.getValue();
      // The pager comes from a lazy value and may be null, in which case selection is ignored.
      if (pager != null)
      {
        pager.setCurrentItem(tab.getPosition());
      }
    }
  }

  @Override
  public void onTabReselected(TabLayout.Tab tab)
  {
    // not used
  }

  @Override
  public void onTabUnselected(TabLayout.Tab tab)
  {
    // not used
  }
}
