package talnolor;

import androidx.fragment.app.FragmentActivity;

public abstract interface NavigationAction3
{
  public abstract String getTag();
  
  public abstract void populate(FragmentActivity activity, FragmentPagerState state);
}
