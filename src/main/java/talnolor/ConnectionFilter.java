/*
 * Declares a predicate that tests one connection against a filter action, given the owning
 * activity.
 */
package talnolor;

import androidx.fragment.app.FragmentActivity;
import talnolor.NavigationStackAction;

public interface ConnectionFilter
{
   boolean matches(FragmentActivity owner,
         FragmentPagerState connection,
         NavigationStackAction filter);
}
