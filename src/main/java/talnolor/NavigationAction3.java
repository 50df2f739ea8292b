package talnolor;

public abstract interface NavigationAction3
{
  public abstract String getTag();
  
  public abstract void populate(BaseActivity activity, FragmentPagerState state);
}
