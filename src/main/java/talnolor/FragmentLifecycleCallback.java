/*
 * Fragment lifecycle callback that holds a pager adapter, a fragment and its frame container. It
 * overrides no callbacks, so every event uses the superclass defaults.
 */
package talnolor;

import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public final class FragmentLifecycleCallback extends FragmentManager.FragmentLifecycleCallbacks {
    public final FragmentStateAdapter adapter;
    public final Fragment fragment;
    public final FrameLayout container;

    public FragmentLifecycleCallback(FragmentStateAdapter fragmentStateAdapter, Fragment fragment2, FrameLayout frameLayout) {
        this.adapter = fragmentStateAdapter;
        this.fragment = fragment2;
        this.container = frameLayout;
    }
}
