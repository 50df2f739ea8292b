package talnolor;

/**
 * Decides whether an entry passes a filter in the given owner context.
 */
public interface ConnectionFilter
{
   boolean matches(BaseActivity owner,
         FragmentPagerState connection,
         NavigationStackAction filter);
}
