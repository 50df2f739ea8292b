/*
 * Runnable that resets the adapter's j flag to false and then calls its f method, in that order.
 */
package talnolor;

import androidx.viewpager2.adapter.FragmentStateAdapter;

public final class PendingFragmentUpdate implements Runnable {
    public final FragmentStateAdapter adapter;

    public PendingFragmentUpdate(FragmentStateAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        this.adapter.j = false;
        this.adapter.f();
    }
}
