/*
 * Holds a fragment and a map delegate; only the fragment is checked for null at construction.
 */
package talnolor;

import androidx.fragment.app.Fragment;

public final class FragmentRouter implements FragmentProvider {
    public final MapFragmentDelegate navigator;
    public final Fragment fragment;

    public FragmentRouter(Fragment fragment, MapFragmentDelegate navigator) {
        this.navigator = navigator;
        Checks.checkNotNull(fragment);
        this.fragment = fragment;
    }
}
