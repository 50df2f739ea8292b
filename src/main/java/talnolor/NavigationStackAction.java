/*
 * A tagged action that fills a fragment pager state within an activity.
 */
package talnolor;

import androidx.fragment.app.FragmentActivity;

public abstract interface NavigationStackAction
{
  public abstract String getTag();
  
  public abstract void populate(FragmentActivity activity, FragmentPagerState state);
}
